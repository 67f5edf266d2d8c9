/*
 * Wraps Google's User Messaging Platform consent flow and reports each outcome to a registered
 * listener and to the BI service. Callers need setListener, then activate with an Activity, which
 * stores that Activity and fetches the consent information object. showUserConsent, isConsentGiven
 * and the callbacks all read these stored fields. Once the consent form finishes, the resulting
 * status also sets Singular's data-sharing limit.
 */
package com.jalriria.playlinksdk.system.domain_logic.user_consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.singular.sdk.Singular;

import java.util.Date;
import java.util.HashMap;

public class PSDomainLogicUserConsentImpl implements PSDomainLogicUserConsent {


    private Context mContext;
    private Activity mActivity;
    /**
     * This is null until setListener is called, and activate, showUserConsent and resetUserConsent
     * all call it without a null check.
     */
    public PSDomainUserConsentListener mListener;
    private ConsentInformation mConsentInformation;
    public PSDomainLogicCustomer mDomainLogicCustomer;
    public PSServiceBi mServiceBi;

    public PSDomainLogicUserConsentImpl(@NonNull Context context, @NonNull PSDomainLogicCustomer domainLogicCustomer, @NonNull PSServiceBi serviceBi)
    {
        this.mContext = context;
        this.mDomainLogicCustomer = domainLogicCustomer;
        this.mServiceBi = serviceBi;
        this.mListener = null;
    }

    public Context getContext() {
        return mContext;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    public Activity getActivity() {
        return mActivity;
    }


    @Override
    public void setListener(@NonNull PSDomainUserConsentListener listener) {
        mListener = listener;
    }

    @Override
    public void activate(@NonNull Activity activity) {
        setActivity(activity);
        // The listener learns whether this lookup produced an object; the BI event is sent either
        // way with consent_given false.
        mConsentInformation = UserMessagingPlatform.getConsentInformation(getContext());

        getListener().isActivated(mConsentInformation != null);
        sendConsentBiEvent("consent_activated", false, "none");
    }

    @Override
    public void showUserConsent(boolean underAgeOfConsent) {

        ConsentRequestParameters params =
                new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(underAgeOfConsent)
                        .build();

        // On a successful info update the form is loaded and shown only when the platform requires
        // it, and the inner callback then runs in both cases. On failure only the outer error
        // handler runs and the listener hears nothing.
        getConsentInformation().requestConsentInfoUpdate(
                getActivity(),
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(getActivity(), formError -> {

                    // A form error is logged and reported but does not stop the callback, so the
                    // listener still receives a consent answer below.
                    if (formError != null) {
                        // Consent has not been gathered.
                        Log.w("TMS", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                        sendConsentBiEvent("consent_form_error", true, formError.getMessage());
                    }

                    // canRequestAds decides both the listener's answer and the consent_given flag
                    // of the BI event.
                    if (getConsentInformation().canRequestAds()) {
                        getListener().isConsentGiven(true);
                        sendConsentBiEvent("consent_form_shown", true, "none");
                    }
                    else {
                        getListener().isConsentGiven(false);
                        sendConsentBiEvent("consent_form_shown", false, "none");
                    }

                    int consentStatus = getConsentInformation().getConsentStatus();
                    // Sharing stays limited unless the status is OBTAINED or NOT_REQUIRED;
                    // REQUIRED or UNKNOWN keeps it true.
                    boolean limitDataSharing = true;
                    if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                        limitDataSharing = false;
                    }
                    // A failure here is caught and logged, so it cannot escape the consent
                    // callback.
                    try {
                        Singular.limitDataSharing(limitDataSharing);
                    } catch (Exception e) {
                        Log.e("TMS", "Singular.limitDataSharing failed - SDK may not be initialized: " + e.getMessage());
                    }
                }),
                formError -> {
                    // Update failures are reported with consent_given false and logged; the
                    // listener is not called.
                    sendConsentBiEvent("consent_form_error", false, formError.getMessage());
                    Log.e("TMS", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                });
    }

    @Override
    public void resetUserConsent() {
        // The null check lets reset be called before activate; in that case the listener gets
        // false and the BI event carries an explanation.
        if (getConsentInformation() != null) {
            getConsentInformation().reset();
            sendConsentBiEvent("consent_reset", false, "none");
            getListener().isConsentReseted(true);
        }
        else {
            getListener().isConsentReseted(false);
            sendConsentBiEvent("consent_reset", false, "Consent domain not activated while checking for consent status.");
        }
    }

    @Override
    public boolean isConsentGiven() {

        // Unlike reset, this has no null check, so calling it before activate throws
        // NullPointerException.
        if (getConsentInformation().canRequestAds()) {
            return true;
        }
        return false;
    }


    @Override
    public PSDomainUserConsentListener getListener() {
        return mListener;
    }

    public void setConsentInformation(ConsentInformation mConsentInformation) {
        this.mConsentInformation = mConsentInformation;
    }

    public ConsentInformation getConsentInformation() {
        return mConsentInformation;
    }

    public PSDomainLogicCustomer getDomainCustomer() {
        return mDomainLogicCustomer;
    }

    public PSServiceBi getServiceBi(){
        return mServiceBi;
    }

    /**
     * Every consent BI map carries the same five keys, with a fresh timestamp per call; callers
     * pass "none" as the error text when nothing failed.
     */
    public void sendConsentBiEvent(@NonNull String action, boolean isConsentGiven, @NonNull String error){
        HashMap<String,String> data = new HashMap<>();
        data.put("action",action);
        data.put("domain","userConsent");
        data.put("error", error);
        data.put("consent_given", String.valueOf(isConsentGiven));
        data.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(data);
    }

    @NonNull
    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }
}
