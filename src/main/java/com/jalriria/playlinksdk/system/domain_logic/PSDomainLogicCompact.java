/*
 * Shared base for domain logic classes. It supplies a null-check helper that logs under the
 * subclass's logTAG(), and a fixed version string returned by getVersion.
 */
package com.jalriria.playlinksdk.system.domain_logic;

import android.util.Log;

public abstract class PSDomainLogicCompact {

    public boolean isObjectNotNull(Object pObject) {
        boolean isObjectNotNull = true;

        if (pObject == null) {
            Log.e(logTAG(), logTAG() + ": error, object value should not be null");
            isObjectNotNull = false;
        }
        return isObjectNotNull;
    }

    public abstract String logTAG();

    public String getVersion() {
        return "1.4.0.2114";
    }
}
