/*
 * Joins the internal domain-logic contract and the public e-commerce API into one type.
 */
package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import com.jalriria.playlinksdk.api.PSDomainECommerce;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicECommerce extends PSDomainLogic, PSDomainECommerce {

}
