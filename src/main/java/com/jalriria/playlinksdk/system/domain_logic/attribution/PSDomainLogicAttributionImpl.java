/*
 * Answers attribution queries by passing each call to the content delivery platform module given
 * at construction. When that module is null, the identifier and network ID calls return an empty
 * string instead of failing.
 */
package com.jalriria.playlinksdk.system.domain_logic.attribution;

import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;

public class PSDomainLogicAttributionImpl implements PSDomainLogicAttribution {

    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;

    public PSDomainLogicAttributionImpl(PSModuleContentDeliveryPlatform contentDeliveryPlatform) {
        super();
        this.mContentDeliveryPlatform = contentDeliveryPlatform;
    }

    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }

    @Override
    public String attributionDeviceIdentifier() {
        PSModuleContentDeliveryPlatform contentDeliveryPlatform = getContentDeliveryPlatform();
        // A null module yields an empty identifier rather than an exception.
        if (contentDeliveryPlatform != null) return contentDeliveryPlatform.attributionDeviceIdentifier();
        return "";
    }

    @Override
    public String attributionNetworkID() {
        PSModuleContentDeliveryPlatform contentDeliveryPlatform = getContentDeliveryPlatform();
        if (contentDeliveryPlatform != null) return contentDeliveryPlatform.attributionNetworkID();
        return "";
    }

    public PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
        return this.mContentDeliveryPlatform;
    }
}
