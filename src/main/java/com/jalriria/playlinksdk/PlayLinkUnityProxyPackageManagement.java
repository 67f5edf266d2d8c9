/*
 * Exposes the PlayLinkSDK package-management version check to Unity. getVersionJSON wraps the
 * SDK's model-typed callback so that success and failure results are both encoded to JSON strings
 * by Converters before they reach JSONPackageManagementCallback. getVersion itself only forwards
 * to PlayLinkSDK.packageManagment().
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

public class PlayLinkUnityProxyPackageManagement implements PSDomainPackageManagement {

    public interface JSONPackageManagementCallback {
        void onJSONSuccess(String data);

        void onJSONFailure(String data, String message);
    }

    /**
     * The id argument is passed to getVersion as its platform parameter.
     */
    public void getVersionJSON(String packageName, String versionName, String id, JSONPackageManagementCallback jsonCallback) {
        getVersion(packageName, versionName, id, new PackageManagementCallback<PSPackageManagementVersionCheckModel, String>() {
            @Override
            public void onSuccess(PSPackageManagementVersionCheckModel data) {
                // With a null jsonCallback, both outcomes are ignored and nothing is encoded.
                if(jsonCallback != null) {
                    String json = Converters.encodePackageManagementVersionModel(data);
                    jsonCallback.onJSONSuccess(json);
                }
            }

            @Override
            public void onFailure(PSPackageManagementVersionCheckModel data, String message) {
                if(jsonCallback != null) {
                    // The failure path also encodes the data object the SDK supplies, and passes
                    // it to Unity alongside the failure message.
                    String json = Converters.encodePackageManagementVersionModel(data);
                    jsonCallback.onJSONFailure(json, message);
                }
            }
        });
    }

    @Override
    public void getVersion(String packageName, String versionName, String platform, PackageManagementCallback<PSPackageManagementVersionCheckModel, String> callback) {
        PlayLinkSDK.packageManagment().getVersion(packageName, versionName, platform, callback);
    }

}
