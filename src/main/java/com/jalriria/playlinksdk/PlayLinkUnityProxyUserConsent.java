/*
 * Exposes the user-consent domain to Unity by forwarding each call to the object returned by
 * PlayLinkSDK.userConsent(), keeping no state of its own. activateFromUnity lets the Unity side
 * activate without supplying an Activity, using UnityPlayer.currentActivity instead.
 */
package com.jalriria.playlinksdk;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;
import com.unity3d.player.UnityPlayer;

public class PlayLinkUnityProxyUserConsent implements PSDomainUserConsent
{

    public void activateFromUnity()
    {
        this.activate(UnityPlayer.currentActivity);
    }

    @Override
    public void activate(Activity activity)
    {
        PlayLinkSDK.userConsent().activate(activity);
    }

    @Override
    public void showUserConsent( boolean skipGDPRPrivacyPrompt )
    {
        PlayLinkSDK.userConsent().showUserConsent( skipGDPRPrivacyPrompt );
    }

    @Override
    public void resetUserConsent()
    {
        PlayLinkSDK.userConsent().resetUserConsent();
    }

    @Override
    public boolean isConsentGiven()
    {
        return PlayLinkSDK.userConsent().isConsentGiven();
    }

    @Override
    public void setListener( final PSDomainUserConsentListener psDomainUserConsentListener )
    {
        // A wrapper is registered instead of the caller's listener, so a null listener is accepted
        // and each callback becomes a no-op.
        PSDomainUserConsentListener consentListener = new PSDomainUserConsentListener()
        {
            @Override
            public void isActivated( boolean success )
            {
                if (psDomainUserConsentListener != null) psDomainUserConsentListener.isActivated( success );
            }

            @Override
            public void isConsentGiven( boolean isConsentGiven )
            {
                if (psDomainUserConsentListener != null) psDomainUserConsentListener.isConsentGiven( isConsentGiven );
            }

            @Override
            public void isConsentReseted(boolean success)
            {
                if (psDomainUserConsentListener != null ) psDomainUserConsentListener.isConsentReseted( success );
            }
        };
        PlayLinkSDK.userConsent().setListener( consentListener );
    }

    @Override
    public PSDomainUserConsentListener getListener()
    {
        // This asks the SDK for its listener; setListener gave the SDK a wrapper, not the listener
        // passed to it.
        return PlayLinkSDK.userConsent().getListener();
    }

}
