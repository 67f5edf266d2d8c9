/*
 * Callbacks a customer support platform module uses to report conversation and session changes to
 * its owner.
 */
package com.jalriria.playlinksdk.features.customer_support.external_modules;

public interface PSModuleCustomerSupportPlatformDelegate {

	// conversation and session callbacks
	void conversationActive(boolean isActive);

	void conversationEnded();

	void newConversationStarted(String conversationID);

	void sessionBegan();

	void sessionEnded();
}
