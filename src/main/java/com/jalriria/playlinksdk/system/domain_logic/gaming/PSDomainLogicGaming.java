/*
 * Joins the gaming API with the internal domain-logic contract in one type.
 */
package com.jalriria.playlinksdk.system.domain_logic.gaming;

import com.jalriria.playlinksdk.api.PSDomainGaming;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicGaming extends PSDomainLogic, PSDomainGaming {

}
