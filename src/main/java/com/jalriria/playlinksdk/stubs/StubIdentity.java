/*
 * Identity interface whose email identification and validation calls return immediately without
 * ever invoking the supplied callback.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.errors.PSIdentityError;

public class StubIdentity implements PSDomainIdentity {

    /**
     * Callers waiting on this response receive neither a success nor an error.
     */
    @Override
    public void identifyByEmail(String email, IdentityCallback<Boolean, PSIdentityError> response) {
    }

    @Override
    public void validateEmail(String host, String code, String email, IdentityCallback<String, PSIdentityError> response) {
    }

    @Override
    public void validateIdentity(IdentityCallback<String, PSIdentityError> response) {
    }
}
