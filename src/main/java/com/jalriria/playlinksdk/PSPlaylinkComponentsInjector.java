/*
 * Builds the SDK's whole object graph in one call and hands it to the PSPlaylinkManager. Storage
 * objects come first, then services, the content delivery module and the domain logic objects,
 * each receiving its dependencies through its constructor, so every object must be created after
 * everything it takes. The same instances are then passed to the manager's setters, so the manager
 * and all dependents share one persistence, one event bus, one network service and so on. Last,
 * optional feature classes are looked up by name and, when present, built by reflection and stored
 * in the manager's mLinkedFeatures map.
 */
package com.jalriria.playlinksdk;

import android.content.Context;
import android.util.Log;

import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisementImpl;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformationImpl;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttributionImpl;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthenticationImpl;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomerImpl;
import com.jalriria.playlinksdk.system.domain_logic.data_module.PSDomainLogicDataModuleImpl;
import com.jalriria.playlinksdk.system.domain_logic.ecommerce.PSDomainLogicECommerceImpl;
import com.jalriria.playlinksdk.system.domain_logic.gaming.PSDomainLogicGamingImpl;
import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentityImpl;
import com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor.PSDomainLogicLifecycleMonitorImpl;
import com.jalriria.playlinksdk.system.domain_logic.my_vip.PSDomainLogicMyVIPImpl;
import com.jalriria.playlinksdk.system.domain_logic.notifications.PSDomainLogicNotificationsImpl;
import com.jalriria.playlinksdk.system.domain_logic.package_managment.PSDomainLogicPackageManagementImpl;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewardsImpl;
import com.jalriria.playlinksdk.system.domain_logic.user_consent.PSDomainLogicUserConsentImpl;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatformImpl;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBiImpl;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformationImpl;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBusImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSFileOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.playlinksdk.system.services.psvm_core.PSServiceVMCoreImpl;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUserImpl;
import com.jalriria.playlinksdk.system.utilities.ReflectionUtilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PSPlaylinkComponentsInjector {
    /**
     * This method is used to "inject" all of the major module/domain/services of
     * the playlink sdk into the given PSPlaylinkManager.
     * */
    public static void injectComponents(PSPlaylinkManager psPlaylinkManager, Context context) {

        // Stores, services and the module get the application context, which lives as long as the
        // process; the lifecycle monitor, package management and user consent objects below get
        // the context exactly as passed in.
        Context applicationContext = context.getApplicationContext();
        // BEGIN SERVICES CONSTRUCTION
        PSKeyValueStoreInMemory kvsInMemory = new PSKeyValueStoreInMemory();
        // The on-disk and secure stores and the file helper are only handed to the persistence
        // object built next, which combines them with the in-memory store.
        PSKeyValueStoreOnDisk kvsOnDisk = new PSKeyValueStoreOnDisk(applicationContext);
        PSKeyValueStoreSecure kvsSecure = new PSKeyValueStoreSecure(applicationContext);
        PSFileOnDisk onDiskFile = new PSFileOnDisk(applicationContext);
        PSServicePersistenceImpl servicePersistence = new PSServicePersistenceImpl(applicationContext, kvsInMemory, kvsOnDisk, kvsSecure, onDiskFile);

        // The event bus takes persistence, so it must follow it; this one bus is then passed to
        // many of the objects below.
        PSServiceEventBusImpl serviceEventBus = new PSServiceEventBusImpl(applicationContext, servicePersistence);
        PSServiceDeviceInformationImpl serviceDeviceInformation = new PSServiceDeviceInformationImpl(applicationContext);
        // The cookie jar is kept in a local so the same instance given to the network service here
        // can also be handed to the manager below.
        PSNetworkCookieJar cookieJar = new PSNetworkCookieJar();
        PSNetworkServiceImpl serviceNetwork = new PSNetworkServiceImpl(applicationContext, cookieJar);
        // User, BI and VM core services all depend on the network service and the event bus, so
        // they are built after both; BI also takes device information and persistence, and VM core
        // takes persistence.
        PSServiceUserImpl serviceUser = new PSServiceUserImpl(serviceNetwork, serviceEventBus);
        PSServiceBiImpl serviceBi = new PSServiceBiImpl(serviceNetwork, serviceDeviceInformation, serviceEventBus, servicePersistence);
        PSServiceVMCoreImpl serviceVMCore = new PSServiceVMCoreImpl(applicationContext, serviceNetwork, serviceEventBus, servicePersistence);
        // END SERVICES CONSTRUCTION

        // BEGIN MODULE CONSTRUCTION
        PSModuleContentDeliveryPlatformImpl moduleContentDeliveryPlatform = new PSModuleContentDeliveryPlatformImpl(
                applicationContext, serviceEventBus, serviceDeviceInformation, serviceNetwork, servicePersistence);
        // END MODULE CONSTRUCTION

        // BEGIN DOMAIN LOGIC CONSTRUCTION
        PSDomainLogicCustomerImpl domainLogicCustomer = new PSDomainLogicCustomerImpl(moduleContentDeliveryPlatform, serviceEventBus, servicePersistence, serviceDeviceInformation, serviceBi);
        PSDomainLogicMyVIPImpl domainLogicMyVIP = new PSDomainLogicMyVIPImpl(serviceEventBus);
        PSDomainLogicAdvertisementImpl domainLogicAdvertisement = new PSDomainLogicAdvertisementImpl(serviceEventBus, serviceUser, serviceBi);
        PSDomainLogicRewardsImpl domainLogicRewards = new PSDomainLogicRewardsImpl(serviceEventBus, serviceBi);
        PSDomainLogicGamingImpl domainLogicGaming = new PSDomainLogicGamingImpl(serviceEventBus, servicePersistence, serviceUser, serviceBi);
        PSDomainLogicECommerceImpl domainLogicECommerce = new PSDomainLogicECommerceImpl(serviceEventBus, servicePersistence, serviceUser, serviceBi);
        // Authentication takes the customer domain logic and the content delivery module, so it
        // has to come after both; with eight parameters it has the widest dependency list here.
        PSDomainLogicAuthenticationImpl domainLogicAuthentication = new PSDomainLogicAuthenticationImpl(serviceEventBus, moduleContentDeliveryPlatform, domainLogicCustomer, servicePersistence, serviceNetwork, serviceUser,serviceDeviceInformation, serviceBi);
        PSDomainLogicNotificationsImpl domainLogicNotifications = new PSDomainLogicNotificationsImpl(moduleContentDeliveryPlatform, serviceEventBus);
        PSDomainLogicAppInformationImpl domainLogicAppInformation = new PSDomainLogicAppInformationImpl(servicePersistence, serviceEventBus);
        PSDomainLogicIdentityImpl domainLogicIdentity = new PSDomainLogicIdentityImpl(serviceNetwork, servicePersistence);
        PSDomainLogicCouponImpl domainLogicCoupon = new PSDomainLogicCouponImpl(serviceNetwork, servicePersistence, serviceEventBus, serviceBi);
        PSDomainLogicAttributionImpl domainLogicAttribution = new PSDomainLogicAttributionImpl(moduleContentDeliveryPlatform);
        // The lifecycle monitor receives the manager itself while the setters below have not yet
        // been called on it.
        PSDomainLogicLifecycleMonitorImpl domainLogicLifecycleMonitor = new PSDomainLogicLifecycleMonitorImpl(context, psPlaylinkManager);
        PSDomainLogicPackageManagementImpl domainLogicPackageManagement = new PSDomainLogicPackageManagementImpl(context, serviceNetwork);
        // User consent reuses the same customer domain logic instance that authentication
        // receives, along with the shared BI service.
        PSDomainLogicUserConsentImpl domainLogicUserConsent = new PSDomainLogicUserConsentImpl(context, domainLogicCustomer, serviceBi);
        PSDomainLogicDataModuleImpl domainLogicDataModule = new PSDomainLogicDataModuleImpl(serviceBi);
        // END DOMAIN LOGIC CONSTRUCTION


        // BEGIN INJECT OBJECTS INTO ACTUAL OBJECTS
        psPlaylinkManager.setServiceEventBus(serviceEventBus);
        // All constructors have already run, so each setter receives a fully constructed object.
        psPlaylinkManager.setServiceDeviceInformation(serviceDeviceInformation);
        psPlaylinkManager.setServicePersistence(servicePersistence);

        // This is the same cookie jar instance the network service was built with.
        psPlaylinkManager.setServiceCookieJar(cookieJar);
        psPlaylinkManager.setServiceNetwork(serviceNetwork);
        psPlaylinkManager.setServiceBi(serviceBi);
        psPlaylinkManager.setServiceUser(serviceUser);
        psPlaylinkManager.setServiceVMCore(serviceVMCore);

        psPlaylinkManager.setModuleContentDeliveryPlatform(moduleContentDeliveryPlatform);

        psPlaylinkManager.setDomainLogicCustomer(domainLogicCustomer);
        psPlaylinkManager.setDomainLogicAuthentication(domainLogicAuthentication);
        psPlaylinkManager.setDomainLogicGaming(domainLogicGaming);
        psPlaylinkManager.setDomainLogicAdvertisement(domainLogicAdvertisement);
        psPlaylinkManager.setDomainLogicMyVIP(domainLogicMyVIP);
        psPlaylinkManager.setDomainLogicRewards(domainLogicRewards);
        psPlaylinkManager.setDomainLogicECommerce(domainLogicECommerce);
        psPlaylinkManager.setDomainLogicNotifications(domainLogicNotifications);
        psPlaylinkManager.setDomainLogicAppInformation(domainLogicAppInformation);
        psPlaylinkManager.setDomainLogicAttribution(domainLogicAttribution);
        psPlaylinkManager.setDomainLogicIdentity(domainLogicIdentity);
        psPlaylinkManager.setDomainLogicCoupon(domainLogicCoupon);
        // The lifecycle monitor, already holding the manager, is now also stored on it, so the two
        // refer to each other.
        psPlaylinkManager.setDomainLogicLifecycleMonitor(domainLogicLifecycleMonitor);
        psPlaylinkManager.setDomainLogicPackageManagment(domainLogicPackageManagement);
        psPlaylinkManager.setDomainLogicUserConsent(domainLogicUserConsent);
        psPlaylinkManager.setDomainLogicDataModule(domainLogicDataModule);


        // BEGIN FEATURES
        linkFeaturesIfPossible(psPlaylinkManager, context);
    }
    /**
     * Tries five optional features in turn, each in its own try, so a failure in one still lets
     * the later ones be linked. Each needs a public constructor taking exactly (Context,
     * PSPlaylinkManager) and ends up in mLinkedFeatures under its PSFeatureType; a missing class
     * or failed construction leaves that type absent from the map.
     */
    private static void linkFeaturesIfPossible(PSPlaylinkManager psPlaylinkManager, Context context) {
        // The availability check skips absent classes without an exception; forName below still
        // declares ClassNotFoundException, which the catch covers.
        if( ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.customer_support.PSFeatureCustomerSupport")) {
            try {
                Class<?> cls = Class.forName("com.jalriria.playlinksdk.features.customer_support.PSFeatureCustomerSupport");
                // getConstructor finds only public constructors whose parameter types match
                // exactly, so a non-public constructor or one with other parameter types raises
                // NoSuchMethodException here.
                Constructor<?> ctor = cls.getConstructor(Context.class, PSPlaylinkManager.class );
                // Exceptions thrown inside the feature's constructor arrive wrapped in
                // InvocationTargetException; the feature gets the original context, not the
                // application context.
                PSFeature feature = (PSFeature) ctor.newInstance(context, psPlaylinkManager );
                // The map key comes from the PSFeatureType fixed in this block, not from the class
                // itself.
                psPlaylinkManager.mLinkedFeatures.put( PSFeatureType.CustomerSupport, feature );
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                // On any of the caught failures the stack trace is printed and this feature is
                // simply not put into the map.
                e.printStackTrace();
            }
        }

        // Same pattern for payments, registered under PSFeatureType.Payments.
        if( ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.payments.PSFeaturePayments")) {
            try {
                Class<?> cls = Class.forName("com.jalriria.playlinksdk.features.payments.PSFeaturePayments");
                Constructor<?> ctor = cls.getConstructor(Context.class, PSPlaylinkManager.class );
                PSFeature feature = (PSFeature) ctor.newInstance(context, psPlaylinkManager );
                psPlaylinkManager.mLinkedFeatures.put( PSFeatureType.Payments, feature );
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        // Same pattern for cross promotion; the class name ends in Module and the entry is stored
        // as CrossPromo.
        if( ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.cross_promo.PSFeatureCrossPromoModule")) {
            try {
                Class<?> cls = Class.forName("com.jalriria.playlinksdk.features.cross_promo.PSFeatureCrossPromoModule");
                Constructor<?> ctor = cls.getConstructor(Context.class, PSPlaylinkManager.class );
                PSFeature feature = (PSFeature) ctor.newInstance(context, psPlaylinkManager );
                psPlaylinkManager.mLinkedFeatures.put( PSFeatureType.CrossPromo, feature );
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        // This lookup uses the package path exactly as written; a class placed under any other
        // package name is not found and MaxMediation stays unlinked.
        if( ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.feature.maxmediation.PSFeatureMaxMediationModule")) {
            try {
                Class<?> cls = Class.forName("com.jalriria.playlinksdk.feature.maxmediation.PSFeatureMaxMediationModule");
                Constructor<?> ctor = cls.getConstructor(Context.class, PSPlaylinkManager.class );
                PSFeature feature = (PSFeature) ctor.newInstance(context, psPlaylinkManager );
                psPlaylinkManager.mLinkedFeatures.put( PSFeatureType.MaxMediation, feature );
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        // The last block links the ads feature under PSFeatureType.Ads; features put earlier stay
        // in the map whatever happens here.
        if( ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule")) {
            try {
                Class<?> cls = Class.forName("com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule");
                Constructor<?> ctor = cls.getConstructor(Context.class, PSPlaylinkManager.class );
                PSFeature feature = (PSFeature) ctor.newInstance(context, psPlaylinkManager );
                psPlaylinkManager.mLinkedFeatures.put( PSFeatureType.Ads, feature );
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
}
