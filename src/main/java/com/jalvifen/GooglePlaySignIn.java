/*
 * Wraps the Google Sign-In client for the activity and reports sign-in outcomes back to it. The
 * constructor builds a client that requests an ID token and restores any account already signed
 * in, so IsSignedIn and GetIdToken work straight away. SignIn and SignInForToken launch the
 * sign-in intent under SIGNIN_REQUEST, and the activity has to forward its activity result to
 * HandleResult, which stores the returned account or clears everything on failure. Completion is
 * reported through the static NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken, passing
 * the ID token, or null after a failure, a sign-out or a request made with no account.
 */
package com.jalvifen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jalvifen.nwunityactivity.R;
import com.safedk.android.utils.Logger;

public class GooglePlaySignIn {

    /**
     * Request code given to startActivityForResult; HandleResult ignores results that carry any
     * other code.
     */
    public static final int SIGNIN_REQUEST = 9021;

    private static final String TAG = "GooglePlaySignIn";
    /**
     * Stored as true after a successful sign-in result and removed by ResetAll.
     */
    private static final String KEY_IS_SIGNED_IN = "GooglePlayIsSignedIn";

    private GoogleSignInClient googleClient;
    private GoogleSignInAccount googleAccount;
    private String accountIdToken = null;
    /**
     * Set only by a successful sign-in result in this instance, not by the account restored in the
     * constructor, so ShouldAutoSignIn returns false after a restart until a sign-in completes
     * again.
     */
    boolean isSignedIn = false;

    private SharedPreferences preferences;
    /**
     * -1 means no failure is recorded; SignIn resets it before launching, and a failed result
     * stores the ApiException status code.
     */
    private int lastSignInErrorCode = -1;


    public GooglePlaySignIn(NWUnityPlayerActivity nwActivity) {
        preferences = nwActivity.getSharedPreferences("googleplaysignin", Context.MODE_PRIVATE);
        // Create GoogleSignInClient
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(nwActivity.getString(R.string.signin_request_id_token)).build();
        // The options carry the ID-token request, so accounts returned through this client's
        // sign-in intent include an ID token.
        googleClient = GoogleSignIn.getClient(nwActivity, googleSignInOptions);

        // Need to check if SignedIn against activity when initialising
        googleAccount = GoogleSignIn.getLastSignedInAccount(nwActivity);
        accountIdToken = null;
        if(googleAccount != null) {
            // getIdToken can return null, so HasIdToken may be false while IsSignedIn is true.
            accountIdToken = googleAccount.getIdToken();
        }
    }

    public boolean IsSignedIn() {
        // Signed in here means an account object is held, restored or returned; the isSignedIn
        // flag is not consulted.
        return googleAccount != null;
    }

    public boolean HasIdToken() {
        return accountIdToken != null;
    }

    public String GetIdToken() {
        return accountIdToken;
    }

    public boolean ShouldAutoSignIn() {
        return  isSignedIn;
    }

    public int getLastSignInErrorCode() {
        return lastSignInErrorCode;
    }

    /**
     * With an account already held this reports the cached token at once without showing any UI;
     * otherwise the result arrives later through HandleResult.
     */
    public void SignIn(NWUnityPlayerActivity nwActivity) {
        if(!IsSignedIn()) {
            lastSignInErrorCode = -1;
            safedk_NWUnityPlayerActivity_startActivityForResult_c648026e6d6200befb9ff030405d74d6(nwActivity,
                    googleClient.getSignInIntent(), SIGNIN_REQUEST);
        } else {
            // Already signed in so return auth Token
            NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken(accountIdToken);
        }
    }

    public void SignOut(final NWUnityPlayerActivity nwActivity) {
        if (IsSignedIn())  {
            // Both listeners clear local state and report null, so the caller sees a signed-out
            // result whether or not the sign-out succeeded; the listeners are scoped to the
            // activity.
            googleClient.signOut().addOnSuccessListener(nwActivity, new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    Log.d(TAG, "SignOut Successful");
                    ResetAll();
                    NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken(null);
                }
            }).addOnFailureListener(nwActivity, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.wtf(TAG, "SignOut onFailure: " + e);
                    ResetAll();
                    NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken(null);
                }
            });
        } else {
            NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken(null);
        }
    }

    /**
     * The reverse of SignIn: the sign-in intent is launched again only when an account is already
     * held, to obtain a fresh token, and with no account null is reported without any UI.
     */
    public void SignInForToken(NWUnityPlayerActivity nwActivity) {
        if (IsSignedIn()) {
            safedk_NWUnityPlayerActivity_startActivityForResult_c648026e6d6200befb9ff030405d74d6(nwActivity,
                    googleClient.getSignInIntent(), SIGNIN_REQUEST);
        } else {
            NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken(null);
        }
    }

    public void HandleResult(NWUnityPlayerActivity nwActivity, int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGNIN_REQUEST) {
            // resultCode is not checked; a cancelled or rejected sign-in shows up as a failed task
            // instead.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            HandleGoogleSignInResult(nwActivity, task);
        }
    }

    private void HandleGoogleSignInResult(NWUnityPlayerActivity nwActivity, Task<GoogleSignInAccount> task) {
        try {
            // getResult rethrows the task's failure as ApiException, handled in the catch below.
            googleAccount = task.getResult(ApiException.class);
            accountIdToken = googleAccount.getIdToken();
            isSignedIn = true;
            SaveIsSignedIn(true);
            NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken(accountIdToken);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult : failed code=" + e.getStatusCode());
            lastSignInErrorCode = e.getStatusCode();
            // A failed attempt also drops any account held before, so IsSignedIn turns false.
            ResetAll();
            NWUnityPlayerActivity.GoogleAuthCompletedWithAccessToken(null);
        }
    }

    private void ResetAll() {
        googleAccount = null;
        accountIdToken = null;
        isSignedIn = false;
        // Removes the stored key rather than writing false.
        ClearIsSignedIn();
    }

    private void SaveIsSignedIn(boolean isSignedIn) {
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putBoolean(KEY_IS_SIGNED_IN, isSignedIn);
        // apply writes in the background; the isSignedIn field is the value used for the rest of
        // this run.
        prefsEditor.apply();
    }

    private void ClearIsSignedIn() {

        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.remove(KEY_IS_SIGNED_IN);
        prefsEditor.apply();
    }

    // Logged wrapper around startActivityForResult that skips a null intent
    public static void safedk_NWUnityPlayerActivity_startActivityForResult_c648026e6d6200befb9ff030405d74d6(NWUnityPlayerActivity activity,
            Intent intent, int requestCode) {
        // Logs a fixed marker line before the null check, so it appears even when nothing is
        // launched.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalvifen/NWUnityPlayerActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // With a null intent no activity starts, HandleResult is never reached and the caller
        // receives no completion callback.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
