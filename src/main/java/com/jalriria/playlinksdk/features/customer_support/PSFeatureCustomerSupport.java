/*
 * Customer-support feature that builds the platform module and domain logic from the manager's
 * shared services, then forwards each public call to the domain logic and logs it. The constructor
 * builds the module from the context, event bus and device information. It then builds the domain
 * logic from that module, the bus and the customer domain. Each PSTechEvent on the bus makes the
 * domain re-read its dependencies from the manager, so later service changes reach it without
 * rebuilding the feature.
 */
package com.jalriria.playlinksdk.features.customer_support;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupportDelegate;
import com.jalriria.playlinksdk.configuration.PSCustomerSupportConfiguration;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.features.customer_support.domain_logic.PSDomainLogicCustomerSupport;
import com.jalriria.playlinksdk.features.customer_support.domain_logic.PSDomainLogicCustomerSupportImpl;
import com.jalriria.playlinksdk.features.customer_support.external_modules.PSModuleCustomerSupportPlatform;
import com.jalriria.playlinksdk.features.customer_support.external_modules.PSModuleCustomerSupportPlatformImpl;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

public class PSFeatureCustomerSupport implements PSFeature, PSDomainCustomerSupport {
    private static final String TAG = "PSFeatureCustomerSupport";
    public PSDomainLogicCustomerSupport mDomain;
    public PSModuleCustomerSupportPlatform mModule;
    public PSPlaylinkManager mManager;

    public PSFeatureCustomerSupport(Context context, PSPlaylinkManager manager) {
        // The manager must be assigned first, because the following lines reach the services
        // through getManager().
        mManager = manager;

        PSServiceEventBus serviceEventBus = getManager().getServiceEventBus();

        PSDomainCustomer domainCustomer = getManager().getDomainCustomer();
        PSServiceDeviceInformation serviceDeviceInformation = getManager().getServiceDeviceInformation();
        // The same module instance is stored in mModule and passed to the domain logic, so both
        // share one platform module.
        PSModuleCustomerSupportPlatformImpl module = new PSModuleCustomerSupportPlatformImpl(context, serviceEventBus, serviceDeviceInformation);
        mModule = module;
        mDomain = new PSDomainLogicCustomerSupportImpl(module, serviceEventBus, domainCustomer);

        // Runs on every PSTechEvent posted to the bus, not only the first, and re-injects the
        // dependencies each time.
        serviceEventBus.register(PSTechEvent.class, event -> {
            injectDomain();
        });
    }

    //region Domain Management

    private void injectDomain() {
        mDomain.updateDependencies(getManager());
    }

    public PSDomainCustomerSupport getDomain() {
        return mDomain;
    }

    //endregion

    //region Feature Management

    public PSPlaylinkManager getManager() {
        return mManager;
    }

    //endregion

    //region Platform Module Management

    public PSModuleCustomerSupportPlatform getModule() {
        return mModule;
    }

    //endregion

    //region Lifecycle

    @Override
    public boolean activate(PSCustomerSupportConfiguration config) {
        Log.d(TAG, "activate: ");
        // The activation result comes entirely from how the domain logic handles the
        // configuration.
        return getDomain().activate(config);
    }
    //endregion

    //region PSDomainCustomerSupport

    @Override
    public PSDomainCustomerSupportDelegate getDelegate() {
        Log.d(TAG, "getDelegate: ");
        return getDomain().getDelegate();
    }

    @Override
    public void setDelegate(PSDomainCustomerSupportDelegate delegate) {
        Log.d(TAG, "setDelegate: ");
        getDomain().setDelegate(delegate);
    }

    @Override
    public void showConversation(Activity activity) {
        Log.d(TAG, "showConversation: ");
        getDomain().showConversation(activity);
    }

    @Override
    public void showFAQ(Activity activity) {
        Log.d(TAG, "showFAQ: ");
        getDomain().showFAQ(activity);
    }

    //endregion

    //region PSFeature

    @Override
    public String getName() {
        // Name and type both come from the CustomerSupport enum constant, so the name is that
        // constant's identifier.
        return PSFeatureType.CustomerSupport.name();
    }

    @Override
    public PSFeatureType getType() {
        return PSFeatureType.CustomerSupport;
    }

    //endregion
}
