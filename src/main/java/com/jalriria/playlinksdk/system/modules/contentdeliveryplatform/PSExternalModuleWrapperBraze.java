/*
 * Wraps the Braze SDK: it registers push tokens, sets e-mail, an MParticleId attribute and a
 * support-code alias on the current Braze user, and swaps to an anonymous user on logout.
 * isComponentActive gates the token and attribute writes, and a token received while inactive
 * waits in deviceTokenDeffered until setIsComponentActive runs. logout saves the user id so
 * restoreUserBeforeLogout can switch back to it once.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Context;
import android.util.Log;

import com.braze.Braze;
import com.braze.BrazeUser;

public class PSExternalModuleWrapperBraze {

    private static final String TAG = "PSExternalModuleWrapperBraze";

    /**
     * Anonymous user name.
     */
    public static final String ANONYMOUS_USER_NAME = "Anonymous";

    /**
     * Starts false, so attribute writes are dropped and push tokens deferred until
     * setIsComponentActive turns it on.
     */
    public Boolean isComponentActive = false;
    /**
     * Holds the newest token received while inactive; each inactive call overwrites it.
     */
    public String deviceTokenDeffered = null;

    /**
     * The application context. Should be Context.getApplicationContext().
     */
    public Context mContext;

    public PSExternalModuleWrapperBraze(Context context) {
        mContext = context;
    }

    public void checkDeviceTokenDeffered() {
        if (isComponentActive.booleanValue()) {
            setDeviceToken(deviceTokenDeffered);
        }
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
     * Set by logout and cleared by restoreUserBeforeLogout; stays null when logout found no
     * current user.
     */
    public String userIdBeforeLogout = null;
    public void logout() {
        Braze braze = getBrazeInstance();
        if (braze != null) {
            braze.requestImmediateDataFlush();
            BrazeUser brazeUser = braze.getCurrentUser();
            // Cleared first so no stale id survives from an earlier logout.
            userIdBeforeLogout = null;
            if (brazeUser != null) {
                userIdBeforeLogout = brazeUser.getUserId();
            }
            braze.changeUser(ANONYMOUS_USER_NAME);
        }
        String uId = userIdBeforeLogout == null?"null":userIdBeforeLogout;
        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) logout userIdBeforeLogout: " + uId);
    }
    /**
     * debugInfo only labels the log line; the result is null when Braze or its current user is
     * missing.
     */
    public String readUserId(String debugInfo) {
        String userId = null;
        Braze braze = getBrazeInstance();
        if (braze != null) {
            BrazeUser brazeUser = braze.getCurrentUser();
            if (brazeUser != null) {
                userId = brazeUser.getUserId();
            }
        }
        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) " + debugInfo + " readUserId:" + userId);
        return userId;
    }

    /**
     * Restores at most once per logout, since the saved id is cleared afterwards.
     */
    public void restoreUserBeforeLogout() {
        if (userIdBeforeLogout!= null) {
            Braze braze = getBrazeInstance();
            if (braze != null) {
                braze.requestImmediateDataFlush();
                braze.changeUser(userIdBeforeLogout);
            }
            Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) restoreUserBeforeLogout userIdBeforeLogout: " + userIdBeforeLogout);
            userIdBeforeLogout = null;
        }
    }
    public void setDeviceToken(String deviceToken) {
        // Null tokens and tokens under 32 characters are dropped, not deferred; for example, 31
        // characters are ignored, while 32 are sent or deferred.
        if(deviceToken != null && deviceToken.length() >= 32) {
            if (isComponentActive.booleanValue()) {
                Braze braze = getBrazeInstance();
                if (braze != null) {
                    braze.setRegisteredPushToken(deviceToken);
                }
                Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) registerDeviceToken:" + deviceToken);
            } else {
                // Kept until the component becomes active
                deviceTokenDeffered = deviceToken;
            }
        }
    }

    public void updateContext(Context newContext) {
        mContext = newContext;
    }

    /**
     * Calling with true sends any deferred token at once; the token is kept, so each later call
     * with true sends it again.
     */
    public void setIsComponentActive(Boolean isActive) {
        isComponentActive = isActive;
        checkDeviceTokenDeffered();
    }

    public void setUserEmail(String Email) {
        if (!(isComponentActive.booleanValue())) {
            return;
        }
        if (Email != null) {
            // Empty text and the literal (null), in any letter case, become null before being
            // passed to Braze.
            if (Email.length() == 0 || Email.equalsIgnoreCase("(null)")) {
                Email = null;
            }
        }
        Braze braze = getBrazeInstance();
        if (braze != null) {
            BrazeUser brazeUser =  braze.getCurrentUser();
            if (brazeUser != null) {
                brazeUser.setEmail(Email);
            }
        }
        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) setEmail:" + Email);
    }

    /**
     * Stored under the key MParticleId as a decimal string; for example, 42 becomes the text 42.
     */
    public void setUserMParticleId(long MParticleId) {
        if (!(isComponentActive.booleanValue())) {
            return;
        }
        Braze braze = getBrazeInstance();
        if (braze != null) {
            BrazeUser brazeUser = braze.getCurrentUser();
            if (brazeUser != null) {
                brazeUser.setCustomAttribute("MParticleId", String.valueOf(MParticleId));
            }
        }
        Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) setCustomAttributeWithKey MParticleId=" + MParticleId);
    }
    public void setUserPSSupportCode(String psSupportCode) {
        if (!(isComponentActive.booleanValue())) {
            return;
        }
        // Null and the literal (null) in any case are skipped without logging; any other value,
        // even an empty one, becomes a pssc alias.
        if (psSupportCode != null && !(psSupportCode.equalsIgnoreCase("(null)"))) {
            Braze braze = getBrazeInstance();
            if (braze != null) {
                BrazeUser brazeUser = braze.getCurrentUser();
                if (brazeUser != null) {
                    brazeUser.addAlias(psSupportCode, "pssc");
                }
            }
            Log.d(TAG, TAG + " PlayLink SDK - Appboy (Braze) setAlias pssc:" + psSupportCode);
        }
    }

}
