/*
 * Forwards cross-promo calls from Unity to PlayLinkSDK.crossPromo(). The no-argument
 * showCrossPromo supplies the Activity itself. setListener wraps the caller's listener so the
 * reward string passes through Converters.encodeString, while shown events are passed on
 * unchanged.
 */
package com.jalriria.playlinksdk;

import android.app.Activity;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoListener;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.unity3d.player.UnityPlayer;

public class PlayLinkUnityProxyCrossPromo implements PSDomainCrossPromoModule {

    public void showCrossPromo() {
        // The Activity is read from UnityPlayer.currentActivity at call time, so the Unity caller
        // does not need to pass one.
        Activity activity = UnityPlayer.currentActivity;
        showCrossPromo(activity);
    }


    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////
    //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS //// DEFAULTS ////

    @Override
    public boolean activate() {
        return PlayLinkSDK.crossPromo().activate();
    }

    @Override
    public void showCrossPromo(Activity activity) {
        PlayLinkSDK.crossPromo().showCrossPromo(activity);
    }

    @Override
    public void setListener(PSDomainCrossPromoListener listener) {
        // The wrapper is built and registered even when listener is null; events then reach the
        // wrapper and go no further.
        PSDomainCrossPromoListener crossPromoListener =  new PSDomainCrossPromoListener() {
            @Override
            public void onCrossPromoShown(boolean success, String s) {
                if(listener != null){
                    listener.onCrossPromoShown(success, s);
                }
            }

            @Override
            public void onCrossPromoRewardReceived(boolean success, String rewards) {
                if(listener != null){
                    // Only the rewards string is re-encoded; the shown message at
                    // onCrossPromoShown is passed through unchanged.
                    String serializedRewards = Converters.encodeString(rewards);
                    listener.onCrossPromoRewardReceived(success, serializedRewards);
                }
            }
        };

        PlayLinkSDK.crossPromo().setListener(crossPromoListener);
    }

    @Override
    public void getCrossPromoRewards() {
        PlayLinkSDK.crossPromo().getCrossPromoRewards();
    }

    @Override
    public PSDomainCrossPromoListener getListener() {
        return null;
    }
}
