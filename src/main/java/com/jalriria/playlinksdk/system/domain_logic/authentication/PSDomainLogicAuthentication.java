/*
 * Internal authentication contract. It starts activation with options, a state listener and an
 * attribution listener, and exposes the activation flags the rest of the SDK checks. It also
 * reports whether activation is in progress, whether initialization happened, and the user's
 * identity credentials.
 */
package com.jalriria.playlinksdk.system.domain_logic.authentication;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicAuthentication extends PSDomainLogic, PSDomainAuthentication {

    void activateWithOptionsAndStateListener(PSActivationOptions options,
                                             PlayLinkSDK.ActivationStateListener listener, PlayLinkSDK.AttributionListener attributionListener);

    boolean getActivationState();

    /**
     * Sets the same flag that getActivationState returns.
     */
    void setActivationState(boolean isComplete);

    PSUserIdentityCredentials getUserCredentials();

    boolean isActivationInProgress();

    boolean wasInitialized();
}
