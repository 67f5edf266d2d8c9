package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

/**
 * <b>PlaySDK Package Management Module Interface.</b><br>
 * <ul>
 * <li>
 *     getVersion(): Devuelve la versión actual y los detalles de la actualización del paquete del jugador.
 * </li>
 * </ul>
 */
public interface PSDomainPackageManagement {

    /**
     * Devuelve la versión actual y los detalles de la actualización del paquete del jugador.
     * @param versionCode versionCode del release
     * @param platform plataforma
     * @param appSegmentationPackageName appSegmentationPackageName del package
     * @param callback PackageManagementCallback callback usado para el resultado del proceso.
     */
    void getVersion(String versionCode, String platform, String appSegmentationPackageName,
                    final PackageManagementCallback<PSPackageManagementVersionCheckModel, String> callback);

    /**<p>
     * A callback interface to handle results on PackageManagement module.
     * </p>
     */

    interface PackageManagementCallback<T, K> {
        /**
         * Carries the version-check model, with current version and update details, for the
         * requested versionCode and platform.
         */
        void onSuccess(T data);
        /**
         * The failure path also passes a model; it may be null or partial, while error is a
         * message string.
         */
        void onFailure(T data, K error);
    }
}
