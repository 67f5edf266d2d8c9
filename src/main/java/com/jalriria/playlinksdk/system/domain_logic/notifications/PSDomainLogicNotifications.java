package com.jalriria.playlinksdk.system.domain_logic.notifications;

import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Interface for Notification and push notifications
 */
public interface PSDomainLogicNotifications extends PSDomainLogic, PSDomainNotifications {
}
