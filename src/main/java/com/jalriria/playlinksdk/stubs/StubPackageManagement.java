/*
 * Package management interface whose version check returns at once and never calls the supplied
 * callback, so no version result or error is delivered.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

public class StubPackageManagement implements PSDomainPackageManagement {
    @Override
    public void getVersion(String packageName, String versionCode, String versionName, PackageManagementCallback<PSPackageManagementVersionCheckModel, String> response) {
    }
}
