/*
 * Works out whether the current launch is a first install, an ordinary relaunch or a reinstall. It
 * does this by comparing an install date kept in the secured store with a copy kept in the on-disk
 * store, and it saves the resulting PSAppInstallationInfo in the in-memory store for later reads.
 * The listener gates everything: with none set, updates do nothing and reads return null. The
 * constructor subscribes to PSTechEvent, so each such event queues a re-run of the update on the
 * main thread through the handler.
 */
package com.jalriria.playlinksdk.system.domain_logic.app_information;

import android.os.Handler;
import android.os.Looper;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;

import java.util.Date;

public class PSDomainLogicAppInformationImpl extends PSDomainLogicCompact implements PSDomainLogicAppInformation {

    private static final String TAG = PSDomainLogicAppInformationImpl.class.getSimpleName();
    /**
     * Key of the on-disk copy of the install date. When the secured date exists but this copy is
     * missing, the update takes its reinstall branch.
     */
    public static final String PS_INSTALL_DATE_ON_DISK = "pssdk_install_date_on_disk";
    private static final String PS_INSTALL_DATE = "pssdk_install_date";
    private static final String PS_REINSTALL_DATE = "pssdk_reinstall_date";
    /**
     * Keys in the in-memory store; this class never writes their values to disk or to the secured
     * store.
     */
    private static final String PS_CURRENT_APP_LAUNCH = "CURRENT_APP_LAUNCH";
    private static final String LAUNCH_EPOCH_TIME = "LAUNCH_EPOCH_TIME";
    private static final String EVENT_SDK_ACTIVATION = "SDK Activation";
    private PSServicePersistence mServicePersistence;
    private PSServiceEventBus mServiceEventBus;
    /**
     * Gates both reads and updates, and supplies isNewInstall and newInstallDate when no secured
     * install date exists.
     */
    public PlayLinkSDK.InstallationListener mListener;

    public final Handler mMainHandler;

    public PSDomainLogicAppInformationImpl(PSServicePersistence servicePersistence, PSServiceEventBus serviceEventBus) {
        super();
        this.mServicePersistence = servicePersistence;
        this.mServiceEventBus = serviceEventBus;
        // Bound to the main looper, so a post from any thread runs its work on the UI thread.
        this.mMainHandler = new Handler(Looper.getMainLooper());
        // Registration happens at construction, so events can arrive before a listener is set;
        // those updates return early and do nothing.
        registerForNotifications();
    }

    private PSServiceEventBus getServiceEventBus() {
        return mServiceEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    @Override
    public PlayLinkSDK.InstallationListener getAppInformationListener() {
        return this.mListener;
    }

    @Override
    public void setAppInformationListener(PlayLinkSDK.InstallationListener listener) {
        this.mListener = listener;
    }


    /**
     * A failed write is printed and swallowed, so getAppInstallationInformation keeps returning
     * whatever was stored before.
     */
    public void setAppInstallationInformation(PSAppInstallationInfo applicationInstallationInfo) {
        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(PS_CURRENT_APP_LAUNCH, applicationInstallationInfo);
        } catch (UnsupportedObjectException e) {
            handleUnsupportedObjectException(e);
        }
    }

    @Override
    public PSAppInstallationInfo getAppInstallationInformation() {
        // Returns null whenever no listener is set, even if info was stored earlier.
        if (getAppInformationListener() == null) return null;

        PSKeyValueStore inMemoryStore = this.mServicePersistence.getInMemoryKeyValueStore();
        // A null in-memory store and a missing key both produce null.
        if (inMemoryStore != null && inMemoryStore.containsValueForKey(PS_CURRENT_APP_LAUNCH))
            return (PSAppInstallationInfo) inMemoryStore.objectForKey(PS_CURRENT_APP_LAUNCH);
        else return null;
    }

    public Date getInstallDateFromDiskStorage() {
        if (this.mServicePersistence.getOnDiskKeyValueStore()
                .containsValueForKey(PS_INSTALL_DATE_ON_DISK)) {
            return (Date) this.mServicePersistence.getOnDiskKeyValueStore().objectForKey(PS_INSTALL_DATE_ON_DISK);
        } else {
            return null;
        }
    }

    public Date getInstallDateFromSecuredStorage() {
        if (this.mServicePersistence.getSecuredKeyValueStore().containsValueForKey(PS_INSTALL_DATE)) {
            return (Date) this.mServicePersistence.getSecuredKeyValueStore().objectForKey(PS_INSTALL_DATE);
        } else {
            return null;
        }
    }

    public Date getLaunchEpochTime() {
        // Fixes the launch time lazily at the first request. Later calls return the same Date
        // until something overwrites it, such as the listener's date written in the update's
        // second branch.
        if (!this.mServicePersistence.getInMemoryKeyValueStore().containsValueForKey(LAUNCH_EPOCH_TIME)) {
            setLaunchEpochTime(new Date());
        }
        return (Date) this.mServicePersistence.getInMemoryKeyValueStore().objectForKey(LAUNCH_EPOCH_TIME);
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public Date getReinstallDateFromSecuredStorage() {
        if (this.mServicePersistence.getSecuredKeyValueStore().containsValueForKey(PS_REINSTALL_DATE)) {
            return (Date) this.mServicePersistence.getSecuredKeyValueStore().objectForKey(PS_REINSTALL_DATE);
        } else {
            return null;
        }
    }

    /**
     * Only prints the stack trace; callers carry on as if the write had happened.
     */
    public void handleUnsupportedObjectException(UnsupportedObjectException e) {
        e.printStackTrace();
    }


    public void registerForNotifications() {
        // The event itself is ignored, and each PSTechEvent queues one full update on the main
        // thread.
        getServiceEventBus().register(PSTechEvent.class, e -> runOnUiThread(this::updateAppInstallationInformation));
    }

    public void runOnUiThread(Runnable r) {
        getMainHandler().post(r);
    }


    public void setInstallDateToDiskStorage(Date date) {
        try {
            getServicePersistence().getOnDiskKeyValueStore().setObjectForKey(PS_INSTALL_DATE_ON_DISK, date);
        } catch (UnsupportedObjectException e) {
            handleUnsupportedObjectException(e);
        }
    }

    public void setInstallDateToSecuredStorage(Date date) {
        try {
            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(PS_INSTALL_DATE, date);
        } catch (UnsupportedObjectException e) {
            handleUnsupportedObjectException(e);
        }
    }

    public void setLaunchEpochTime(Date date) {
        try {
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(LAUNCH_EPOCH_TIME, date);
        } catch (UnsupportedObjectException e) {
            handleUnsupportedObjectException(e);
        }
    }

    public void setReinstallDateToSecuredStorage(Date date) {
        try {
            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(PS_REINSTALL_DATE, date);
        } catch (UnsupportedObjectException e) {
            handleUnsupportedObjectException(e);
        }
    }


    public void updateAppInstallationInformation() {

        // Without a listener nothing is read or written, so stored dates stay as they were.
        if (getAppInformationListener() == null) return;

        Date date;
        // The branch is chosen by the stored dates. Secured and disk dates both present means a
        // relaunch; only the secured date present means a reinstall; no secured date means the
        // listener decides.
        if (getInstallDateFromSecuredStorage() != null) {
            if (getInstallDateFromDiskStorage() != null) {
                // Both copies exist, so this is a plain relaunch and the info carries no dates.
                setAppInstallationInformation(new PSAppInstallationInfo(false, false, null, null));
            } else {
                // The secured date exists without the disk copy. The old install date is restored
                // to disk, and this launch's time is recorded as the reinstall date.
                Date saveInstallDate = getInstallDateFromSecuredStorage();
                Date reinstallDate = getLaunchEpochTime();
                setInstallDateToDiskStorage(saveInstallDate);
                setReinstallDateToSecuredStorage(reinstallDate);
                // The dates are re-read from the stores after writing, so if either write failed,
                // the info carries null or an older value in its place.
                setAppInstallationInformation(new PSAppInstallationInfo(false, true, getReinstallDateFromSecuredStorage(), getInstallDateFromDiskStorage()));
            }

        } else if (!getAppInformationListener().isNewInstall()) {
            // No secured date, and the listener says this is not a new install. The listener's
            // date becomes the launch time and is written to both stores, with neither flag set.
            date = getAppInformationListener().newInstallDate();
            setLaunchEpochTime(date);
            setInstallDateToSecuredStorage(date);
            setInstallDateToDiskStorage(date);
            setAppInstallationInformation(new PSAppInstallationInfo(false, false, null, date));
        } else {
            // The listener reports a new install. The launch time (set to now if absent) becomes
            // the install date in both stores, and the first flag is set.
            date = getLaunchEpochTime();
            setInstallDateToDiskStorage(date);
            setInstallDateToSecuredStorage(date);
            setAppInstallationInformation(new PSAppInstallationInfo(true, false, null, date));
        }

    }

}
