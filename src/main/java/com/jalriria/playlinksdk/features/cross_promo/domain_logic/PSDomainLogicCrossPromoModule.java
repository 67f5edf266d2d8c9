/*
 * Internal contract for the cross-promo domain layer. It joins the public cross-promo API with
 * domain-logic behaviour and adds access to the customer and event bus. It also adds a hook that
 * refreshes dependencies from the manager.
 */
package com.jalriria.playlinksdk.features.cross_promo.domain_logic;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

public interface PSDomainLogicCrossPromoModule
        extends PSDomainLogic, PSDomainCrossPromoModule
{
    PSDomainCustomer getDomainCustomer();

    PSServiceEventBus getEventBusService();

    void updateDependencies(PSPlaylinkManager iManager);
}
