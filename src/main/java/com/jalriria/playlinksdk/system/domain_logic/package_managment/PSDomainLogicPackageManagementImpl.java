/*
 * Forwards version-check requests to the package-management network client and adapts that
 * client's three-argument callback to the caller's callback. The context and network service are
 * fixed at construction. A second, argument-free getVersion returns a constant string and queries
 * nothing.
 */
package com.jalriria.playlinksdk.system.domain_logic.package_managment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

public class PSDomainLogicPackageManagementImpl implements PSDomainLogicPackageManagement {

    public Context m_Context;
    public PSNetworkService mNetworkService;

    public PSDomainLogicPackageManagementImpl(@NonNull Context context, @NonNull PSNetworkService networkService) {
        m_Context = context;
        mNetworkService = networkService;
    }

    public Context getContext(){
        return  m_Context;
    }

    public PSNetworkService getNetworkService(){
        return mNetworkService;
    }

    @Override
    public void getVersion(@Nullable String distributionChannel, @Nullable String buildType, @Nullable String apiKey,@NonNull PSDomainPackageManagement.PackageManagementCallback<PSPackageManagementVersionCheckModel, String> listener) {
        // Each call fetches the client for the PackageManagement domain anew from the network
        // service, and the three optional inputs pass through unchanged.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.PackageManagement).getVersion(distributionChannel,buildType, apiKey, new PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel>() {
            @Override
            public void onFailure(@Nullable String errorCode, @Nullable String errorMessage, @Nullable PSPackageManagementVersionCheckModel data) {
                // The model is dropped, and code and message are joined by string concatenation,
                // so a null part prints as text: code "404" with a null message reaches the
                // listener as "404 / null".
                listener.onFailure(null, errorCode + " / " + errorMessage);
            }
            @Override
            public void onSuccess(@Nullable String successCode, @Nullable String successMessage, @Nullable PSPackageManagementVersionCheckModel data) {
                // Only the model reaches the listener; the success code and message are discarded.
                listener.onSuccess(data);
            }
        });
    }


    @NonNull
    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }

}
