/*
 * Cross-promo feature handed to the manager. The constructor pulls the network, BI, customer,
 * persistence and event-bus services from the manager and builds the domain-logic object from
 * them. Every public API call is then forwarded unchanged to that domain object. A tech event on
 * the event bus runs injectDomain, which asks the domain to refresh its dependencies from the
 * manager. The manager must therefore already hold its services when this constructor runs.
 */
package com.jalriria.playlinksdk.features.cross_promo;

import android.app.Activity;
import android.content.Context;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoListener;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.features.cross_promo.domain_logic.PSDomainLogicCrossPromoModule;
import com.jalriria.playlinksdk.features.cross_promo.domain_logic.PSDomainLogicCrossPromoModuleImpl;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;

public class PSFeatureCrossPromoModule
        implements PSFeature, PSDomainCrossPromoModule
{
    public PSPlaylinkManager mManager;
    public PSDomainLogicCrossPromoModule mDomain;
    public PSDomainCustomer mCustomer;
    public PSNetworkService mNetwork;
    public PSServiceBi mServiceBi;
    public Context mContext;
    public PSServicePersistence mPersistence;

    public PSFeatureCrossPromoModule(Context context, PSPlaylinkManager manager) {
        mManager = manager;
        mNetwork = mManager.getServiceNetwork();
        mServiceBi = mManager.getServiceBi();
        mCustomer = mManager.getDomainCustomer();
        mPersistence = mManager.getServicePersistence();
        PSServiceEventBus serviceEventBus = manager.getServiceEventBus();
        // If the manager still returns a StubCustomer at this point, the domain keeps it until a
        // later tech event swaps in the real customer.
        mDomain = new PSDomainLogicCrossPromoModuleImpl(mNetwork,  mServiceBi, mCustomer, mPersistence, serviceEventBus);
        // Refresh domain dependencies whenever a tech event arrives
        serviceEventBus.register(PSTechEvent.class, ev-> injectDomain());
        mContext = context;
    }

    @Override
    public boolean activate(){
        // The boolean is whatever the domain reports, which in turn comes from its external module
        // holder.
        return getDomain().activate();
    }

    @Override
    public void getCrossPromoRewards()
    {
        getDomain().getCrossPromoRewards();
    }

    public PSDomainLogicCrossPromoModule getDomain(){
        return mDomain;
    }

    @Override
    public PSDomainCrossPromoListener getListener()
    {
        return getDomain().getListener();
    }

    public PSPlaylinkManager getManager(){
        return mManager;
    }

    @Override
    public String getName(){
        // Taken from the enum constant itself, so the name always matches getType().
        return PSFeatureType.CrossPromo.name();
    }

    @Override
    public PSFeatureType getType(){
        return PSFeatureType.CrossPromo;
    }

    /**
     * Runs from the event-bus handler. The domain replaces only its customer, and only while that
     * customer is still a StubCustomer, so events after the swap change nothing.
     */
    public void injectDomain(){
        mDomain.updateDependencies(getManager());
    }

    @Override
    public void setListener(PSDomainCrossPromoListener iListener)
    {
        getDomain().setListener(iListener);
    }

    @Override
    public void showCrossPromo(Activity iActivity)
    {
        getDomain().showCrossPromo(iActivity);
    }
}
