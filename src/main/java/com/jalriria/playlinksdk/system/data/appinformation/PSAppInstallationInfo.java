/*
 * Value holder for app installation state: new-install and reinstall flags plus the install date
 * and the last reinstall date. The constructor sets them, and they are read through the getters or
 * the public fields.
 */
package com.jalriria.playlinksdk.system.data.appinformation;

import java.util.Date;

public class PSAppInstallationInfo {

    public boolean isNewInstall;
    public boolean isReinstall;
    public Date installDate;
    public Date lastReinstallDate;

    /**
     * The last reinstall date comes before the install date in the argument order.
     */
    public PSAppInstallationInfo(boolean pIsNewInstall, boolean pIsReinstall, Date pLastReinstallDate, Date pInstallDate) {
        isNewInstall = pIsNewInstall;
        isReinstall = pIsReinstall;
        lastReinstallDate = pLastReinstallDate;
        installDate = pInstallDate;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public boolean getIsNewInstall() {
        return isNewInstall;
    }

    public boolean getIsReinstall() {
        return isReinstall;
    }

    public Date getLastReinstallDate() {
        return lastReinstallDate;
    }
}
