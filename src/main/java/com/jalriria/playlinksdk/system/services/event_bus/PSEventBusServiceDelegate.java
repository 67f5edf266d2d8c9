/*
 * Supplies the user ID that the event bus puts in front of its limitation storage keys.
 */
package com.jalriria.playlinksdk.system.services.event_bus;

public interface PSEventBusServiceDelegate {

    String getStorageUserID();
}
