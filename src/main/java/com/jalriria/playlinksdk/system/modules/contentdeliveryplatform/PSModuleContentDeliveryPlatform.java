package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.modules.PSModule;
import com.jalriria.playlinksdk.system.services.event_bus.PSEventBusServiceDelegate;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;
import com.jalriria.playlinksdk.system.user.PSCDPUser;

/**
 * CDP module contract that also receives event bus callbacks.
 */
public interface PSModuleContentDeliveryPlatform extends PSModule, PSEventBusServiceDelegate {

    /**
     * Overload taking a package name as well as the token.
     */
    void activatePushNotifications(final String pushNotificationToken, final String packageName);

    /**
     * Method for de-activate push massages.
     *
     * <p>
     * This method will setup CDP component to deactivate push messages to the device.
     *
     */

    void deactivatePushNotifications();

    /**
     * Called by user to activate the module. All other methods of this component should be called only after this initialization method is called.
     *
     * @param options Configuration to be used in activation.
     */
    void activateWithOptionsAndStateListener(PSActivationOptions options, PlayLinkSDK.ActivationStateListener activationStateListener, PlayLinkSDK.AttributionListener attributionListener);
    /**
     * Sets the listener for the deeplink.
     *
     * <p>
     * This listener will be called when there's a deeplink for replying to the client.
     *
     * @param listener  the listener to be set
     * @see PlayLinkSDK.DeeplinkResponseListener
     */
    void setDeeplinkResponseListener(PlayLinkSDK.DeeplinkResponseListener listener);
    /**
     * Allows for the client to set a listener for the deviceAttributionInfo
     *
     * <p>
     * Invokes and returns the deviceAttribution information needed to be sent to the client.
     *
     * @param listener  the listener to be set
     * @see PlayLinkSDK.DeviceAttributionInfoListener
     */
    void setDeviceAttributionInfoListener(PlayLinkSDK.DeviceAttributionInfoListener listener);
    /**
     * Network identifier used for attribution.
     */
    String attributionNetworkID();
    /**
     * Device identifier used for attribution.
     */
    String attributionDeviceIdentifier();
    /**
     * Resets module state.
     */
    void reset();

    /**
     * Called with the intent of a notification that was shown.
     */
    void notificationPresented(final Intent intent);

    /**
     * Called with the intent of a notification that arrived.
     */
    void notificationReceived(final Intent intent);

    /**
     * Requests an upload of pending data when conditions allow.
     */
    void forceUploadIfPossible();

    /**
     * Sets the event filter data model used for SDK events.
     */
    void setFilterData(final PSSdkEventsFilterDataModel filterData);

    /**
     * Returns the current CDP user.
     */
    PSCDPUser getCurrentUser();

    /**
     * Tries to obtain an user session by confirming user credential against PlayLink's authentication server.
     * This step is used to restore a previous existin user session in order to avoid issuing a new longin request
     * or forcing user to signup again.
     */
    void loginWithUserCredential(PSInternalCredentials credentials, PSDomainAuthentication.LoginCallback callback);

    /**
     * Confirms user existence and creates a new session for the current logged user in PlayLink's authentication server.
     */
    void modifyUserIdentity(final PSInternalCredentials credentials, PSDomainAuthentication.ModifyCallback callback);

    /**
     * Logout user from PlayLink's authentication server.
     */
    void logout(PSDomainAuthentication.LogoutCallback callback);

    /**
     * Gets user credentials.
     */
    PSUserIdentityCredentials getUserCredentials();

    /**
     * Method for activating push massages.
     * <p>
     * This method will setup CDP component to activate push messages to the device and store the user token.
     * When storing the user token additional parameters have to be provided in order to grant possibility for each user across the devices to receive targeted push notifications.
     *
     * @param pushNotificationToken the user token to be stored
     */
    void activatePushNotifications(final String pushNotificationToken);

}
