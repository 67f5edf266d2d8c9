/*
 * Adapts PlayLinkSDK identity calls for Unity by replacing the SDK's generic IdentityCallback with
 * three small interfaces. Each interface carries only a Boolean or String result and an error
 * string. Each Unity-facing method builds an anonymous IdentityCallback, which logs the outcome
 * under the "Unity" tag and turns a PSIdentityError into text with Converters.encodeIdentityError.
 * The callback is handed to the typed overload, which forwards to PlayLinkSDK.identity(). A null
 * Unity callback is accepted, and results are then only logged.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.errors.PSIdentityError;

public class PlayLinkUnityProxyIdentity implements PSDomainIdentity {

    /**
     * OnFailure receives the identity error already encoded as a string by
     * Converters.encodeIdentityError, never the PSIdentityError object.
     */
    public interface IdentifyByEmailBooleanCallback {
        void OnSuccess(Boolean result);

        void OnFailure(String error);
    }

    public interface ValidateEmailStringCallback {
        void OnSuccess(String result);

        void OnFailure(String error);
    }

    public interface ValidateIdentityStringCallback {
        void OnSuccess(String result);

        void OnFailure(String error);
    }

    public void identifyByEmail(String emailAddress, IdentifyByEmailBooleanCallback callback) {
        // On success the Boolean is passed to Unity unchanged. On failure the Boolean that comes
        // with the error is dropped, and only the encoded error reaches Unity.
        PSDomainIdentity.IdentityCallback unityIdentityCallback = new PSDomainIdentity.IdentityCallback<Boolean, PSIdentityError>() {
            @Override
            public void onSuccess(Boolean data) {
                Log.d("Unity","Unity-identifyByEmail result: " + data);

                if (callback != null) {
                    callback.OnSuccess(data);
                }
            }

            @Override
            public void onFailure(Boolean data, PSIdentityError error) {
                // error.getMessage() is called before callback is checked for null, so this log
                // line needs a non-null error even when no Unity callback was given.
                Log.d("Unity","Unity-identifyByEmail result: " + error.getMessage());

                if (callback != null) {
                    String errorStr = Converters.encodeIdentityError(error);

                    callback.OnFailure(errorStr);
                }
            }
        };

        identifyByEmail(emailAddress,unityIdentityCallback);
    }

    public void validateEmail(String email, String validationCode, String cookie, ValidateEmailStringCallback callback) {
        PSDomainIdentity.IdentityCallback unityIdentityCallback = new PSDomainIdentity.IdentityCallback<String, PSIdentityError>() {
            @Override
            public void onSuccess(String data) {
                Log.d("Unity","Unity-identifyByEmail result: " + data);

                if (callback != null) {
                    callback.OnSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, PSIdentityError error) {
                // Both the error message and the accompanying string result are logged, but only
                // the encoded error is passed to Unity.
                Log.d("Unity","Unity-identifyByEmail result: " + error.getMessage());
                Log.d("Unity","Unity-identifyByEmail result string: " + data);

                if (callback != null) {
                    String errorStr = Converters.encodeIdentityError(error);

                    callback.OnFailure(errorStr);
                }
            }
        };

        validateEmail(email,validationCode,cookie,unityIdentityCallback);
    }

    public void validateIdentity(ValidateIdentityStringCallback callback) {
        // Follows the same pattern as validateEmail but with no request arguments. The success
        // string reaches Unity unchanged, and a failure reaches it as an encoded error.
        PSDomainIdentity.IdentityCallback unityIdentityCallback = new PSDomainIdentity.IdentityCallback<String, PSIdentityError>() {
            @Override
            public void onSuccess(String data) {
                Log.d("Unity","Unity-identifyByEmail result: " + data);

                if (callback != null) {
                    callback.OnSuccess(data);
                }
            }

            @Override
            public void onFailure(String data, PSIdentityError error) {
                Log.d("Unity","Unity-identifyByEmail result: " + error.getMessage());
                Log.d("Unity","Unity-identifyByEmail result string: " + data);

                if (callback != null) {
                    String errorStr = Converters.encodeIdentityError(error);

                    callback.OnFailure(errorStr);
                }
            }
        };

        validateIdentity(unityIdentityCallback);
    }


    /**
     * Proxy functions mapping to the internal SDK
     * @param emailAddress
     * @param callback
     */

    @Override
    public void identifyByEmail(String emailAddress, IdentityCallback<Boolean, PSIdentityError> callback) {
        // The three typed overloads are the only code here that calls PlayLinkSDK.identity(). The
        // Unity-facing methods above route through them.
        PlayLinkSDK.identity().identifyByEmail(emailAddress,callback);
    }

    @Override
    public void validateEmail(String email, String validationCode, String cookie, IdentityCallback<String, PSIdentityError> callback) {
        PlayLinkSDK.identity().validateEmail(email,validationCode,cookie,callback);
    }

    @Override
    public void validateIdentity(IdentityCallback<String, PSIdentityError> callback) {
        PlayLinkSDK.identity().validateIdentity(callback);
    }
}
