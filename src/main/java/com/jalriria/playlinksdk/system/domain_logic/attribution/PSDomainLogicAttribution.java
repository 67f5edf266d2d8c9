package com.jalriria.playlinksdk.system.domain_logic.attribution;

import com.jalriria.playlinksdk.api.PSDomainAttribution;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * API-internal interface for domain logic of partner attribution.
 */
public interface PSDomainLogicAttribution extends PSDomainLogic, PSDomainAttribution {


}
