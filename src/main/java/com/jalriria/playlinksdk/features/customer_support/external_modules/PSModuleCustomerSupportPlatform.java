/*
 * Contract for the customer support module that domain logic drives: activation with a module
 * configuration, showing conversation or FAQ screens with custom issue fields, and routing push
 * payloads and deep-link intents. The delegate set here receives conversation and session
 * callbacks.
 */
package com.jalriria.playlinksdk.features.customer_support.external_modules;

import android.app.Activity;
import android.content.Intent;

import com.jalriria.playlinksdk.features.customer_support.data_models.PSModuleCustomerSupportConfiguration;
import com.jalriria.playlinksdk.system.modules.PSModule;

import java.util.HashMap;
import java.util.Map;

public interface PSModuleCustomerSupportPlatform extends PSModule {

	boolean activate(PSModuleCustomerSupportConfiguration configuration);

	PSModuleCustomerSupportPlatformDelegate getDelegate();

	void handleCustomerSupportDeepLink(Activity activity, Intent notificationIntent);

	void handleCustomerSupportPush(Map<String, String> message);

	void setDelegate(PSModuleCustomerSupportPlatformDelegate delegate);

	void showConversation(Activity activity, HashMap<String, Object> customIssueFields);

	void showFAQ(Activity activity, HashMap<String, Object> customIssueFields);
}
