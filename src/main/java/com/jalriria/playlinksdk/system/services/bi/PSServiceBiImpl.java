/*
 * Builds analytics event records from caller-supplied string maps and sends them as flat JSON
 * objects to either the named or the anonymous BI endpoint of the network service. Each public
 * send method follows the same path: set the action and flow, enrich the map with device, session,
 * install and purchase fields through addMandatoryBiFields, and for the two non-custom senders let
 * an optional listener add extra keys. It then converts the map with createBiPayload and
 * dispatches it through makeNetworkBICall. Flow names come from two static action-to-flow tables
 * shared by every instance. Device info, persistence and the Adjust SDK attribution are read at
 * send time, so values reflect state at the moment of each call.
 */
package com.jalriria.playlinksdk.system.services.bi;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.utilities.BiUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;

public class PSServiceBiImpl implements PSServiceBi {

    private String m_Package_Id;
    private String sdkEnvironment;
    private String mUnityVersion;
    /**
     * Starts as "other" so events carry a connection type even before setConnectionType is called;
     * a later null is also replaced by "other" when fields are added.
     */
    private String m_Connection_Type = "other";
    private PSServiceBICustomParamsListener mCustomParamsListener;

    public PSNetworkService mNetworkService;
    public PSServiceDeviceInformation mDeviceInformation;
    public PSServiceEventBus mEventBusService;
    public PSServiceDeviceInformation mServiceDeviceInfo;
    public PSServicePersistence mServicePersistence;
    private static String TAG = "PlaylinkSDK - PSServiceBI";

    private static final String STARTUP_TIMESTAMP_KEY = "bi_startup_key";
    private static final String PS_INSTALL_DATE_ON_DISK ="pssdk_install_date_on_disk";
    private static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT = "tay_total_purchases_count";
    private static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT = "bi_and_tay_total_purchases_amount";

    /**
     * Static and refilled by every constructor call; repeated puts store the same key and value,
     * so creating several instances leaves the table unchanged. Keys are unprefixed action names,
     * while sendClientDataToBi sends them with an "s_" prefix.
     */
    public static HashMap<String, String> flow_tree = new HashMap<>();
    /**
     * Keys here already carry the "s_" prefix because sendClientDataToAnonBi stores the action
     * exactly as given.
     */
    public static HashMap<String, String> anon_flow_tree = new HashMap<>();

    private String mGameSessionId;
    /**
     * Assigned once per instance in the constructor, so every event from one instance shares this
     * value, unlike urid, which is new per event.
     */
    private String m_clientSessionId = "";

    public PSServiceBiImpl(PSNetworkService networkService,
                           PSServiceDeviceInformation deviceInformation,
                           PSServiceEventBus serviceEventBus,
                           PSServicePersistence psServicePersistence) {

        flow_tree.put("view_ad_attempt", "admon");
        flow_tree.put("view_ad_complete", "admon");
        flow_tree.put("close_ad", "admon");
        flow_tree.put("open_ad_link", "admon");
        flow_tree.put("ad_reward_request", "admon");
        flow_tree.put("ad_reward_approved", "admon");
        flow_tree.put("ad_reward_confirmation", "admon");
        flow_tree.put("show_reward_popup", "admon");
        flow_tree.put("ad_fail", "admon");
        flow_tree.put("currency_in", "economy");
        flow_tree.put("currency_out", "economy");
        flow_tree.put("collect_daily_bonus", "economy");
        flow_tree.put("first_collect_daily_bonus", "economy");
        flow_tree.put("collect_time_reward", "economy");
        flow_tree.put("first_collect_time_reward", "economy");
        flow_tree.put("currency_low", "economy");
        flow_tree.put("first_no_balance", "economy");
        flow_tree.put("currency_balance_start", "economy");
        flow_tree.put("core_play_action", "engagement");
        flow_tree.put("played_3_consecutive_days", "engagement");
        flow_tree.put("played_7_consecutive_days", "engagement");
        flow_tree.put("engaged_user", "engagement");
        flow_tree.put("finish_guide", "engagement");
        flow_tree.put("level_up", "engagement");
        flow_tree.put("level2", "engagement");
        flow_tree.put("level5", "engagement");
        flow_tree.put("level8", "engagement");
        flow_tree.put("level11", "engagement");
        flow_tree.put("level18", "engagement");
        flow_tree.put("level26", "engagement");
        flow_tree.put("level33", "engagement");
        flow_tree.put("level41", "engagement");
        flow_tree.put("level61", "engagement");
        flow_tree.put("level90", "engagement");
        flow_tree.put("level123", "engagement");
        flow_tree.put("level140", "engagement");
        flow_tree.put("level180", "engagement");
        flow_tree.put("level200", "engagement");
        flow_tree.put("level250", "engagement");
        flow_tree.put("played_game", "engagement");
        flow_tree.put("playing_user", "engagement");
        flow_tree.put("won_game", "engagement");
        flow_tree.put("first_core_play_action", "engagement");
        flow_tree.put("game_open", "login");
        flow_tree.put("login", "login");
        flow_tree.put("retained_d1", "login");
        flow_tree.put("retained_d3", "login");
        flow_tree.put("retained_d7", "login");
        flow_tree.put("retained_d14", "login");
        flow_tree.put("retained_d30", "login");
        flow_tree.put("retained_d60", "login");
        flow_tree.put("logout", "login");
        flow_tree.put("lobby_load", "login");
        flow_tree.put("mp_login_failed", "login");
        flow_tree.put("mp_login_success", "login");
        flow_tree.put("consent_form_shown", "login");
        flow_tree.put("consent_form_error", "login");
        flow_tree.put("consent_reset", "login");
        flow_tree.put("consent_activated", "login");
        flow_tree.put("myvip_tier_down", "myvip");
        flow_tree.put("myvip_tier_up", "myvip");
        flow_tree.put("purchase_attempt", "purchase");
        flow_tree.put("purchase_complete", "purchase");
        flow_tree.put("purchase_fail", "purchase");
        flow_tree.put("purchase_cancel", "purchase");
        flow_tree.put("sale", "purchase");
        flow_tree.put("first_time_deposit", "purchase");
        flow_tree.put("second_time_deposit", "purchase");
        flow_tree.put("store_view", "purchase");
        flow_tree.put("game_error", "quality");
        flow_tree.put("game_crash", "quality");
        flow_tree.put("new_cs_ticket_submit", "quality");
        flow_tree.put("reward_purchase_attempt", "rewards");
        flow_tree.put("rewards_portal_view", "rewards");
        flow_tree.put("reward_purchase_complete", "rewards");
        flow_tree.put("hit_loyalty_lock", "rewards");
        flow_tree.put("lp_in", "rewards");
        flow_tree.put("lp_out", "rewards");
        flow_tree.put("lp_balance_start", "rewards");
        flow_tree.put("link_click", "coupons");
        flow_tree.put("validated", "coupons");
        flow_tree.put("validated_error", "coupons");
        flow_tree.put("redeem", "coupons");
        flow_tree.put("redeem_error", "coupons");

        anon_flow_tree.put("s_link_click", "coupons");
        anon_flow_tree.put("s_activation_start", "activation");
        anon_flow_tree.put("s_activated", "activation");
        anon_flow_tree.put("s_error", "activation");



        // The event bus must be stored before setPackageId runs, because that method reads the
        // context through getEventBusService; with a null event bus the package id stays null and
        // bundle_id is sent as null.
        mNetworkService = networkService;
        mServiceDeviceInfo = deviceInformation;
        mEventBusService = serviceEventBus;
        mServicePersistence = psServicePersistence;

        setPackageId();

        // Current epoch milliseconds followed by eight zero-padded random digits; for example a
        // random value of 0.000123 gives Math.round(0.000123 * 99999999) = 12300, formatted as
        // "00012300". The random part never exceeds 99999999, so it is always exactly eight
        // digits.
        m_clientSessionId = System.currentTimeMillis() + String.format("%08d", Math.round(Math.random() * 99999999));

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Mutates the caller's map in place, so the same map object reused for another call keeps the
     * previous action, flow and mandatory fields.
     */
    @Override
    public void sendClientDataToBi(HashMap<String, String> fields) {

        String action = fields.get("action");

        // A missing or empty action drops the event silently, with no network call and no
        // callback.
        if (action == null || action.isEmpty()) {
            return;
        }

        // The stored action gets the "s_" prefix, but the error check and the flow lookup below
        // still use the unprefixed local copy; for example "purchase_complete" is sent as
        // "s_purchase_complete" with flow "purchase".
        fields.remove("action");
        fields.put("action", "s_" + action);

        // Substring match, so any action containing "error" or "except" anywhere, such as
        // "game_error" or "consent_form_error", also gets a call_stack field.
        if (action.contains("error") || action.contains("except")) {
            fields.put("call_stack", BiUtilities.logStackTrace());
        }

        // A flow the caller supplied is kept; otherwise actions missing from flow_tree are tagged
        // "unmapped_flow" rather than left without a flow.
        if (fields.get("flow") == null){
            if (flow_tree.containsKey(action)){
                fields.put("flow", flow_tree.get(action));
            } else {
                fields.put("flow", "unmapped_flow");
            }

        }

        // Mandatory fields are added before the custom-params listener runs, so the listener sees
        // them and cannot replace them, because it may only add keys that are still absent.
        addMandatoryBiFields(fields, false);

        processCustomParamsListener(fields);

        makeNetworkBICall(PSNetworkDomain.BI, fields);
    }

    @Override
    public void sendClientDataToAnonBi(HashMap<String, String> fields, String action) {
        // Add the action to the fields
        fields.put("action", action);

        // Add the flow if it's not already present
        if (fields.get("flow") == null) {
            // Actions missing from anon_flow_tree put a null flow into the map, which still
            // reaches the payload under the "flow" key.
            fields.put("flow", anon_flow_tree.get(action));
        }

        // Add mandatory fields for anonymous BI
        addMandatoryBiFields(fields, true);

        // Process the custom params listener
        processCustomParamsListener(fields);

        // Make the network call for anonymous BI
        makeNetworkBICall(PSNetworkDomain.AnonBI, fields);
    }

    /**
     * Custom events skip the "s_" prefix and the custom-params listener, so the listener's extra
     * keys never appear on these events.
     */
    @Override
    public void sendCustomClientDataToBi(HashMap<String, String> fields, String eventName) {
        fields.put("action", eventName);

        // Add the flow if it's not already present
        if (fields.get("flow") == null) {
            fields.put("flow", "custom_events");
        }

        // Add mandatory fields for BI
        addMandatoryBiFields(fields, false);

        // Network call.
        makeNetworkBICall(PSNetworkDomain.BI, fields);
    }

    /**
     * Same steps as sendCustomClientDataToBi, but the caller's callback receives the network
     * result instead of the logging-only default listener.
     */
    @Override
    public void sendCustomClientDataToBiWithCallback(HashMap<String, String> fields, String eventName, PSNetworkCallbackListener<Boolean, String, Headers> callback) {
        fields.put("action", eventName);

        // Add the flow if it's not already present
        if (fields.get("flow") == null) {
            fields.put("flow", "custom_events");
        }

        addMandatoryBiFields(fields, false);

        makeNetworkBICall(PSNetworkDomain.BI, fields, callback);
    }

    /**
     * Public, so calling it again later refreshes the package id from the event bus context; it
     * assumes getContext returns non-null once the event bus exists.
     */
    public void setPackageId(){
        if (getEventBusService() == null){
            return;
        }
        Context context = getEventBusService().getContext();
        this.m_Package_Id = context.getPackageName();
    }

    @Override
    public void setUnityVersion(String unityVersion) {
        mUnityVersion = unityVersion;
    }

    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }

    @Override
    public void setGameSessionId(String gameSessionId) {
        mGameSessionId = gameSessionId;
    }

    @Override
    public void setConnectionType(String connectionType) {
        m_Connection_Type = connectionType;
    }

    /**
     * Only Development and Production set a value; other enum constants leave the previous value,
     * initially null, in place. Passing null throws a NullPointerException from the switch.
     */
    @Override
    public void setNetworkEnvironment(PSEnvironment environment) {
        switch (environment) {
            case Development:
                setSdkEnvironment("development");
                break;
            case Production:
                setSdkEnvironment("production");
                break;
            default:

                break;
        }
    }

    @Override
    public void setCustomParamsListener(PSServiceBICustomParamsListener listener) {
        mCustomParamsListener = listener;
    }

    /**
     * Supplies a listener that only logs the outcome, for fire-and-forget sends where no caller
     * waits for a result.
     */
    private void makeNetworkBICall(PSNetworkDomain domain, HashMap<String, String> fields) {
        makeNetworkBICall(domain, fields, new PSNetworkCallbackListener<Boolean, String, Headers>() {
            @Override
            public void onSuccess(Boolean isSuccess, String successResponse, Headers headers) {
                Log.d(TAG, "onSuccess: " +  isSuccess);
            }

            @Override
            public void onFailure(Boolean isSuccess, String errorMessage, Headers headers) {
                Log.d(TAG, "onFailure: " + errorMessage);
            }
        });
    }

    private void makeNetworkBICall(PSNetworkDomain domain,
                                   HashMap<String,String> fields,
                                   PSNetworkCallbackListener<Boolean, String, Headers> listener)  {
        // The payload is built before the domain is checked, so an unsupported domain throws
        // IllegalArgumentException only after the conversion and without calling the listener.
        JsonObject biPayload = createBiPayload(fields);

        switch (domain) {
            case BI:
                // Each domain asks the network service for its own client, and each client uses a
                // different send method for the named and anonymous endpoints.
                getNetworkService().getNetworkServiceClient(PSNetworkDomain.BI).sendDataToTheBi(biPayload,listener);
                break;
            case AnonBI:
                getNetworkService().getNetworkServiceClient(PSNetworkDomain.AnonBI).sendDataToTheAnonBi(biPayload,listener);
                break;
            default:
                throw new IllegalArgumentException("Unsupported domain: " + domain);
        }

    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public PSServiceDeviceInformation getServiceDeviceInfo() {
        return mServiceDeviceInfo;
    }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }
    public PSServiceEventBus getEventBusService() {return mEventBusService;}

    public String getPackageId() {
        return m_Package_Id;
    }
    public String getSdkEnvironment() {
        return this.sdkEnvironment;
    }
    public void setSdkEnvironment(String sdkEnvironment) {
        this.sdkEnvironment = sdkEnvironment;
    }

    public String getUnityVersion() {
        return mUnityVersion;
    }

    public String getConnectionType () {
        return m_Connection_Type;
    }

    /**
     * Reads the in-memory store, so the count is whatever was stored during this process and falls
     * back to "0" when the key is absent; String.valueOf accepts any stored object type.
     */
    public String getLtdCount () {
        if (getServicePersistence().getInMemoryKeyValueStore().containsValueForKey(MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT)) {
            return String.valueOf(getServicePersistence().getInMemoryKeyValueStore().objectForKey(MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT));
        }
        return "0";
    }

    /**
     * Same lookup pattern as getLtdCount against the amount key, returning "0" when nothing has
     * been stored yet.
     */
    public String getLtdRevenue () {
        if (getServicePersistence().getInMemoryKeyValueStore().containsValueForKey(MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT)) {
            return String.valueOf(getServicePersistence().getInMemoryKeyValueStore().objectForKey(MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT));
        }
        return "0";
    }

    /**
     * Adds a set of mandatory fields to the provided HashMap for BI reporting.
     *
     * @param fields a HashMap<String, String> containing key-value pairs to be used in BI reporting.
     * @param isAnonymous a boolean indicating whether the BI reporting is anonymous or not.
     * @return the updated HashMap<String, String> with the added mandatory fields and their values.
     */
    public HashMap<String, String> addMandatoryBiFields(HashMap<String, String> fields, boolean isAnonymous) {
        // Start from an empty map when none is given
        if (fields == null) {
            // Only a null argument gets a new map; callers that pass a map receive the same
            // instance back after it is modified.
            fields = new HashMap<>();
        }

        // Add BI platform info
        // Determine the device platform
        String devicePlatform = getServiceDeviceInfo().isRunningOnAmazonOS() ? "Amazon" : "Google";

        // Add the device platform to the fields
        fields.put("device_platform", devicePlatform);
        // Every put below overwrites a value the caller already placed under the same key, so
        // these names are reserved for the SDK.
        fields.put("environment", getSdkEnvironment());
        fields.put("os_version", getServiceDeviceInfo().getAndroidOSVersion());
        fields.put("developer_device_id", getServiceDeviceInfo().getIdentifierForVendor());
        fields.put("device_model", getServiceDeviceInfo().getDeviceModel());
        fields.put("os_platform", "Android");
        fields.put("bundle_id", getPackageId());

        // Add SDK and game version information
        fields.put("playlink_version_number", this.getVersion());
        fields.put("playlink_unity_version_number", getUnityVersion());
        fields.put("game_version", getServiceDeviceInfo().getGameClientVersion());

        // Check if the device country code is available and add it, otherwise add an empty string
        String countryCode = getServiceDeviceInfo().getDeviceCountryCode() != null
                ? getServiceDeviceInfo().getDeviceCountryCode().toUpperCase()
                : "";
        // Country codes are upper-cased, for example "us" becomes "US"; a null code is sent as an
        // empty string instead of null.
        fields.put("country", countryCode);

        // Helper ids
        fields.put("game_session_id", getGameSessionId());
        fields.put("client_session_id", m_clientSessionId);
        fields.put("install_timestamp", getInstallTimestampEpochTimeInSec());
        fields.put("launch_time", calculateTimeFromLaunch());
        fields.put("time_stamp", DateUtilities.convertToBiTimeStamp(new Date()));
        // A fresh random UUID per event, unlike the two session ids, which stay fixed between
        // calls.
        fields.put("urid", UUID.randomUUID().toString());

        // Add extra BI fields if it's not an anonymous BI call
        if (!isAnonymous) {
            fields.put("connection_type", getConnectionType() != null ? getConnectionType() : "other");
            fields.put("ps_network_id", attributionNetworkID());
            fields.put("ltd_iap_purchases", getLtdCount());
            fields.put("ltd_iap_revenue_usd", getLtdRevenue());
        }

        return fields;
    }

    public String getGameSessionId() {
        return mGameSessionId;
    }

    /**
     * Returns "" when Adjust has no attribution yet; if an attribution exists, its network value
     * is returned as is, even when that value is null.
     */
    public String attributionNetworkID() {
        // Default: ''
        String psNetworkId = "";
        AdjustAttribution psAdjustAttrtibution = Adjust.getDefaultInstance().getAttribution();
        if (psAdjustAttrtibution != null) {
            psNetworkId = psAdjustAttrtibution.network;
        }

        return psNetworkId;
    }

    /**
     * Elapsed whole seconds since the ISO-8601 startup time kept in the in-memory store under
     * bi_startup_key. For example, a startup at 10:00:00.000 and a call at 10:01:30.900 give 90900
     * ms, and integer division by 1000 yields "90". With no stored startup time it returns "0".
     */
    public String calculateTimeFromLaunch() {
        if (getServicePersistence().getInMemoryKeyValueStore().objectForKey(STARTUP_TIMESTAMP_KEY) != null) {
            Date startupDate = DateUtilities.getTimestampFromISO8601String(getServicePersistence().getInMemoryKeyValueStore().objectForKey(STARTUP_TIMESTAMP_KEY).toString());
            Date currentDate = new Date();
            long duration  = (currentDate.getTime() - startupDate.getTime()) / 1000;
            String final_dur = String.valueOf(duration);

            return final_dur;
        } else {
            return "0";
        }

    }

    /**
     * Converts the stored install Date to epoch seconds by integer division, for example
     * 1700000000500 ms becomes "1700000000"; without a stored date it returns "0". The stored
     * object is cast to Date, so any other type there throws ClassCastException.
     */
    public String getInstallTimestampEpochTimeInSec() {

        // get value from disk, get timestamp must be like "1671102554"
        String returnTimestampInSec = "0";
        if (getServicePersistence().getOnDiskKeyValueStore().containsValueForKey(PS_INSTALL_DATE_ON_DISK)) {
            long utc = ((Date)getServicePersistence().getOnDiskKeyValueStore().objectForKey(PS_INSTALL_DATE_ON_DISK)).getTime() / 1000L;
            returnTimestampInSec = String.valueOf(utc);
        }

        return returnTimestampInSec;
    }

    /**
     * Every value is added as a JSON string, so numbers such as launch_time stay quoted. Property
     * order follows HashMap iteration order, and a null map yields an empty object.
     */
    public JsonObject createBiPayload (HashMap<String, String> fields) {
        JsonObject jsonFields = new JsonObject();
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                jsonFields.addProperty(entry.getKey(), entry.getValue());
            }
        }
        return jsonFields;
    }

    private void processCustomParamsListener(HashMap<String, String> fields) {

        if (mCustomParamsListener != null) {

            // Copy the original fields map
            HashMap<String, String> originalFields = new HashMap<>(fields);

            HashMap<String, String> customParams = mCustomParamsListener.onBIData(originalFields);

            if (customParams != null) {
                for (Map.Entry<String, String> entry : customParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Returned entries are added only for keys that are still absent, so the
                    // listener can add new keys but cannot override action, flow or any mandatory
                    // field. For example, returning {"flow": "x", "tier": "gold"} adds only tier.
                    if (!fields.containsKey(key)) {
                        fields.put(key, value);
                    }
                }
            }

        }

    }


}
