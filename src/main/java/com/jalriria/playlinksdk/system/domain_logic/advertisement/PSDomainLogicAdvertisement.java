/*
 * Joins the public advertisement API with PSDomainLogic's version contract in one interface.
 */
package com.jalriria.playlinksdk.system.domain_logic.advertisement;

import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicAdvertisement extends PSDomainLogic, PSDomainAdvertisement {
}
