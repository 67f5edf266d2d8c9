/*
 * Customer support interface that never activates: activate returns false, the delegate is not
 * kept, and the conversation and FAQ screens are never opened.
 */
package com.jalriria.playlinksdk.stubs;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupportDelegate;
import com.jalriria.playlinksdk.configuration.PSCustomerSupportConfiguration;

public class StubCustomerSupport implements PSDomainCustomerSupport {

    @Override
    public boolean activate(PSCustomerSupportConfiguration config) {
        return false;
    }

    @Override
    public PSDomainCustomerSupportDelegate getDelegate() {
        return null;
    }

    @Override
    public void setDelegate(PSDomainCustomerSupportDelegate delegate) {
    }

    @Override
    public void showConversation(Activity activity) {
    }

    @Override
    public void showFAQ(Activity activity) {
    }
}
