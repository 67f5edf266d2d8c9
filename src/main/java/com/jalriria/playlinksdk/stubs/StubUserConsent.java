/*
 * Inert implementation of PSDomainUserConsent: the activation, listener, reset and display calls
 * do nothing. isConsentGiven always reports false, and because setListener discards its argument,
 * getListener always returns null.
 */
package com.jalriria.playlinksdk.stubs;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;

public class StubUserConsent implements PSDomainUserConsent {
    @Override
    public void activate(Activity activity) {

    }

    @Override
    public boolean isConsentGiven() {
        return false;
    }

    @Override
    public void setListener(PSDomainUserConsentListener listener) {

    }

    @Override
    public void resetUserConsent() {

    }

    @Override
    public void showUserConsent(boolean testMode) {

    }

    @Override
    public PSDomainUserConsentListener getListener() {
        return null;
    }
}
