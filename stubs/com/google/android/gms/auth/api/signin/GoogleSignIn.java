// Stand-in for Google sign-in (sign-in services are not rebuilt): nobody is signed in, and a
// sign-in flow fails with SIGN_IN_REQUIRED (4), until a test's own call to setAccountForSignIn
// names the account that the next flow signs in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final int SIGN_IN_REQUIRED = 4;
    private static GoogleSignInAccount accountForSignIn;
    static GoogleSignInAccount signedIn;

    public static void setAccountForSignIn(GoogleSignInAccount account) {
        accountForSignIn = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /**
     * The intent is ignored; Play services reads the result from it.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (accountForSignIn == null) {
            return new Task<>(null, new ApiException(SIGN_IN_REQUIRED));
        }
        signedIn = accountForSignIn;
        return new Task<>(signedIn, null);
    }
}
