package com.jalriria.playlinksdk.configuration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class which stores the configuration for the service_customer.
 */
public class PSCustomerSupportConfiguration
{
    /**
     * Field type names for custom issue fields; what custom issue field map values mean is not
     * defined here.
     */
    public static final String CIF_CHECKBOX_TYPE = "checkbox";
    public static final String CIF_DATE_TYPE = "date";
    public static final String CIF_DROPDOWN_TYPE = "dropdown";
    public static final String CIF_MULTILINE_TYPE = "multiline";
    public static final String CIF_NUMBER_TYPE = "number";
    public static final String CIF_SINGLELINE_TYPE = "singleline";

    public String mDomain;
    public String mAppId;
    public boolean mEnableFullPrivacy;
    public boolean mEnableLogging;
    public ArrayList<String> mSupportTags;
    public HashMap<String, String> mSupportUserData;
    public String mLanguage;
    /**
     * Null when the five-argument constructor is used, as are mSupportTags and mSupportUserData.
     */
    public HashMap<String, Object> mCustomIssueFields;

    /**
     * Constructor which can be used to use the Zendesk SDK with basic configuration
     * @param domain The url for zendesk account associated with the client.
     * @param appId The app id associated with the Android mobile app on Zendesk portal.
     * @param language Language in which the user has currently saved preference
     * @param enableLogging boolean value to decide whether to enable or disable logging.
     * @param enableFullPrivacy boolean value to decide whether to enable or disable full privacy.
     */
    public PSCustomerSupportConfiguration(String domain, String appId, String language, boolean enableLogging, boolean enableFullPrivacy) {
        // Passes null for tags, user data and custom fields, so callers of the getters must handle
        // null.
        this(domain, appId, language, enableLogging, enableFullPrivacy, null, null, null);
    }

    /**
     * Constructor which can be used to use the Zendesk SDK with advanced configuration
     * @param domain The url for zendesk account associated with the client.
     * @param appId The app id associated with the Android mobile app on Zendesk portal.
     * @param language Language in which the user has currently saved preference
     * @param enableLogging boolean value to decide whether to enable or disable logging.
     * @param enableFullPrivacy boolean value to decide whether to enable full privacy.
     * @param supportTags The list of tags name which are used to access the tag id from backend.
     * @param supportUserData The user related data which can be stored inside zendesk portal.
     * @param customIssueFields Fields for the custom log ticket form to be launched.
     */
    public PSCustomerSupportConfiguration(String domain, String appId, String language, boolean enableLogging, boolean enableFullPrivacy,  ArrayList<String> supportTags, HashMap<String, String> supportUserData, HashMap<String, Object> customIssueFields) {
        this.mDomain = domain;
        this.mAppId = appId;
        this.mLanguage = language;
        this.mEnableLogging = enableLogging;
        this.mEnableFullPrivacy = enableFullPrivacy;
        // The lists and maps are stored by reference, not copied, so later caller edits are
        // visible here.
        this.mSupportTags = supportTags;
        this.mSupportUserData = supportUserData;
        this.mCustomIssueFields = customIssueFields;
    }

    /**
     * Getter for the app id of this config object
     * @return The app ID from the Zendesk directory
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * Getter for the custom issue fields of this config object
     * @return The custom issue fields from the Zendesk directory
     */
    public HashMap<String, Object> getCustomIssueFields() {
        return mCustomIssueFields;
    }

    /**
     * Getter for the domain of this config object
     * @return The Domain of this config object
     */
    public String getDomain() {
        return mDomain;
    }

    /**
     * Getter for the full privacy item of this config object
     * @return The full privacy item object of this config object
     */
    public boolean getEnableFullPrivacy() {
        return mEnableFullPrivacy;
    }

    /**
     * Getter for the logging item of this config object
     * @return The logging item object of this config object
     */
    public boolean getEnableLogging() {
        return mEnableLogging;
    }

    /**
     * Getter for the language item of this config object
     * @return The language item of this config object
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Getter for the support tags of this config object
     * @return The support tags of this config object
     */
    public ArrayList<String> getSupportTags() {
        return mSupportTags;
    }

    /**
     * Getter for the support user data of this config object
     * @return The support user data object of this config object
     */
    public HashMap<String, String> getSupportUserData() {
        return mSupportUserData;
    }
}
