/*
 * Contract for wrapping the third-party support library. It covers activation with a context, push
 * and deep-link payload handling, push token registration, device metadata setters, and showing
 * conversation or FAQ screens. ExternalModuleHolderImpl backs it with Helpshift, and
 * ExternalModuleHolderStub backs it with empty bodies.
 */
package com.jalriria.playlinksdk.features.customer_support.external_modules;

import android.app.Activity;
import android.content.Context;

import com.jalriria.playlinksdk.features.customer_support.data_models.PSModuleCustomerSupportConfiguration;

import java.util.HashMap;
import java.util.Map;

public interface ExternalModuleHolder {
	/**
	 * Returns whether the library was set up; the stub always returns false.
	 */
	boolean activate(PSModuleCustomerSupportConfiguration configuration, Context context);

	PSModuleCustomerSupportPlatformDelegate getDelegate();

	void handleDeepLinkPayloadFAQSection(Activity activity, String notificationData);

	void handleDeepLinkPayloadSingleFAQ(Activity activity, String notificationData);

	void handlePushPayload(Map<String, String> message);

	void registerDeviceToken(Context context, String token);

	void setCarrier(String carrier);

	void setCountryCode(String countryCode);

	void setDelegate(PSModuleCustomerSupportPlatformDelegate delegate);

	void setDeviceType(String deviceType);

	/**
	 * The configuration is passed again on each show call, and the working implementation stores
	 * it before building the options.
	 */
	void showConversation(Activity activity, PSModuleCustomerSupportConfiguration configuration, HashMap<String, Object> customIssueFields);

	void showFAQ(Activity activity, PSModuleCustomerSupportConfiguration configuration, HashMap<String, Object> customIssueFields);
}
