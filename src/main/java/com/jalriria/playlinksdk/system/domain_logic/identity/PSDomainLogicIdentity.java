package com.jalriria.playlinksdk.system.domain_logic.identity;

import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * A Domain Logic that is normally capable of identifying a user
 */
public interface PSDomainLogicIdentity extends PSDomainLogic, PSDomainIdentity {
}
