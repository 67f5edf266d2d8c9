/*
 * Keeps the current user's profile attributes in sync with SDK calls and with customer events on
 * the event bus. Typed getters and setters read and write attributes on the user supplied by the
 * content delivery platform. Dates are written as ISO 8601 strings, and numbers are read back from
 * either boxed or string form. Events received from the bus are routed by name to handlers that
 * set or increment purchase, bonus and balance attributes. Background tasks record push
 * notification and ad tracking state only when it changes, and some values are mirrored into the
 * in-memory key-value store for other code to read.
 */
package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.enums.PSGender;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.DispatchHandler;
import com.jalriria.playlinksdk.system.utilities.NumberUtilities;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most public setters write through setUserAttribute(key, value), which does nothing when there is
 * no current user and queues a push state check after each write.
 */
public class PSDomainLogicCustomerImpl extends PSDomainLogicCompact implements PSDomainLogicCustomer {
    private static final String TAG = "PSDomainLogicCustomerImpl";

    /**
     * The services below are assigned once in the constructor and used through the private
     * getters; the platform is the only source of the current user.
     */
    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;
    public PSServiceEventBus mEventBus;
    public PSServicePersistence mServicePersistence;
    public PSServiceDeviceInformation mServiceDeviceInfo;
    public PSServiceBi mServiceBi;

    /**
     * Last tracking and push states written to the user; both start as Undetermined so the first
     * real check always differs and gets written.
     */
    public PSAppTrackingState mAppTrackingState;
    public PSPushNotificationState mPushNotificationState;
    /**
     * Runs the state checks off the calling thread; the lambdas it runs read and write the two
     * state fields above.
     */
    private final DispatchHandler mDispatchHandler = new DispatchHandler();
    /**
     * Lazily built cache of reserved attribute names, filled by createReservedAttributesHashMap on
     * first use.
     */
    public HashMap<String, String> mReservedAttributes;

    public PSDomainLogicCustomerImpl(@NotNull PSModuleContentDeliveryPlatform contentDeliveryPlatform,
                                     @NotNull PSServiceEventBus eventBus,
                                     @NotNull PSServicePersistence servicePersistence,
                                     @NotNull PSServiceDeviceInformation serviceDeviceInfo,
                                     @NotNull PSServiceBi serviceBi) {
        // All services are assigned before registering with the bus, because event handlers reach
        // the services and the current user as soon as events arrive.
        mContentDeliveryPlatform = contentDeliveryPlatform;
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceDeviceInfo = serviceDeviceInfo;
        // Both states start as Undetermined so the two background checks started at the end of the
        // constructor write their first result.
        mAppTrackingState =  PSAppTrackingState.Undetermined;
        mPushNotificationState = PSPushNotificationState.Undetermined;
        mServiceBi = serviceBi;
        registerToEventBus();
        // Both calls only queue work on the dispatch handler, so the constructor returns before
        // either state has been read from the device.
        setAppPushState();
        setAppLimitedTrackingState();
    }//end constructor()

    private PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
        return mContentDeliveryPlatform;
    }//end getContentDeliveryPlatform()

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }//end getEventBus()

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }//end getServicePersistence()

    private PSServiceDeviceInformation getServiceDeviceInfo() {
        return mServiceDeviceInfo;
    }//end getServiceDeviceInfo()

    private PSAppTrackingState getAppTrackingState() {
        return mAppTrackingState;
    }//end getAppTrackingState()

    private PSPushNotificationState getPushNotificationState() {
        return mPushNotificationState;
    }//end getPushNotificationState()

    /**
     * Called by the background push check after it writes the attribute, so later checks compare
     * against the value last sent.
     */
    public void setPushNotificationState(PSPushNotificationState state) {
        mPushNotificationState = state;
    }//end setPushNotificationState()

    private DispatchHandler getDispatchHandler() {
        return mDispatchHandler;
    }//end getDispatchHandler()

    public PSServiceBi getServiceBi() {
        return this.mServiceBi;
    }//end getServiceBi()

    @Override
    public String logTAG() {
        return TAG;
    }//end logTAG()

    /**
     * Returns silently with no current user, so a setter called before a user exists has no
     * effect.
     */
    public void setUserAttribute(String key, Object value) {
        PSCDPUser user = getCurrentUser();
        if (user == null) {
            return;
        }

        setUserAttribute(user, key, value);

        // Re-queues the push state check after every attribute write, so it is written as soon as
        // a user exists and the device state differs from the last one recorded.
        setAppPushState();
    }//end setUserAttribute()

    /**
     * Event names, attribute keys and in-memory store keys shared by the methods below; the
     * RESERVED_ATTRIBUTE keys are the ones custom attribute calls refuse.
     */
    public static class Constants {
        public static final String EVENT_EMAIL_UNSUBSCRIBE = "marketing_email_unsubscribe";
        public static final String ATTRIBUTE_EMAIL_UNSUBSCRIBE = "app_marketing_email_unsubscribe";
        public static final String EVENT_RATE_APP = "rate_app";
        public static final String ATTRIBUTE_RATE = "rate";
        public static final String EVENT_RETAINED_D1 = "retained_d1";
        public static final String EVENT_RETAINED_D3 = "retained_d3";
        public static final String EVENT_RETAINED_D7 = "retained_d7";
        public static final String EVENT_RETAINED_D14 = "retained_d14";
        public static final String EVENT_RETAINED_D30 = "retained_d30";
        public static final String EVENT_RETAINED_D60 = "retained_d60";

        public static final String RESERVED_ATTRIBUTE_FirstName = "$FirstName";
        public static final String RESERVED_ATTRIBUTE_LastName = "$LastName";
        public static final String RESERVED_ATTRIBUTE_Gender = "$Gender";
        public static final String RESERVED_ATTRIBUTE_Mobile = "$Mobile";
        public static final String RESERVED_ATTRIBUTE_City = "$City";
        public static final String RESERVED_ATTRIBUTE_State = "$State";
        public static final String RESERVED_ATTRIBUTE_Country = "$Country";
        public static final String RESERVED_ATTRIBUTE_Zip = "$Zip";
        public static final String RESERVED_ATTRIBUTE_Date_of_birth  = "dob";
        public static final String RESERVED_ATTRIBUTE_Main_currency_balance = "main_currency_balance";
        public static final String RESERVED_ATTRIBUTE_Level = "level";
        public static final String RESERVED_ATTRIBUTE_Creation_time = "creation_time";
        public static final String RESERVED_ATTRIBUTE_Last_purchase_amount = "last_purchase_amount";
        public static final String RESERVED_ATTRIBUTE_Last_purchase_date = "last_purchase_date";
        public static final String RESERVED_ATTRIBUTE_Currency_type = "currency_type";
        public static final String RESERVED_ATTRIBUTE_Total_purchases_count = "total_purchases_count";
        public static final String RESERVED_ATTRIBUTE_Total_purchases_amount = "total_purchases_amount";
        public static final String RESERVED_ATTRIBUTE_App_ver = "app_ver";
        public static final String RESERVED_ATTRIBUTE_App_segmentation_label = "app_segmentation_label";
        public static final String RESERVED_ATTRIBUTE_Ltv_12m = "ltv_12m";
        public static final String RESERVED_ATTRIBUTE_Ltv_18m = "ltv_18m";
        public static final String RESERVED_ATTRIBUTE_Ltv_retarget = "ltv_retarget";
        public static final String RESERVED_ATTRIBUTE_PS_host_email = "ps_host_email";
        public static final String RESERVED_ATTRIBUTE_PS_support_code = "ps_support_code";
        public static final String RESERVED_ATTRIBUTE_PS_myvip_tier = "ps_myvip_tier";
        public static final String RESERVED_ATTRIBUTE_PS_lp_balance = "ps_lp_balance";
        public static final String MEMORY_KEY_FOR_VIP_TIER = "tay_vip_tier";
        public static final String MEMORY_KEY_FOR_LEVEL = "tay_level";
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT = "tay_total_purchases_count";
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT = "bi_and_tay_total_purchases_amount";
        public static final String MEMORY_KEY_FOR_TOTAL_AD_REVENUE = "bi_and_tay_total_ad_revenue";
        public static final String MEMORY_KEY_FOR_TOTAL_AD_VIEWS = "bi_and_tay_total_ad_views";
        public static final String PS_SDK_GUEST_ID = "pssdk_guest_id";
    }//end class

    /**
     * Integer codes written to the user as "app_limited_tracking": 1 when tracking is enabled, 0
     * when disabled; Undetermined is only the starting value and is never written.
     */
    public enum PSAppTrackingState {
        Undetermined(-1),
        Disabled(0),
        Enabled(1);

        public final Integer value;
        PSAppTrackingState(Integer value) {this.value = value;}
    }//end enum

    /**
     * Codes written to the user as "app_push_enabled" with the same 1/0 meaning; Undetermined is
     * only the starting value.
     */
    public enum PSPushNotificationState {
        Undetermined(-1),
        Disabled(0),
        Enabled(1);

        public final int value;

        PSPushNotificationState(int value) {
            this.value = value;
        }
    }//end enum

    /**
     * Turns a Date into its ISO 8601 string before storing it, so date attributes are always
     * strings; any other value, numbers included, is passed through unchanged.
     */
    public void setUserAttribute(@NotNull PSCDPUser user, String key, Object value) {
        if (value instanceof Date) {
            user.setUserAttribute(key, DateUtilities.getISO8601StringFromTimestamp((Date) value));
        } else {
            user.setUserAttribute(key, value);
        }
    }
    //SDK API

    @Override
    public String getCustomerGuestId() {

        // Gives the same guest id on every call once stored, because the first call saves the
        // device vendor identifier in the secured store and later calls read it back.
        try {
            @Nullable PSKeyValueStore secureKeyValueStore = this.getServicePersistence().getSecuredKeyValueStore();
            if (secureKeyValueStore.containsValueForKey(Constants.PS_SDK_GUEST_ID)) {
                return (String)secureKeyValueStore.objectForKey(Constants.PS_SDK_GUEST_ID);
            }
            String createdGuestId =  this.getServiceDeviceInfo().getIdentifierForVendor();
            secureKeyValueStore.setObjectForKey(Constants.PS_SDK_GUEST_ID, createdGuestId);
            return createdGuestId;
        } catch (UnsupportedObjectException e) {
            // A store that refuses the value is reported through the stack trace, and the caller
            // gets null instead of an id.
            this.handleUnsupportedObjectException(e);
            return null;
        }
    }

    @Override
    public void globalEmailUnsubscribe(boolean value){
        // Both events share one timestamp so the two copies of the same action carry the same
        // time.
        Date sentDate = new Date();
        // The flag travels as the text "true" or "false", since event attributes are strings.
        String stringValue = value ? "true" : "false";

        // The info event carries no attributes; only the action event below holds the unsubscribe
        // flag.
        PSInfoEvent infoEvent = new PSInfoEvent(Constants.EVENT_EMAIL_UNSUBSCRIBE, sentDate);

        PSActionEvent actionEvent = new PSActionEvent(Constants.EVENT_EMAIL_UNSUBSCRIBE, sentDate);
        actionEvent.addAttribute(Constants.ATTRIBUTE_EMAIL_UNSUBSCRIBE, stringValue);

        PSServiceEventBus evenBus = this.getEventBus();
        // The info event is published before the action event, both under the unsubscribe event
        // name.
        evenBus.publishEvent(Constants.EVENT_EMAIL_UNSUBSCRIBE, null, infoEvent);

        evenBus.publishEvent(Constants.EVENT_EMAIL_UNSUBSCRIBE, null, actionEvent);

    }//end globalEmailUnsubscribe()

    @Override
    public void rateApp(int rate){
        Date sentDate = new Date();
        // For example a rate of 4 is sent as "4" on both events.
        String stringValue = String.valueOf(rate);

        PSInfoEvent infoEvent = new PSInfoEvent(Constants.EVENT_RATE_APP, sentDate);
        infoEvent.addAttribute(Constants.ATTRIBUTE_RATE, stringValue);

        PSActionEvent actionEvent = new PSActionEvent(Constants.EVENT_RATE_APP, sentDate);
        actionEvent.addAttribute(Constants.ATTRIBUTE_RATE, stringValue);

        PSServiceEventBus eventBus = this.getEventBus();
        eventBus.publishEvent(Constants.EVENT_RATE_APP, null, infoEvent);
        eventBus.publishEvent(Constants.EVENT_RATE_APP, null, actionEvent);

    }//end rateApp()

    /**
     * Reads the raw attribute as stored, so its type depends on who wrote it; null when there is
     * no current user or no such key.
     */
    public Object getUserAttribute(final @NotNull String key) {
        final PSCDPUser user = this.getCurrentUser();
        return (user != null) ? user.getUserAttributes().get(key) : null;
    }//end getUserAttribute()

    @Override
    public PSGender getGender() {
        try {
            final PSCDPUser user = this.getCurrentUser();
            if (user == null) {
                return PSGender.UNKNOWN;
            }

            final @Nullable String genderString = user.getGender();
            if (genderString == null) {
                return PSGender.UNKNOWN;
            }

            // The stored text is uppercased to match a PSGender constant, for example "female"
            // becomes "FEMALE"; text matching no constant makes valueOf throw, which is caught and
            // returned as UNKNOWN.
            return PSGender.valueOf(genderString.toUpperCase(Locale.getDefault()));
        } catch (final IllegalArgumentException ex) {
            return PSGender.UNKNOWN;
        }
    }//end getGender()

    @Override
    public void setGender(final @NotNull PSGender newGender) {
        // throwNullValueException always throws, so the steps below never run with a null gender.
        if (newGender == null){
            throwNullValueException("gender");
        }

        // UNKNOWN is not written, so the gender already stored is left as it was.
        if (newGender == PSGender.UNKNOWN) {
            return;
        }

        // Stored as the lowercase constant name, which getGender uppercases again when reading it
        // back.
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Gender, newGender.name().toLowerCase(Locale.getDefault()));
    }//end setGender()

    @Override
    public @Nullable String getMobilePhoneNumber() {
        PSCDPUser user = this.getCurrentUser();
        return (user != null) ? user.getMobilePhoneNumber() : null;
    }//end getMobilePhoneNumber()


    @Override
    public void setMobilePhoneNumber(@NotNull String countryCode, @NotNull String areaCode, @NotNull String phoneNumber) {
        // Only the first null argument is reported, checked in the order country code, area code,
        // phone number.
        if (countryCode == null){
            throwNullValueException("countryCode");
        } else if (areaCode == null) {
            throwNullValueException("areaCode");
        } else if (phoneNumber == null){
            throwNullValueException("phoneNumber");
        }

        // The three parts are combined into one string by StringUtilities.formatTelephone before
        // storing.
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Mobile, StringUtilities.formatTelephone(countryCode, areaCode, phoneNumber));
    }//end setMobilePhoneNumber()

    @Override
    public @Nullable String getFirstName() {
        PSCDPUser user = this.getCurrentUser();
        return (user != null) ? user.getFirstName() : null;
    }//end getFirstName()


    @Override
    public void setFirstName(@NotNull String firstName) {
        // Like the other string setters, a null value throws PSInvalidArgumentsException with code
        // 3002 and stores nothing.
        if (firstName == null){
            throwNullValueException("firstName");
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_FirstName, firstName);
    }//end setFirstName()

    @Override
    public @Nullable String getLastName() {
        PSCDPUser user = this.getCurrentUser();
        return (user != null) ? user.getLastName() : null;
    }//end getLastName()

    @Override
    public void setLastName(@NotNull String lastName) {
        if (lastName == null){
            throwNullValueException("lastName");
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_LastName, lastName);
    }//end setLastName()

    @Override
    public @Nullable String getPlayerNetworkId() {
        PSCDPUser user = this.getCurrentUser();
        return (user != null) ? user.getPlayerNetworkId() : null;
    }//end getPlayerNetworkId()

    @Override
    public @Nullable String getCity() {
        PSCDPUser user =  this.getCurrentUser();
        return (user != null) ? user.getCity() : null;
    }//end getCity()


    @Override
    public void setCity(@NotNull String city) {
        if (city == null){
            throwNullValueException("city");
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_City, city);
    }//end setCity()

    @Override
    public @Nullable String getState() {
        PSCDPUser user =  this.getCurrentUser();
        return (user != null) ? user.getState() : null;
    }//end getState()


    @Override
    public void setState(@NotNull String state) {
        if (state == null){
            throwNullValueException("state");
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_State, state);
    }//end setState()

    @Override
    public @Nullable String getZipCode() {
        PSCDPUser user =  this.getCurrentUser();
        return (user != null) ? user.getZip() : null;
    }//end getZipCode()


    @Override
    public void setZipCode(@NotNull String zipCode) {
        if (zipCode == null){
            throwNullValueException("zipCode");
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Zip, zipCode);
    }//end setZipCode()

    @Override
    public @Nullable String getCountry() {
        PSCDPUser user =  this.getCurrentUser();
        return (user != null) ? user.getCountry() : null;
    }//end getCountry()


    @Override
    public void setCountry(@NotNull String country) {
        if (country == null){
            throwNullValueException("country");
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Country, country);
    }//end setCountry()

    @Override
    public @Nullable Date getBirthDate() {
        // Accepts three stored forms: a Date, a Long taken as epoch milliseconds, or an ISO 8601
        // string; any other type or a missing value gives null.
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Date_of_birth);
        Date result = null;
        if (reservedAttribute instanceof Date){
            result = (Date) reservedAttribute;
        } else if (reservedAttribute instanceof Long){
            Long tmp = (Long) reservedAttribute;
            result = new Date(tmp);
        }else if (reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            // setBirthDate stores an ISO string, so values written by this class are read back
            // through this branch.
            result = DateUtilities.getTimestampFromISO8601String(tmp);
        }

        return result;
    }//end getBirthDate()


    @Override
    public void setBirthDate(@NotNull Date birthDate){
        if (birthDate == null){
            throwNullValueException("birthDate");
        }
        // Saved as an ISO 8601 string rather than a Date.
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Date_of_birth, DateUtilities.getISO8601StringFromTimestamp(birthDate));
    }//end setBirthDate()

    @Override
    public @Nullable Double getMainCurrencyBalance() {

        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Main_currency_balance);
        Double result = null;
        // setMainCurrencyBalance stores a boxed Double, which is read here unchanged; a string is
        // parsed, and any other type gives null.
        if (reservedAttribute instanceof Double){
            result = (Double) reservedAttribute;
        }else if (reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = NumberUtilities.parseNullableDouble(tmp);
        }
        return result;
    }//end getMainCurrencyBalance()


    @Override
    public void setMainCurrencyBalance(double mainCurrencyBalance){
        // The double is boxed to Double when passed as Object, matching the Double branch of the
        // getter.
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Main_currency_balance, mainCurrencyBalance);
    }//end setMainCurrencyBalance()

    @Override
    public @Nullable Long getLevel() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Level);
        Long result = null;
        // A long set by setLevel is boxed to Long and read here unchanged; strings are parsed, and
        // other numeric types such as Integer give null.
        if (reservedAttribute instanceof Long){
            result = (Long) reservedAttribute;
        }else if (reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = NumberUtilities.parseNullableLong(tmp);
        }
        return result;
    }//end getLevel()


    @Override
    public void setLevel(long level){
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Level, level);
        // The level is also written to the in-memory store, where a store failure is printed and
        // does not undo the user attribute.
        this.setValueToMemoryStore(Constants.MEMORY_KEY_FOR_LEVEL, level);
    }//end setLevel()

    @Override
    public @Nullable Date getCreationTime() {
        // Same three accepted forms as the birth date: Date, Long epoch milliseconds, or ISO 8601
        // string.
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Creation_time);
        Date result = null;

        if (reservedAttribute instanceof Date){
            result = (Date) reservedAttribute;
        } else if (reservedAttribute instanceof Long){
            Long tmp = (Long)reservedAttribute;
            result = new Date(tmp);
        }else if (reservedAttribute instanceof  String){
            String tmp = (String) reservedAttribute;
            result = DateUtilities.getTimestampFromISO8601String(tmp);
        }

        return result;
    }//end getCreationTime()

    @Override
    public void setCreationTime(@NotNull Date creationTime){

        if (creationTime == null){
            throwNullValueException("creationTime");
        }
        // The attribute is stored before the retention check, which is based on the given creation
        // time and today's date.
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Creation_time, DateUtilities.getISO8601StringFromTimestamp(creationTime));
        this. sendRetainEvent(creationTime);

    }//end setCreationTime()

    @Override
    public @Nullable Double getLastPurchaseAmount() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Last_purchase_amount);
        Double result = null;
        if (reservedAttribute instanceof Double){
            result = (Double)reservedAttribute;
        } else if (reservedAttribute instanceof String){
            String tmp = (String)reservedAttribute;
            result = NumberUtilities.parseNullableDouble(tmp);
        }
        return result;
    }//end getLastPurchaseAmount()

    @Override
    public void setLastPurchaseAmount(double lastPurchaseAmount, @NotNull String currencyType){
        // The currency type is written together with the amount and replaces any currency stored
        // earlier.
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Last_purchase_amount,lastPurchaseAmount);
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Currency_type, currencyType);

    }//end setLastPurchaseAmount()

    @Override
    public @Nullable Date getLastPurchaseDate() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Last_purchase_date);
        Date result = null;

        // Decoded the same way as the other date attributes; setLastPurchaseDate writes an ISO
        // string.
        if (reservedAttribute instanceof Date){
            result = (Date) reservedAttribute;
        }else if (reservedAttribute instanceof Long){
            Long tmp = (Long)reservedAttribute;
            result = new Date(tmp);
        }else if (reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = DateUtilities.getTimestampFromISO8601String(tmp);
        }
        return result;
    }//end getLastPurchaseDate()

    @Override
    public void setLastPurchaseDate(@NotNull Date lastPurchaseDate){
        if (lastPurchaseDate == null){
            throwNullValueException("lastPurchaseDate");
        }
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Last_purchase_date, DateUtilities.getISO8601StringFromTimestamp(lastPurchaseDate));
    }//end setLastPurchaseDate()

    @Override
    public @Nullable String getCurrencyType() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Currency_type);
        // Unlike the other getters, a missing or non-string value gives an empty string, not null.
        String result = "";

        if (reservedAttribute instanceof String){
            result = (String) reservedAttribute;
        }
        return result;
    }//end getCurrencyType()

    @Override
    public @Nullable Long getTotalPurchaseCount() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_count);
        Long result = null;

        // setTotalPurchaseCount stores a Long, while event increments go through the user object,
        // so the stored type can differ; only Long and String are read.
        if (reservedAttribute instanceof Long){
            result = (Long) reservedAttribute;
        }else if (reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = NumberUtilities.parseNullableLong(tmp);
        }
        return result;
    }//end getTotalPurchaseCount()


    @Override
    public void setTotalPurchaseCount(long totalPurchaseCount){
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_count, totalPurchaseCount);
        // Mirrored to the in-memory store under its own key, besides the user attribute.
        this.setValueToMemoryStore(Constants.MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT,totalPurchaseCount);
    }//end setTotalPurchaseCount()

    @Override
    public @Nullable Double getTotalPurchaseAmount(){
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_amount);
        Double result = null;

        // Only Double and String values are recognized; any other type or a missing value gives
        // null.
        if (reservedAttribute instanceof Double){
            result = (Double)reservedAttribute;
        }else if (reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = NumberUtilities.parseNullableDouble(tmp);
        }
        return result;
    }//end getTotalPurchaseAmount()

    @Override
    public void setTotalPurchaseAmount(double totalPurchaseAmount,@NotNull String currencyType){
        // The amount, its currency and the in-memory mirror are all updated on each call.
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_amount,totalPurchaseAmount);
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Currency_type, currencyType);
        this.setValueToMemoryStore(Constants.MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT, totalPurchaseAmount);
    }//end setTotalPurchaseAmount()

    @Override
    public @Nullable String getAppVersion() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_App_ver);
        // Only string values are returned; any other stored type reads as null.
        return (reservedAttribute instanceof String) ? (String) reservedAttribute : null;
    }//end getAppVersion()

    @Override
    public void setAppVersion(@NotNull String appVersion){
        if (appVersion == null){
            throwNullValueException("appVersion");
        }
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_App_ver, appVersion);
    }//end setAppVersion()

    @Override
    public @Nullable String getAppSegmentationLabel() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_App_segmentation_label);
        return (reservedAttribute instanceof String) ? (String)reservedAttribute : null;
    }//end getAppSegmentationLabel()

    @Override
    public void setAppSegmentationLabel(@NotNull String appSegmentationLabel){
        if (appSegmentationLabel == null){
            // The reported key name is the attribute name itself, not the parameter name.
            throwNullValueException("app_segmentation_label");
        }
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_App_segmentation_label, appSegmentationLabel);
    }//end setAppSegmentationLabel()

    @Override
    public @Nullable Long getLtv12m() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Ltv_12m);
        Long result = null;
        // Ltv values are read as Long or parsed from a String; any other type gives null.
        if (reservedAttribute instanceof Long){
            result = (Long) reservedAttribute;
        } else if(reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = NumberUtilities.parseNullableLong(tmp);
        }
        return  result;
    }//end getLtv12m()

    @Override
    public void setLtv12m(long ltv12m){
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Ltv_12m, ltv12m);
    }//end setLtv12m()

    @Override
    public @Nullable Long getLtv18m() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Ltv_18m);
        Long result = null;
        if (reservedAttribute instanceof Long){
            result = (Long) reservedAttribute;
        } else if(reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = NumberUtilities.parseNullableLong(tmp);
        }
        return  result;
    }//end getLtv18m()

    @Override
    public void setLtv18m(long ltv18m){
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Ltv_18m, ltv18m);
    }//end setLtv18m()

    @Override
    public @Nullable Long getLtvRetarget() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_Ltv_retarget);
        Long result = null;
        if (reservedAttribute instanceof Long){
            result = (Long) reservedAttribute;
        } else if(reservedAttribute instanceof String){
            String tmp = (String) reservedAttribute;
            result = NumberUtilities.parseNullableLong(tmp);
        }
        return  result;
    }//end getLtvRetarget()

    @Override
    public void setLtvRetarget(long ltvRetarget){
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_Ltv_retarget, ltvRetarget);
    }//end setLtvRetarget()

    @Override
    public @Nullable String getPSHostEmail() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_host_email);
        return (reservedAttribute instanceof String) ? (String)reservedAttribute : null;
    }//end getPSHostEmail()

    @Override
    public void setPSHostEmail(@NotNull String hostEmail){
        if (hostEmail == null){
            throwNullValueException("hostEmail");
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_host_email, hostEmail);
    }//end setPSHostEmail()

    @Override
    public @Nullable String getPSSupportCode() {
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_support_code);
        return (reservedAttribute instanceof String) ? (String)reservedAttribute : null;
    }//end getPSSupportCode()

    @Override
    public void setPSSupportCode(String hostSupportCode){

        // Unlike the other string setters, a null code is ignored silently instead of throwing.
        if (hostSupportCode == null){
            return;
        }

        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_support_code, hostSupportCode);
    }//end setPSSupportCode()

    @Override
    public Object getCustomAppAttribute(String key){
        // Custom attributes live under an "app_" prefix, for example key "score" is read from
        // "app_score"; the key is not validated on reads.
        String formattedKey = this.getFormattedKey(key);
        return this.getUserAttribute(formattedKey);
    }//end getCustomAppAttribute()

    @Override
    public void setCustomAppAttribute(String key, String value) {
        // Each typed overload funnels into privateSetCustomAppAttribute, which validates the key
        // and stores Date values as ISO strings.
        privateSetCustomAppAttribute(key, value);
    }//end setCustomAppAttribute()

    @Override
    public void setCustomAppAttribute(String key, Number value) {
        privateSetCustomAppAttribute(key, value);
    }//end setCustomAppAttribute()

    @Override
    public void setCustomAppAttribute(String key, Date value) {
        privateSetCustomAppAttribute(key, value);
    }//end setCustomAppAttribute()

    @Override
    public void removeCustomAppAttribute(String key){
        // Only the reserved name check applies here; the prefix and character checks of the setter
        // are not repeated before removal.
        if (this.isReservedAttribute(key)){
            throw new PSInvalidArgumentsException("Reserved attribute: Please use the designated method for this attribute");
        }
        String formattedKey = this.getFormattedKey(key);

        PSCDPUser user = this.getCurrentUser();

        // Nothing is removed when there is no current user.
        if (user != null) {
            user.removeUserAttribute(formattedKey);
        }
    }//end removeCustomAppAttribute()

    /**
     * Returns null when the attribute is absent, 1.0 when it is present but empty, so an empty
     * value counts as a single unit, and otherwise the result of
     * NumberUtilities.parseNullableDouble.
     */
    private Double getDoubleAttribute(@NotNull PSCustomerEvent event, @NotNull String key){
        String value = event.getAttribute(key);

        if (value != null) {
            return value.isEmpty() ? 1.0 : NumberUtilities.parseNullableDouble(value);
        }

        return null;
    }//end getDoubleAttribute()

    /**
     * Same rule as getDoubleAttribute for longs: absent gives null, empty gives 1, and anything
     * else is parsed.
     */
    private Long getLongAttribute(@NotNull PSCustomerEvent event, @NotNull String key){
        String  value = event.getAttribute(key);

        if (value != null){
            return value.isEmpty() ? 1L : NumberUtilities.parseNullableLong(value);
        }

        return null;
    }//end getLongAttribute()

    @Override
    public @Nullable Double getLPBalance() {

        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_lp_balance);

        // A Double is returned as is, a String such as the one stored by handleRewardCompleteEvent
        // is parsed, and any other value, including a missing one, gives 0.0.
        return  reservedAttribute instanceof Double
                ? (Double) reservedAttribute
                :  reservedAttribute instanceof  String
                ? NumberUtilities.parseNullableDouble((String) reservedAttribute)
                : Double.valueOf(0.0);
    }//end getLPBalance()

    @Override
    public void setLPBalance(double lpBalance){
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_lp_balance,lpBalance);
    }//end setLPBalance()

    //VIP TIER
    @Override
    public @Nullable Integer getMyVIPTier(){
        Object reservedAttribute = this.getUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_myvip_tier);
        // An Integer from setMyVIPTier is returned as is, a string is parsed, and anything else,
        // including a missing value, gives 0.
        return reservedAttribute instanceof Integer
                ? (Integer) reservedAttribute
                : reservedAttribute instanceof String
                ? NumberUtilities.parseNullableInt((String) reservedAttribute)
                : Integer.valueOf(0);

    }//end getMyVIPTier()

    @Override
    public void setMyVIPTier(int vipTier){
        this.setUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_myvip_tier,vipTier);
        // Mirrored into the in-memory store as well as the user attribute.
        this.setValueToMemoryStore(Constants.MEMORY_KEY_FOR_VIP_TIER, vipTier);
    }//end setMyVIPTier()

    /**
     * Reads purchase data from the event's attributes, whose keys are the reserved attribute
     * names, and updates the user only for fields that are present and usable.
     */
    private void handleECommerceCompleteEvent(PSCustomerEvent event){
        PSCDPUser user = this.getCurrentUser();
        if (user == null){
            return;
        }

        // The price is used both for the last purchase amount and, when the total amount is empty,
        // as the increment for it.
        Double productPrice = NumberUtilities.parseNullableDouble(event.getAttribute(Constants.RESERVED_ATTRIBUTE_Last_purchase_amount));
        String currencyType = event.getAttribute(Constants.RESERVED_ATTRIBUTE_Currency_type);
        String lastPurchaseDateStr = event.getAttribute(Constants.RESERVED_ATTRIBUTE_Last_purchase_date);
        // The date attribute is taken as epoch milliseconds, not an ISO string; a value that does
        // not parse leaves the stored date unchanged.
        Long lastPurchaseDate = NumberUtilities.parseNullableLong(lastPurchaseDateStr);
        String totalPurchaseCountStr = event.getAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_count);
        String totalPurchaseAmountStr = event.getAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_amount);

        // The last purchase amount needs both a parsed price and a non-empty currency, since the
        // setter stores both together.
        if (productPrice != null && currencyType != null && !currencyType.isEmpty()) {
            this.setLastPurchaseAmount(productPrice, currencyType);
        }

        if (lastPurchaseDateStr != null && lastPurchaseDate != null) {
            this.setLastPurchaseDate(new Date(lastPurchaseDate));
        }

        // Three cases: a number sets the total count outright, an empty string adds one, and an
        // absent attribute leaves the count alone.
        if (totalPurchaseCountStr != null) {
            if (totalPurchaseCountStr.length() > 0) {
                Long totalPurchases = NumberUtilities.parseNullableLong(totalPurchaseCountStr);
                if (totalPurchases != null) {
                    // Goes through the public setter so the in-memory mirror of the count is
                    // updated as well.
                    this.setTotalPurchaseCount(totalPurchases.intValue());
                }
            } else {
                // The increment is applied on the user object directly, so it does not update the
                // in-memory mirror or queue a push state check.
                user.incrementUserAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_count, 1);
            }
        }

        // The total amount is touched only with a non-empty currency. For example price "4.99",
        // currency "USD" and an empty total amount add 4.99 to the stored total, while a total
        // amount of "120" replaces it with 120.
        if (totalPurchaseAmountStr != null && currencyType != null && !currencyType.isEmpty()) {
            if (totalPurchaseAmountStr.length() > 0) {
                Double totalPurchases = NumberUtilities.parseNullableDouble(totalPurchaseAmountStr);
                if (totalPurchases != null) {
                    this.setTotalPurchaseAmount(totalPurchases, currencyType);
                }
            } else {
                if (productPrice != null) {
                    user.incrementUserAttribute(Constants.RESERVED_ATTRIBUTE_Total_purchases_amount, productPrice);
                }
            }
        }

    }//end handleECommerceCompleteEvent()

    /**
     * An empty "no_balance_count" attribute adds 1, a numeric one adds that many, and an absent
     * one changes nothing.
     */
    private void handleNoBalanceEvent(PSCustomerEvent event){
        PSCDPUser user = this.getCurrentUser();
        if (user == null){
            return;
        }

        Long noBalanceCount = getLongAttribute(event, "no_balance_count");

        if (noBalanceCount != null) {
            user.incrementUserAttribute("no_balance_count", noBalanceCount.intValue());
        }
    }//end handleNoBalanceEvent()

    private void handleRewardCompleteEvent(PSCustomerEvent event){

        PSCDPUser user = this.getCurrentUser();
        if (user == null){
            return;
        }

        // The event tag, when present, becomes the user tag.
        String inGameCurrencyNameStr = event.getTag();

        if (inGameCurrencyNameStr != null) {
            user.setUserTag(inGameCurrencyNameStr);
        }

        String lpBalanceStr = event.getAttribute("lp_balance");

        if (lpBalanceStr != null) {
            // The balance is stored as the raw string from the event; getLPBalance parses such
            // strings when read.
            user.setUserAttribute(Constants.RESERVED_ATTRIBUTE_PS_lp_balance, lpBalanceStr);
        }
    }//end handleRewardCompleteEvent()

    private void handleCollectDailyBonusEvent(PSCustomerEvent event){
        PSCDPUser user = this.getCurrentUser();
        if (user == null){
            return;
        }

        // An empty attribute reads as 1.0 through getDoubleAttribute; any fraction in the count is
        // dropped by intValue below, so "2.7" adds 2.
        Double lastDialyRewardAmount = getDoubleAttribute(event,"last_daily_bonus_amount");
        Double totalDailyBonusCount = getDoubleAttribute(event, "total_daily_bonus_count");

        if (lastDialyRewardAmount != null) {
            // The last amount replaces the stored value, while the count below is added to the
            // running total.
            user.setUserAttribute("last_daily_bonus_amount", lastDialyRewardAmount);
        }

        if (totalDailyBonusCount != null) {
            user.incrementUserAttribute("total_daily_bonus_count", totalDailyBonusCount.intValue());
        }
    }//end handleCollectDailyBonusEvent()

    private void handleCollectTimeRewardEvent(PSCustomerEvent event){
        PSCDPUser user = this.getCurrentUser();
        if (user == null){
            return;
        }

        // Same handling as the daily bonus, under the time bonus attribute keys.
        Double lastDialyRewardAmount = getDoubleAttribute(event, "last_time_bonus_amount");
        Double totalDailyBonusCount = getDoubleAttribute(event, "total_time_bonus_count");

        if (lastDialyRewardAmount != null) {
            user.setUserAttribute("last_time_bonus_amount", lastDialyRewardAmount);
        }

        if (totalDailyBonusCount != null) {
            user.incrementUserAttribute("total_time_bonus_count", totalDailyBonusCount.intValue());
        }
    }//end handleCollectTimeRewardEvent()

    /**
     * Sends a single "action" parameter holding the event name to the BI service.
     */
    private  void sendToBi(String action){
        PSServiceBi serviceBi = this.getServiceBi();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);

        serviceBi.sendClientDataToBi(params);

    }//end sendToBi()

    /**
     * Publishes and reports to BI only when the bus allows the event under the once-per-install
     * limit, so each name is sent at most once per install however often this is called.
     */
    public void sendAdditionalLoginEvents(String eventName, Date creationTime){

        PSInfoEvent infoEvent = new PSInfoEvent(eventName, creationTime);
        PSServiceEventBus eventBus = this.getEventBus();
        if (eventBus.canPublishEvent(infoEvent, null, PSEventLimitationType.ONCE_PER_INSTALL)) {
            eventBus.publishEvent(eventName, null, infoEvent, PSEventLimitationType.ONCE_PER_INSTALL);
            this.sendToBi(eventName);
        }

    }//end sendAdditionalLoginEvents()
    /**
     * Only exact calendar-day gaps of 1, 3, 7, 14, 30 or 60 send an event; for example a creation
     * time three calendar days before today sends retained_d3, while a gap of 2 or 4 sends
     * nothing.
     */
    public void sendRetainEvent(Date creationTime) {
        Date now  = new Date();
        int daysDifference = DateUtilities.countCalendarDaysBetweenDates(creationTime, now);
        switch (daysDifference){
            case 1:
                // The event is dated now, not at the creation time.
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D1, now);
                break;
            case 3:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D3, now);
                break;
            case 7:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D7, now);
                break;
            case 14:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D14, now);
                break;
            case 30:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D30, now);
                break;
            case 60:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D60, now);
                break;
        }
    }//end sendRetainEvent()


    /**
     * Routes bus events by name to the handlers above; any other name updates the user generically
     * unless it is listed in the in-memory exclusion set.
     */
    public  void handleEvent(@NotNull PSCustomerEvent event){
        switch (event.getName()){
            case "collect_daily_bonus":
                handleCollectDailyBonusEvent(event);
                break;
            case "collect_time_reward":
                handleCollectTimeRewardEvent(event);
                break;
            case "purchase_complete":
                handleECommerceCompleteEvent(event);
                break;
            case "no_balance":
                handleNoBalanceEvent(event);
                break;
            case "ps_reward_purchase_complete":
                handleRewardCompleteEvent(event);
                break;
            default:
                // The exclusion set is read on every unmatched event, so changes to it in the
                // in-memory store take effect on the next event.
                Set<String> eventsSet = this.getFilterEventsValueFromMemoryStore();
                if (eventsSet.contains(event.getName())){
                    return;
                }
                handleGeneralCustomerEvent(event);
        }

    }//end handleEvent

    /**
     * Copies every event attribute onto the user under its own key, with no "app_" prefix or
     * reserved name check, then applies the event tag.
     */
    private void handleGeneralCustomerEvent(PSCustomerEvent event) {
        HashMap<String, String> takeoverAttributes = event.getAttributes();

        if (takeoverAttributes != null) {
            for (Map.Entry<String, String> entry : takeoverAttributes.entrySet()) {
                // Each write goes through setUserAttribute, which skips silently without a user
                // and queues a push state check per attribute.
                this.setUserAttribute(entry.getKey(), entry.getValue());
            }
        }

        // Takeover tag if exists.
        String takeoverTag = event.getTag();
        PSCDPUser user = this.getCurrentUser();

        if ((takeoverTag != null) && (user != null)) {
            user.setUserTag(takeoverTag);
        }
    }//end handleGeneralCustomerEvent()

    public void registerToEventBus(){
        PSServiceEventBus eventBus = this.getEventBus();

        // Every event of this class delivered by the bus is passed to handleEvent.
        eventBus.register(PSCustomerEvent.class, customerEvent -> this.handleEvent((PSCustomerEvent) customerEvent));
    }//end registerToEventBus()

    public void setAppPushState() {
        // Reads the device setting on a background thread, and writes it only when it differs from
        // the last recorded state and a user exists.
        this.getDispatchHandler().asyncDispatchToBackground(() -> {
            PSPushNotificationState currentState = this.getServiceDeviceInfo().isPushNotificationsEnabled()
                    ? PSPushNotificationState.Enabled
                    : PSPushNotificationState.Disabled;
            PSCDPUser currentUser = this.getCurrentUser();
            // With no current user the recorded state is left unchanged, so a later call still
            // sees a difference and writes it.
            if (this.getPushNotificationState() != currentState && currentUser != null) {
                currentUser.setUserAttribute("app_push_enabled", currentState.value);
                setPushNotificationState(currentState);
            }
        });
    }//end setAppPushState


    public void setAppLimitedTrackingState() {
        // Same pattern as the push check, for the advertising tracking setting.
        this.getDispatchHandler().asyncDispatchToBackground(() -> {
            PSCDPUser user = this.getCurrentUser();

            // Returning before the check leaves the recorded state unchanged, so the next call
            // tries again.
            if (user == null) {
                return;
            }

            PSAppTrackingState currentState = this.getServiceDeviceInfo().isAdvertisingTrackingEnabled() ? PSAppTrackingState.Enabled : PSAppTrackingState.Disabled;

            if (this.getAppTrackingState() != currentState) {
                user.setUserAttribute("app_limited_tracking", currentState.value);
                mAppTrackingState = currentState;
            }
        });
    }//end setAppLimitedTrackingState()

    public void  throwNullValueException(String key) {
        // Always throws, with error code 3002 and the given key in the message, so callers never
        // continue past it.
        throw new PSInvalidArgumentsException("Null attribute: Please provide attribute for the key: "+key+".",3002);
    }//end throwNullValueException()

    /**
     * May return null when the platform has no user; every caller here checks for that before use.
     */
    public PSCDPUser getCurrentUser() {
        return this.getContentDeliveryPlatform().getCurrentUser();
    }//end getCurrentUser()

    public String getFormattedKey(@NotNull String key){
        // Adds the "app_" prefix that separates custom attributes from reserved ones.
        return  "app_"+key;
    }//end getFormattedKey()

    @Override
    public boolean isLoggedIn() {
        PSCDPUser user =  this.getCurrentUser();
        // Reports false when there is no current user.
        return (user != null) ? user.isLoggedIn() : false;
    }//end isLoggedIn()

    @Override
    public boolean isAnonymous() {
        PSCDPUser user =  this.getCurrentUser();
        return (user != null) ? user.isAnonymous() : false ;
    }//end isAnonymous()

    public Set<String> getFilterEventsValueFromMemoryStore(){
        @Nullable Set<String> object;
        // The stored object is cast to a set of strings without a type check.
        object = (Set<String>) this.getServicePersistence().getInMemoryKeyValueStore().objectForKey("excludeUserAttributeChangeEvent");

        // An absent entry gives an empty set, so no event is excluded.
        return object == null ? Collections.emptySet() : object;
    }//end getFilterEventsValueFromMemoryStore()

    private void setValueToMemoryStore(String key, Object value) {
        try {
            // A store that refuses the value only prints the stack trace; callers carry on without
            // the mirrored value.
            this.getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(key,value);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }//end setValueToMemoryStore()

    public boolean hasInvalidCharacters(String key){
        // matches() needs the whole key to be lowercase letters, digits or underscores; for
        // example "high_score" passes and "HighScore" fails, and an empty key also passes.
        Pattern pattern = Pattern.compile("[a-z0-9_]*$");
        Matcher matcher = pattern.matcher(key);
        return !matcher.matches();
    }//end hasInvalidCharacters()

    public boolean hasReservedAttributePrefix(String key){
        // Any key starting with "ps" or "ltv" counts as reserved, for example "ps_points" or
        // "ltvalue".
        if (key.startsWith("ps") || key.startsWith("ltv")){
            return true;
        } else{
            return false;
        }
    }//end hasReservedAttributePrefix()

    public Boolean isReservedAttribute(String key){
        // The check uses the key as given, before the "app_" prefix is added.
        return this.getReservedAttributes().get(key) != null;

    }//end isReservedAttribute()

    public HashMap<String, String> getReservedAttributes(){
        // The map is built once and then reused through mReservedAttributes.
        return mReservedAttributes != null ? mReservedAttributes : createReservedAttributesHashMap();
    }//end getReservedAttributes()

    public HashMap<String,String> createReservedAttributesHashMap(){

        // Each reserved name maps to itself, so the map works as a set of names.
        HashMap<String,String> map = new HashMap<>();

        map.put(Constants.RESERVED_ATTRIBUTE_FirstName, Constants.RESERVED_ATTRIBUTE_FirstName);
        map.put(Constants.RESERVED_ATTRIBUTE_LastName, Constants.RESERVED_ATTRIBUTE_LastName);
        map.put(Constants.RESERVED_ATTRIBUTE_Gender, Constants.RESERVED_ATTRIBUTE_Gender);
        map.put(Constants.RESERVED_ATTRIBUTE_Mobile, Constants.RESERVED_ATTRIBUTE_Mobile);
        map.put(Constants.RESERVED_ATTRIBUTE_City, Constants.RESERVED_ATTRIBUTE_City);
        map.put(Constants.RESERVED_ATTRIBUTE_State, Constants.RESERVED_ATTRIBUTE_State);
        map.put(Constants.RESERVED_ATTRIBUTE_Country, Constants.RESERVED_ATTRIBUTE_Country);
        map.put(Constants.RESERVED_ATTRIBUTE_Zip, Constants.RESERVED_ATTRIBUTE_Zip);
        map.put(Constants.RESERVED_ATTRIBUTE_Date_of_birth, Constants.RESERVED_ATTRIBUTE_Date_of_birth);
        map.put(Constants.RESERVED_ATTRIBUTE_Main_currency_balance, Constants.RESERVED_ATTRIBUTE_Main_currency_balance);
        map.put(Constants.RESERVED_ATTRIBUTE_Level, Constants.RESERVED_ATTRIBUTE_Level);
        map.put(Constants.RESERVED_ATTRIBUTE_Creation_time, Constants.RESERVED_ATTRIBUTE_Creation_time);
        map.put(Constants.RESERVED_ATTRIBUTE_Last_purchase_amount, Constants.RESERVED_ATTRIBUTE_Last_purchase_amount);
        map.put(Constants.RESERVED_ATTRIBUTE_Last_purchase_date, Constants.RESERVED_ATTRIBUTE_Last_purchase_date);
        map.put(Constants.RESERVED_ATTRIBUTE_Currency_type, Constants.RESERVED_ATTRIBUTE_Currency_type);
        map.put(Constants.RESERVED_ATTRIBUTE_Total_purchases_count, Constants.RESERVED_ATTRIBUTE_Total_purchases_count);
        map.put(Constants.RESERVED_ATTRIBUTE_Total_purchases_amount, Constants.RESERVED_ATTRIBUTE_Total_purchases_amount);
        map.put(Constants.RESERVED_ATTRIBUTE_App_ver, Constants.RESERVED_ATTRIBUTE_App_ver);
        map.put(Constants.RESERVED_ATTRIBUTE_App_segmentation_label, Constants.RESERVED_ATTRIBUTE_App_segmentation_label);
        map.put(Constants.RESERVED_ATTRIBUTE_Ltv_12m, Constants.RESERVED_ATTRIBUTE_Ltv_12m);
        map.put(Constants.RESERVED_ATTRIBUTE_Ltv_18m, Constants.RESERVED_ATTRIBUTE_Ltv_18m);
        map.put(Constants.RESERVED_ATTRIBUTE_Ltv_retarget, Constants.RESERVED_ATTRIBUTE_Ltv_retarget);
        map.put(Constants.RESERVED_ATTRIBUTE_PS_host_email, Constants.RESERVED_ATTRIBUTE_PS_host_email);
        map.put(Constants.RESERVED_ATTRIBUTE_PS_support_code, Constants.RESERVED_ATTRIBUTE_PS_support_code);
        map.put(Constants.RESERVED_ATTRIBUTE_PS_myvip_tier, Constants.RESERVED_ATTRIBUTE_PS_myvip_tier);
        map.put(Constants.RESERVED_ATTRIBUTE_PS_lp_balance, Constants.RESERVED_ATTRIBUTE_PS_lp_balance);


        mReservedAttributes = map;
        return map;
    }//end createReservedAttributesHashMap()

    public void handleUnsupportedObjectException(@NotNull UnsupportedObjectException ex) {
        ex.printStackTrace();
    }//end handleUnsupportedObjectException()

    public void handleNumberFormatException(@NotNull NumberFormatException ex) {
        ex.printStackTrace();

    }//end handleNumberFormatException

    public void privateSetCustomAppAttribute(String key, Object value) {
        // The checks run in order: exact reserved name, reserved prefix, then allowed characters.
        // For example "level" is refused as reserved, "ps_points" for its prefix, "Score" for its
        // characters, and "high_score" is stored as "app_high_score".
        if (this.isReservedAttribute(key)){
            throw new PSInvalidArgumentsException("Reserved attribute: Please use the designated method for this attribute");
        }
        if (this.hasReservedAttributePrefix(key)){
            throw new PSInvalidArgumentsException("Reserved attribute prefix: Please avoid using \"ps\" or \"ltv\" prefixes");
        }
        if (this.hasInvalidCharacters(key)){
            throw new PSInvalidArgumentsException("Invalid attribute key character: Please use only lowercase, numbers and underscores characters");
        }

        String  formattedKey = this.getFormattedKey(key);
        this.setUserAttribute(formattedKey,value);
    }
}//end class
