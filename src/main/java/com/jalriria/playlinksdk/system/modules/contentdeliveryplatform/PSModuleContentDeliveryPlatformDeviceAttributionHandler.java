/*
 * Forwards device attribution info from the kit listener to an optional PlayLinkSDK listener. It
 * returns false when the info or the listener is null, and otherwise returns whatever the listener
 * returns. The listener can be replaced at any time through the setter.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import com.mparticle.kits.OnSingularDeviceAttributionInfoListener;
import com.jalriria.playlinksdk.PlayLinkSDK;

import java.util.Map;

public class PSModuleContentDeliveryPlatformDeviceAttributionHandler implements OnSingularDeviceAttributionInfoListener {
    /**
     * Not final; setCallback with null turns forwarding off, so every later call returns false.
     */
    private PlayLinkSDK.DeviceAttributionInfoListener mCallback;

    public PSModuleContentDeliveryPlatformDeviceAttributionHandler(PlayLinkSDK.DeviceAttributionInfoListener callback){
        mCallback = callback;
    }

    public PlayLinkSDK.DeviceAttributionInfoListener getCallback() {
        return mCallback;
    }

    @Override
    public boolean launchReceivedDeviceAttributionInfo(Map<String, Object> attributionInfo) {
        if (attributionInfo == null) {
            return false;
        }

        if (getCallback() == null) {
            return false;
        } else {
            return getCallback().launchReceivedDeviceAttributionInfo(attributionInfo);
        }
    }

    public void setCallback(PlayLinkSDK.DeviceAttributionInfoListener callback) {
        mCallback = callback;
    }
}
