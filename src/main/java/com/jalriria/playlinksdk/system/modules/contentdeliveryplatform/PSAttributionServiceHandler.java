/*
 * Keeps an application context and a feature-flag map, and uses them to gate calls into the Braze
 * SDK. isFeatureActive reads the map, and globalEmailUnsubscribe writes the marketing e-mail
 * unsubscribe attribute on the current Braze user only while the Marketing flag is on.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;

import java.util.HashMap;

public class PSAttributionServiceHandler {

    /**
     * The application context. Should be Context.getApplicationContext().
     */
    public final Context mContext;

    /**
     * Stored as passed rather than copied, so later changes by the caller affect isFeatureActive.
     */
    public final HashMap<PSFeatureFlags, Boolean> mActiveFeatures;

    public static final String ID_ALIAS = "mpid";
    public static final String EMAIL_UNSUBSCRIBE_ATTRIBUTE_KEY = "marketing_email_unsubscribe";

    public PSAttributionServiceHandler(Context context, HashMap<PSFeatureFlags, Boolean> activeFeatures) {
        mContext = context;
        mActiveFeatures = activeFeatures;
    }

    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return mActiveFeatures;
    }

    public Braze getBrazeInstance() {
        return Braze.getInstance(getContext());
    }

    /**
     * Internal context getter.
     *
     * @return Application context to be used by the component.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Does nothing when Marketing is off, when no Braze instance is returned, or when there is no
     * current user.
     */
    public void globalEmailUnsubscribe(final boolean value) {
        if (isFeatureActive(PSFeatureFlags.Marketing)) {
            Braze braze = getBrazeInstance();
            if (braze != null) {
                BrazeUser currentUser =  braze.getCurrentUser();
                if (currentUser != null) {
                    currentUser.setCustomUserAttribute(EMAIL_UNSUBSCRIBE_ATTRIBUTE_KEY, value);
                }
            }
        }
    }

    /**
     * Flags absent from the map count as inactive; present flags return their stored value.
     */
    public boolean isFeatureActive(PSFeatureFlags flag) {
        if (getActiveFeatures().containsKey(flag)) {
            return getActiveFeatures().get(flag);
        }
        return false;
    }

}
