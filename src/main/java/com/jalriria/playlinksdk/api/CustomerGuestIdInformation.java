/*
 * Exposes one read-only accessor for a customer guest identifier string.
 */
package com.jalriria.playlinksdk.api;

public interface CustomerGuestIdInformation {
    String getCustomerGuestId();
}
