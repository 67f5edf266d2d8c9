/*
 * Implements the library wrapper contract with empty bodies, storing nothing and calling nothing.
 * Only activate and getDelegate return values, false and null, so callers holding this
 * implementation must handle both.
 */
package com.jalriria.playlinksdk.features.customer_support.external_modules;

import android.app.Activity;
import android.content.Context;

import com.jalriria.playlinksdk.features.customer_support.data_models.PSModuleCustomerSupportConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * No-op stand-in for the 3rd party library wrapper
 */
public class ExternalModuleHolderStub implements ExternalModuleHolder {

	public ExternalModuleHolderStub() {

	}

	// 3rd Party Library Wrappers

	@Override
	public boolean activate(PSModuleCustomerSupportConfiguration configuration, Context context) {

		// Always false, whatever configuration or context is passed.
		return false;
	}

	@Override
	public PSModuleCustomerSupportPlatformDelegate getDelegate() {

		// Null even after setDelegate, because setDelegate discards its argument.
		return null;
	}

	@Override
	public void handleDeepLinkPayloadFAQSection(Activity activity, String notificationData) {

	}

	@Override
	public void handleDeepLinkPayloadSingleFAQ(Activity activity, String notificationData) {

	}

	@Override
	public void handlePushPayload(Map<String, String> message) {

	}

	@Override
	public void registerDeviceToken(Context context, String token) {

	}

	@Override
	public void setCarrier(String carrierName) {

	}

	@Override
	public void setCountryCode(String countryCode) {

	}

	// Setters

	@Override
	public void setDelegate(PSModuleCustomerSupportPlatformDelegate delegate) {

	}

	@Override
	public void setDeviceType(String deviceType) {

	}

	// Other

	@Override
	public void showConversation(Activity activity, PSModuleCustomerSupportConfiguration configuration, HashMap<String, Object> customIssueFields) {

	}

	@Override
	public void showFAQ(Activity activity, PSModuleCustomerSupportConfiguration configuration, HashMap<String, Object> customIssueFields) {

	}
}
