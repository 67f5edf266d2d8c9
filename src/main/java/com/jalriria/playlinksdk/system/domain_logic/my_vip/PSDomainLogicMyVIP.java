package com.jalriria.playlinksdk.system.domain_logic.my_vip;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * A Domain Logic that is normally capable of receiving MyVIP notifications
 */
public interface PSDomainLogicMyVIP extends PSDomainLogic, PSDomainMyVIP {
}
