// Stand-in for Google's User Messaging Platform (a consent service, not rebuilt). There is no
// consent server and no user to answer a form here: an update finds consent required, and the form
// is dismissed without consent, so ads may not be requested until consent is obtained.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final StandInConsentInformation CONSENT_INFORMATION = new StandInConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    static class StandInConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;

        /**
         * Ignores params and never calls failureListener; the library reports update errors
         * through it.
         */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            if (consentStatus == ConsentStatus.UNKNOWN) {
                consentStatus = ConsentStatus.REQUIRED;
            }
            successListener.onConsentInfoUpdateSuccess();
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean canRequestAds() {
            return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            consentStatus = ConsentStatus.UNKNOWN;
        }
    }
}
