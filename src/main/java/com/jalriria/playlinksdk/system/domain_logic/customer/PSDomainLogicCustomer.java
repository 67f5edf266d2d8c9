/*
 * Joins the internal domain-logic contract and the public customer API into one interface type.
 */
package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicCustomer extends PSDomainLogic, PSDomainCustomer {

}
