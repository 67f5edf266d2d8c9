/*
 * Builds and keeps one network helper per network domain, each bound to a base host chosen from
 * the current environment and sharing one cookie jar. The constructor starts in Production and
 * fills the domain-to-helper map at once. setNetworkEnvironment rebuilds the whole map only when
 * the environment actually changes. Callers look helpers up by domain through
 * getNetworkServiceClient. getPSEnvFromManifest only reports the manifest flag, so a caller has to
 * turn that result into a PSEnvironment and call setNetworkEnvironment for it to take effect.
 */
package com.jalriria.playlinksdk.system.services.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.enums.PSNetworkEnvironment;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperAnonBIImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperAuthImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperBIImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCouponImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCrossPromoImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperDNSImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperFeatureFlagImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperIdentityImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPackageManagementImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPaymentsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperRewardedAdsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperUserServiceImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperVMImpl;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class PSNetworkServiceImpl implements PSNetworkService {
    public static final long CALL_TIMEOUT_SECONDS = 60;
    public final Context mContext;
    /**
     * Holds one helper per domain. Entries are overwritten in place on a rebuild, so a helper
     * fetched before an environment change keeps its old base host, while later lookups get the
     * new one.
     */
    public HashMap<PSNetworkDomain, PSNetworkHelper> mNetworkClients;
    /**
     * Set before the constructor body runs, so the first round of helpers is built against the
     * production hosts unless the override property is set.
     */
    public PSNetworkEnvironment mNetworkEnvironment = PSNetworkEnvironment.Production;
    /**
     * Shared by every helper except the AnonBI one, which is built without it.
     */
    public PSNetworkCookieJar mNetworkCookieJar;

    public PSNetworkServiceImpl(Context context, PSNetworkCookieJar Cookiejar){
        super();
        this.mContext = context;
        this.mNetworkClients = new HashMap<>();
        this.mNetworkCookieJar = Cookiejar;
        // Must come after the cookie jar assignment: helpers read the jar through
        // getNetworkCookieJar while being built, and would get null otherwise.
        this.onNetworkEnvironmentChanged();
    }

    // Private Methods
    private void onNetworkEnvironmentChanged(){
        // Builds a helper for every domain value, replacing any existing entry under the same key.
        PSNetworkDomain [] domains = PSNetworkDomain.values();
        for (int i = 0; i < PSNetworkDomain.values().length; i ++){
            PSNetworkDomain domain = domains[i];
            createAndAddNetworkClient(domain);
        }
    }

    // Class Helpers
    private void createAndAddNetworkClient(PSNetworkDomain domain){
        String baseURLString;
        // Example: in Development with no override, Coupon, BI and the other API domains all get
        // the dev API host; setting the property to one server sends all of them there instead.
        if(this.getNetworkEnvironment() == PSNetworkEnvironment.Production)
            baseURLString = "https://api.playlnk.io/";
        else
            baseURLString = "https://api.playlnkdev.io/";
        // The "tetris.api.url" setting names one server that stands in for the API and ingestion
        // hosts; unset, the hosts named here stand.
        String standInURLString = System.getProperty("tetris.api.url");
        // A set but empty property still replaces the host, since only null is checked.
        if (standInURLString != null)
            baseURLString = standInURLString;

        // A domain with no case here adds no entry, and getNetworkServiceClient then returns null
        // for it.
        switch (domain){
            case Authentication:
            {
                PSNetworkHelper networkClient = new PSNetworkHelperAuthImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case BI:{
                PSNetworkHelper networkClient = new PSNetworkHelperBIImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }

            case Identity: {
                PSNetworkHelper networkClient = new PSNetworkHelperIdentityImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case Coupon:{
                PSNetworkHelper networkClient = new PSNetworkHelperCouponImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case RewardedAds:{
                PSNetworkHelper networkClient = new PSNetworkHelperRewardedAdsImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;}
            case Payment:
            {
                PSNetworkHelper networkClient = new PSNetworkHelperPaymentsImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case PackageManagement:
            {
                PSNetworkHelper networkClient = new PSNetworkHelperPackageManagementImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case UserService:
            {
                // UserService alone talks to the ingestion host, chosen by the same environment
                // test; the override is reapplied afterwards so it still wins.
                if(this.getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    baseURLString = "https://tay-ingestion.playlnk.io/";
                else
                    baseURLString = "https://tay-ingestion.playlnkdev.io/";
                if (standInURLString != null)
                    baseURLString = standInURLString;
                PSNetworkHelper networkClient = new PSNetworkHelperUserServiceImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case CrossPromo:
            {
                PSNetworkHelper networkClient = new PSNetworkHelperCrossPromoImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case MparticleDNS:
            {
                PSNetworkHelper networkClient = new PSNetworkHelperDNSImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case VM:
            {
                PSNetworkHelper networkClient = new PSNetworkHelperVMImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case AnonBI:
            {
                // The AnonBI helper is given only the base host and domain, with no cookie jar.
                PSNetworkHelper networkClient = new PSNetworkHelperAnonBIImpl(baseURLString, domain);
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case Development:
            {
                // Development uses a fixed host of its own, ignoring both the current environment
                // and the override property.
                PSNetworkHelper networkClient = new PSNetworkHelperImpl("https://jsonplaceholder.typicode.com/", domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
            case FeatureFlag:
            {
                PSNetworkHelper networkClient = new PSNetworkHelperFeatureFlagImpl(baseURLString, domain, this.getNetworkCookieJar());
                this.mNetworkClients.put(domain, networkClient);
                break;
            }
        }
    }

    // APIs
    @SuppressWarnings("DuplicatedCode")
    // NetworkEnvironment
    public PSNetworkEnvironment getNetworkEnvironment(){
        return this.mNetworkEnvironment;
    }

    public void setNetworkEnvironment(PSEnvironment instancePreference){
        // Kept so the rebuild below runs only on a real change; a repeated call with the same
        // preference does nothing.
        PSNetworkEnvironment currentEnvironment = this.mNetworkEnvironment;

        // A null preference throws here from the enum switch; a value matching neither case leaves
        // the environment as it was.
        switch (instancePreference){
            case Development:{
                this.mNetworkEnvironment = PSNetworkEnvironment.Development;
                break;
            }
            case Production:{
                this.mNetworkEnvironment = PSNetworkEnvironment.Production;
                break;
            }
        }
        // If the environment changed, recreate networking clients
        if (currentEnvironment != this.mNetworkEnvironment)
            this.onNetworkEnvironmentChanged();
    }

    // NetworkClient

    public PSNetworkHelper getNetworkServiceClient(PSNetworkDomain networkDomain){
        // Plain map lookup: returns null for a domain that has no helper, or for a null key.
        return this.mNetworkClients.get(networkDomain);
    }

    public PSNetworkCookieJar getNetworkCookieJar()
    {
        return this.mNetworkCookieJar;
    }

    // Service
    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    @SuppressWarnings("DuplicatedCode")
    public boolean getPSEnvFromManifest(){
        // Stays false when the package manager is missing, the lookup fails, or the manifest has
        // no meta-data.
        boolean value = false;
        ApplicationInfo appInfo = null;
        PackageManager pkg = this.getContext().getPackageManager();
        if (pkg != null)
            try {
                appInfo = pkg.getApplicationInfo(this.getContext().getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception ex) {
                // The failure is only logged; appInfo stays null and the method falls through to
                // false.
                Log.d("PlaylinkSDK", "Error fetching debug env from manifest. Context may ben null.");
            }
        if (appInfo != null && appInfo.metaData != null)
            value = appInfo.metaData.getBoolean("ps_development", false);
        return value;
    }

    @Override
    public String getVersion() {
        // Returns a fixed version string for the PSService contract.
        return "1.4.0.2114";
    }
}
