/*
 * Answers device queries by reading Build fields, Settings.Secure, TelephonyManager and
 * PackageManager on every call, with nothing cached except the advertising ID.
 * prepareAdvertisingId starts a thread that writes the public getAdvertisingId field, so
 * getAdvertisingId returns null until that thread succeeds. isAdvertisingTrackingEnabled tries
 * Google Play Services through reflection first, then Fire OS settings. It runs this lookup
 * through DispatchHandler.syncDispatchToBackground and reads the collected result after that call
 * returns.
 */
package com.jalriria.playlinksdk.system.services.device_information;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jalriria.playlinksdk.system.utilities.DispatchHandler;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class PSServiceDeviceInformationImpl implements PSServiceDeviceInformation {

    /**
     * Class level constants
     */

    private static final String TAG = PSServiceDeviceInformationImpl.class.getSimpleName();

    /**
     * Class level variables
     */

    public Context mContext;

    /**
     * Created once from the constructor's context and read only by isPushNotificationsEnabled.
     */
    public NotificationManagerCompat mNotificationManager;

    /**
     * Used only by isAdvertisingTrackingEnabled to run the ad lookups through
     * syncDispatchToBackground.
     */
    public DispatchHandler mDispatchHandler;

    /**
     * Constructor
     */

    public PSServiceDeviceInformationImpl(Context context) {
        mContext = context;
        mNotificationManager = NotificationManagerCompat.from(context);
        mDispatchHandler = new DispatchHandler();
    }

    /**
     * Private methods
     */

    /** Get the advertising Id from Amazon Fire OS.
     *
     * This function should not be called on the main thread.
     */
    private Pair<String, Boolean> getAmazonFireAdvertisingID(@NonNull Context context) throws Settings.SettingNotFoundException {
        String advertisingId;
        boolean isLimitAdTrackingEnabled;

        ContentResolver contentResolver = context.getContentResolver();

        // getInt without a default throws SettingNotFoundException when the key is absent, and the
        // declared throws clause passes that to the caller. Any nonzero value means tracking is
        // limited.
        isLimitAdTrackingEnabled = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0;
        if(isLimitAdTrackingEnabled) {
            Log.d(TAG, "Not collecting advertising ID because limit_ad_tracking (Amazon Fire OS) is true.");
            // A false second element means no ID was collected because tracking is limited.
            return Pair.create(null, false);
        }

        advertisingId = Settings.Secure.getString(contentResolver, "advertising_id");
        // A true second element means tracking is not limited; the ID itself may still be null if
        // the setting is missing.
        return Pair.create(advertisingId, true);
    }

    /** Get the advertising id from Google Play Services.
     * The Google Play Services classes are reached through reflection.
     */
    private Pair<String, Boolean> getGooglePlayServicesAdvertisingID(@NonNull Context context) throws Exception {
        String advertisingId;
        boolean isLimitAdTrackingEnabled;

        // Reflection can throw for a number of legitimate reasons by design, including:
        // - getId() or isLimitAdTrackingEnabled() no longer exists or Google Play Services is the wrong version
        // - IllegalAccessException because the method is not public
        // - InvocationTargetException because the code inside the method threw
        // These are passed on to the caller unchanged.
        Class Client  = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        Method method = Client.getMethod("getAdvertisingIdInfo", Context.class);
        // getAdvertisingIdInfo is static, so it is invoked with a null receiver.
        Object adInfo = method.invoke(null, context);

        // The info methods are looked up on the runtime class of the returned object rather than
        // on a compiled type.
        isLimitAdTrackingEnabled = (Boolean) adInfo.getClass().getMethod("isLimitAdTrackingEnabled").invoke(adInfo);
        if(isLimitAdTrackingEnabled) {
            Log.d(TAG, "Not collecting advertising ID because isLimitAdTrackingEnabled (Google Play Services) is true.");
            return Pair.create(null, false);
        }

        advertisingId = (String) adInfo.getClass().getMethod("getId").invoke(adInfo);
        return Pair.create(advertisingId, true);
    }

    private NotificationManagerCompat getNotificationManager() {
        return mNotificationManager;
    }

    /**
     * Service
     */

    @Override
    public String getAdvertisingId() {
        // Returns the field that prepareAdvertisingId's thread writes. It stays null before that
        // thread finishes, or when the lookup threw.
        return getAdvertisingId;
    }    public String getAdvertisingId;

    @Override
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(
                getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The fallback is a fresh random UUID on each call, so the value is not stable across
        // calls when ANDROID_ID is missing.
        if (androidId == null) {
            androidId = UUID.randomUUID().toString();
        }

        return androidId;
    }

    @Override
    public String getAndroidOSVersion() {
        String codeName = Build.VERSION.RELEASE;
        // For example, SDK 33 with release "13" yields "Android version: 33 (13)".
        return "Android version: " + Build.VERSION.SDK_INT + " (" + codeName + ")";
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getCountry() {

        String countryCode = getDeviceCountryCode();
        System.out.println(countryCode);
        if (countryCode != null && !countryCode.isEmpty()) {

            // An empty language plus the country gives a country-only locale. For example, "us"
            // displays as "United States" under an English default locale.
            Locale locale = new Locale("", countryCode);
            return locale.getDisplayName();
        }
        // Returns an empty string when the network reports no country.
        return "";
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getDeviceCarrier() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    @Override
    public String getDeviceCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager reports a lowercase ISO 3166-1 country code, or an empty string when
        // none is known.
        return telephonyManager.getNetworkCountryIso();
    }

    @Override
    public String getDeviceId() {
        return Build.ID;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceOsName() {
        if (isRunningOnAmazonOS()) {
            return "FireOS";
        } else {
            return "Android";
        }
    }

    @Override
    public String getDeviceType() {
        // Joins model and product with a dash; MODEL "X1" and PRODUCT "y1" give "X1-y1".
        String name = Build.MODEL + "-" + Build.PRODUCT;
        return name;
    }

    @Override
    public String getGameClientVersion() {
        try {
            // Reads this app's own package with flags 0. A lookup failure prints the stack trace
            // and falls through to an empty string.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),
                    0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public String getIdentifierForVendor() {
        // Unlike getAndroidId, this has no UUID fallback and returns whatever Settings holds,
        // including null.
        return Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getVendorId() {
        return Build.BOARD;
    }

    @Override
    public boolean isAdvertisingTrackingEnabled() {
        // A list serves as a holder the Runnable can fill, since captured locals must be
        // effectively final. At most one pair ever ends up in it.
        final ArrayList<Pair<String, Boolean>> info = new ArrayList<>();
            mDispatchHandler.syncDispatchToBackground(new Runnable() {
            @Override
            public void run() {
                //Collect the GAID from Google Play Services.
                Context context = getContext();

                try {
                    Pair<String, Boolean> googleAdInfo = getGooglePlayServicesAdvertisingID(context);
                    if(googleAdInfo != null) {
                        info.add(googleAdInfo);
                    }
                } catch(Exception ex){
                    Log.e(TAG, "Unable to collect advertising ID from Google Play Services.", ex);
                }

                //Check if we're on an Amazon device and collect the Amazon Fire OS advertising ID.
                try {
                    // Fire OS is consulted only when Google Play Services added nothing, that is,
                    // when it threw. A Google result saying tracking is limited still counts and
                    // skips this step.
                    if(info.isEmpty() && isRunningOnAmazonOS()) {
                        Pair<String, Boolean> amazonAdInfo = getAmazonFireAdvertisingID(context);
                        if(amazonAdInfo != null) {
                            info.add(amazonAdInfo);
                        }
                    }
                } catch(Exception ex) {
                    Log.e(TAG, "Unable to collect advertising ID from Amazon Fire OS.", ex);
                }
            }
        });
        if(!info.isEmpty()) {
            Pair<String, Boolean> adInfo = info.get(0);

            // Returns true only when an ID was read with tracking not limited, and false when the
            // source reported tracking as limited.
            return adInfo.second;
        } else {
            Log.d(TAG, "Unable to collect advertising ID from Amazon Fire OS and Google Play Services.");
            return false;
        }
    }

    @Override
    public boolean isPushNotificationsEnabled() {
        return getNotificationManager().areNotificationsEnabled();
    }

    @Override
    public boolean isRunningOnAmazonOS() {
        // The manufacturer match is exact and case-sensitive. Only then does the model need to be
        // "Kindle Fire" or start with "KF".
        if (Build.MANUFACTURER.equals("Amazon")) {
            String model = Build.MODEL;
            if (model.equals("Kindle Fire") || model.startsWith("KF")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void prepareAdvertisingId(Context context) {
        if (context == null) {
            return;
        }

        // A one-element array lets the anonymous thread assign a value. Only the field write below
        // is read by other code.
        final String[] advertisingId = {""};
        final Context applicationContext = context;

        // Each call starts a new thread, so repeated calls run overlapping lookups and the last
        // one to finish sets the field.
        new Thread() {
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);

                    if (adInfo != null) {
                        advertisingId[0] = adInfo.getId();
                    } else {
                        // A null info object stores a null ID.
                        advertisingId[0] = null;
                    }

                    getAdvertisingId = advertisingId[0];

                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    // On these exceptions the field keeps its previous value.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public String getVersion() {
        // A hard-coded version string, the same one the event bus service returns.
        return "1.4.0.2114";
    }
}
