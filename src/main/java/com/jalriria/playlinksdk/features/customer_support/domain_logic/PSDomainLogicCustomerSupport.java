/*
 * Combines the shared domain logic contract with the public customer support API, and adds
 * updateDependencies so the customer source can be replaced after construction.
 */
package com.jalriria.playlinksdk.features.customer_support.domain_logic;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicCustomerSupport extends PSDomainLogic, PSDomainCustomerSupport {

	void updateDependencies(PSPlaylinkManager playlinkManager);
}
