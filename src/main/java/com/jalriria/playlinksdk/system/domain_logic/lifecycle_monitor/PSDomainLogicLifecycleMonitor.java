package com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor;

import com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * A Domain Logic that is capable of monitoring App lifecycle events
 */
public interface PSDomainLogicLifecycleMonitor extends PSDomainLogic, PSDomainLifecycleMonitor {
}
