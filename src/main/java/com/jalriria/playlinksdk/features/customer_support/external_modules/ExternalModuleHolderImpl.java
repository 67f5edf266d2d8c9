/*
 * Drives the Helpshift library for the support module. activate stores the configuration, tags,
 * user data and custom issue fields, installs Helpshift and registers this object for Helpshift
 * events. Each showConversation or showFAQ call stores the given configuration, then builds one
 * options map from tags, metadata, custom issue fields and the privacy flag before opening the
 * screen. Helpshift events come back through onEventOccurred and become calls on the module
 * delegate, which must be set before events arrive.
 */
package com.jalriria.playlinksdk.features.customer_support.external_modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.helpshift.Helpshift;
import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.HelpshiftEventsListener;
import com.helpshift.UnsupportedOSVersionException;
import com.jalriria.playlinksdk.features.customer_support.data_models.PSModuleCustomerSupportConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class holds the actual object used as a wrapper for 3rd party library functions
 */
public class ExternalModuleHolderImpl implements ExternalModuleHolder, HelpshiftEventsListener {

	private static final String TAG = ExternalModuleHolderImpl.class.getSimpleName();

	public Context mContext;
	public PSModuleCustomerSupportPlatformDelegate mDelegate;
	/**
	 * Device type, carrier and country code are set through the interface setters and go into
	 * customMetadata. Each is null until its setter runs.
	 */
	public String mDeviceType;
	public String mCarrier;
	public String mCountryCode;
	public HashMap<String, Object> mCustomIssueFields;
	public ArrayList<String> mSupportTags;
	public HashMap<String, String> mSupportUserData;
	/**
	 * Replaced by activate and by every show call. createConfig reads the full privacy flag and
	 * the configured custom issue fields from it, so it must be non-null before createConfig runs.
	 */
	public PSModuleCustomerSupportConfiguration mConfiguration;


	public ExternalModuleHolderImpl() {

	}

	// 3rd Party Library Wrappers

	@Override
	public boolean activate(PSModuleCustomerSupportConfiguration configuration, Context context) {
		setConfiguration(configuration);
		mContext = context;

		// Initialize Support Tags and User Data
		setSupportTags(configuration.getSupportTags());
		setSupportUserData(configuration.getSupportUserData());
		setCustomIssueFields(configuration.getCustomIssueFields());

		// Initialize Helpshift
		HashMap<String, Object> options = new HashMap<>();
		// The logging flag is the only install option; language is set separately once install
		// succeeds.
		options.put("enableLogging", configuration.getEnableLogging());
		try {
			// The context is cast to Application, so activate needs the application context. Any
			// other Context type throws ClassCastException.
			Helpshift.install((Application) context, configuration.getAppId(), configuration.getDomain(), options);
			Helpshift.setLanguage(configuration.getLanguage());
		} catch (UnsupportedOSVersionException e) {
			e.printStackTrace();
			// On an unsupported OS the method returns before registering the event listener, so no
			// Helpshift events reach this object.
			return false;
		}

		// Do anything below activate based on activation success

		Helpshift.setHelpshiftEventsListener(this);

		return true;
	}

	/**
	 * Copies the tags into an array in list order. It returns null when no tag list is set and an
	 * empty array for an empty list.
	 */
	public String[] convertSupportTags() {
		String[] tags = null;
		if (getSupportTags() != null) {
			int size = getSupportTags().size();
			tags = new String[size];
			for (int i = 0; i < size; i++) {
				tags[i] = getSupportTags().get(i);
			}
		}
		return tags;
	}

	/**
	 * This creates a HashMap to supply to the Helpshift CIF function.
	 */
	public HashMap<String, Object> createConfig(HashMap<String, Object> customIssueFields) {

		// combined configuration data
		HashMap<String, Object> helpShiftConfig = new HashMap<>();

		// add tag and meta data
		HashMap<String, Object> tagAndMetaData = createSupportMetadataWithTags();
		// The three partial maps use distinct keys (tags, customMetadata, customIssueFields,
		// fullPrivacy), so the merge order does not change the result.
		for (Map.Entry<String, Object> entry: tagAndMetaData.entrySet()) {
			helpShiftConfig.put(entry.getKey(), entry.getValue());
		}

		// add cif data
		Map<String, Object> cif_config = createSupportCustomIssueFields(customIssueFields);
		for (Map.Entry<String, Object> entry: cif_config.entrySet()) {
			helpShiftConfig.put(entry.getKey(), entry.getValue());
		}

		// add full privacy
		HashMap<String, Object> privacy_config = new HashMap<String, Object>();
		// Needs a stored configuration; showConversation and showFAQ set it just before calling
		// createConfig.
		privacy_config.put("fullPrivacy", getConfiguration().getEnableFullPrivacy());
		for (Map.Entry<String, Object> entry: privacy_config.entrySet()) {
			helpShiftConfig.put(entry.getKey(), entry.getValue());
		}

		return helpShiftConfig;
	}

	public Map<String, Object> createSupportCustomIssueFields(HashMap<String, Object> cifMap) {
		// Fields from the stored configuration are read before the null check but are used only
		// when cifMap is non-null.
		HashMap<String, Object> originalConfiguration = this.getConfiguration().getCustomIssueFields();
		HashMap<String, Object> topLevelConfig = new HashMap<String, Object>();
		HashMap<String, Object> customIssueFields = new HashMap<>();

		// With a null map the result has no customIssueFields key at all, so the configured fields
		// are left out too.
		if (cifMap == null) {
			return new HashMap<String, Object>();
		}

		// Each field is wrapped as a single-line entry; for example, level "42" becomes {type:
		// singleline, value: "42"}.
		for (Map.Entry<String, Object> cif: cifMap.entrySet()) {
			Map<String, String> cifData = new HashMap<>();
			cifData.put("type", "singleline");
			// Values that are not Strings are passed as their string form.
			cifData.put("value", cif.getValue() == null ? null : cif.getValue().toString());
			customIssueFields.put(cif.getKey(), cifData);
		}
		if (originalConfiguration != null) {
			// Configured fields are added afterwards and unwrapped, so on a key clash the
			// configured value replaces the runtime one.
			customIssueFields.putAll(originalConfiguration);
		}
		topLevelConfig.put("customIssueFields", customIssueFields);

		return topLevelConfig;
	}

	public HashMap<String, Object> createSupportMetadataWithTags() {

		// This will show up in the helpshift conversation
		HashMap<String, String> userMetaData = new HashMap<>();
		if (getSupportUserData() != null) {
			// The prefix keeps app keys apart from the three fixed keys below; for example, key
			// "server" becomes "app_server".
			for (Map.Entry<String, String> supportUserData : getSupportUserData().entrySet()) {
				// add app_ to user data to indicate it is provided by the app
				userMetaData.put("app_" + supportUserData.getKey(), supportUserData.getValue());
			}
		}

		// These three are put unconditionally, so they appear even when their values are null.
		userMetaData.put("Device Type", getDeviceType());
		userMetaData.put("Carrier", getCarrier());
		userMetaData.put("Country Code", getCountryCode());

		HashMap<String, Object> helpShiftConfig = new HashMap<>();
		// Null when no tags are configured.
		helpShiftConfig.put("tags", convertSupportTags());
		helpShiftConfig.put("customMetadata", userMetaData);

		return helpShiftConfig;
	}

	public String getCarrier() {
		return mCarrier;
	}

	public PSModuleCustomerSupportConfiguration getConfiguration() {

		return mConfiguration;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public HashMap<String, Object> getCustomIssueFields() {
		return mCustomIssueFields;
	}

	@Override
	public PSModuleCustomerSupportPlatformDelegate getDelegate() {
		return mDelegate;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public ArrayList<String> getSupportTags() {
		return mSupportTags;
	}

	public HashMap<String, String> getSupportUserData() {

		return mSupportUserData;
	}

	@Override
	public void handleDeepLinkPayloadFAQSection(Activity activity, String notificationData) {
		// Passes the payload string as the FAQ section identifier, with an empty options map.
		Helpshift.showFAQSection(activity, notificationData, new HashMap<>());
	}

	@Override
	public void handleDeepLinkPayloadSingleFAQ(Activity activity, String notificationData) {
		// Passes the payload string as the single FAQ identifier, with an empty options map.
		Helpshift.showSingleFAQ(activity, notificationData, new HashMap<>());
	}

	@Override
	public void handlePushPayload(Map<String, String> message) {
		Helpshift.handlePush(message);
	}

	@Override
	public void onEventOccurred(String eventName, Map<String, Object> viewableData) {
		// Event names not listed here are ignored. Both conversationEnd and conversationResolved
		// are reported as conversationEnded.
		switch (eventName) {
			case "helpshiftSessionStarted":
				getDelegate().sessionBegan();
				break;
			case "conversationStart":
				// Every value in the event data is forwarded through toString as a conversation
				// id, so each value must be non-null.
				for (Map.Entry<String, Object> s: viewableData.entrySet()) {
					getDelegate().newConversationStarted(s.getValue().toString());
				}
				break;
			case "conversationEnd":
				getDelegate().conversationEnded();
				break;
			case "helpshiftSessionEnded":
				getDelegate().sessionEnded();
				break;
			case "conversationStatus":
				// The "open" entry is cast to Boolean and unboxed, so it must be present.
				getDelegate().conversationActive((Boolean)viewableData.get("open"));
				break;
			case "conversationResolved":
				getDelegate().conversationEnded();
				break;
		}
	}

	@Override
	public void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason helpshiftAuthenticationFailureReason) {
		Log.d(TAG, "authenticationFailed: ");
	}

	@Override
	public void registerDeviceToken(Context context, String token) {
		// Only the token reaches Helpshift; the context argument is not used.
		Helpshift.registerPushToken(token);
	}

	@Override
	public void setCarrier(String carrier) {

		this.mCarrier = carrier;
	}

	public void setConfiguration(PSModuleCustomerSupportConfiguration configuration) {

		mConfiguration = configuration;
	}

	@Override
	public void setCountryCode(String countryCode) {

		this.mCountryCode = countryCode;
	}

	public void setCustomIssueFields(HashMap<String, Object> customIssueFields) {

		mCustomIssueFields = customIssueFields;
	}

	// Setters

	@Override
	public void setDelegate(PSModuleCustomerSupportPlatformDelegate delegate) {

		mDelegate = delegate;
	}

	@Override
	public void setDeviceType(String deviceType) {

		this.mDeviceType = deviceType;
	}

	// Other

	public void setSupportTags(ArrayList<String> supportTags) {

		mSupportTags = supportTags;
	}

	public void setSupportUserData(HashMap<String, String> userData) {

		mSupportUserData = userData;
	}

	@Override
	public void showConversation(Activity activity, PSModuleCustomerSupportConfiguration configuration, HashMap<String, Object> customIssueFields) {

		// Stored before createConfig, which reads the privacy flag and the configured fields from
		// it.
		setConfiguration(configuration);

		// Show Conversation
		HashMap<String, Object> config = createConfig(customIssueFields);
		Helpshift.showConversation(activity, config);
	}

	@Override
	public void showFAQ(Activity activity, PSModuleCustomerSupportConfiguration configuration, HashMap<String, Object> customIssueFields) {

		setConfiguration(configuration);

		// Show FAQs
		HashMap<String, Object> config = createConfig(customIssueFields);
		Helpshift.showFAQs(activity, config);
	}
}
