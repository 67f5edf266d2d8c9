/*
 * Contract for tracking app installation state. The SDK sets an installation listener, asks for an
 * update, and then reads the resulting installation info.
 */
package com.jalriria.playlinksdk.system.domain_logic.app_information;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicAppInformation extends PSDomainLogic {

    PSAppInstallationInfo getAppInstallationInformation();

    void updateAppInstallationInformation();

    PlayLinkSDK.InstallationListener getAppInformationListener();

    void setAppInformationListener(PlayLinkSDK.InstallationListener listener);

}
