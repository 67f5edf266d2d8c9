/*
 * Holds the settings the customer support module needs: library domain, app id, language, logging
 * and privacy switches, and optional tags, user metadata and custom issue fields. It is built
 * either from raw values or from a PSCustomerSupportConfiguration. Its fields are public and
 * writable, so each getter returns whatever was last assigned.
 */
package com.jalriria.playlinksdk.features.customer_support.data_models;

import com.jalriria.playlinksdk.configuration.PSCustomerSupportConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class PSModuleCustomerSupportConfiguration {

	public String mDomain;
	public String mAppId;
	public String mLanguage;
	public boolean mEnableLogging;
	public boolean mEnableFullPrivacy;
	public ArrayList<String> mSupportTags;
	public HashMap<String, String> mSupportUserData;
	public HashMap<String, Object> mCustomIssueFields;

	public PSModuleCustomerSupportConfiguration(String domain, String appId, String language, boolean enableLogging, boolean enableFullPrivacy){
		// Leaves tags, user data and custom issue fields null. Downstream code accepts null for
		// each and treats it as none.
		this(domain,appId,language,enableLogging,enableFullPrivacy,null,null,null);
	}

	public PSModuleCustomerSupportConfiguration(String domain, String appId, String language, boolean enableLogging, boolean enableFullPrivacy, ArrayList<String> supportTags, HashMap<String, String> supportUserData, HashMap<String, Object> customIssueFields) {
		mDomain = domain;
		mAppId = appId;
		mLanguage = language;
		mEnableLogging = enableLogging;
		mEnableFullPrivacy = enableFullPrivacy;
		mSupportTags = supportTags;
		mSupportUserData = supportUserData;
		mCustomIssueFields = customIssueFields;
	}

	/**
	 * Reads every setting through the given configuration's getters and passes them, in the same
	 * order, to the full constructor. A null configuration throws NullPointerException.
	 */
	public PSModuleCustomerSupportConfiguration(PSCustomerSupportConfiguration configuration){
		this(configuration.getDomain(),configuration.getAppId(),configuration.getLanguage(),configuration.getEnableLogging(),
				configuration.getEnableFullPrivacy(),configuration.getSupportTags(),configuration.getSupportUserData(),configuration.getCustomIssueFields());
	}

	// Getters

	public String getAppId() {
		return mAppId;
	}

	public HashMap<String, Object> getCustomIssueFields() {
		return mCustomIssueFields;
	}

	public String getDomain() {
		return mDomain;
	}

	public boolean getEnableFullPrivacy() {
		return mEnableFullPrivacy;
	}

	public boolean getEnableLogging() {
		return mEnableLogging;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public ArrayList<String> getSupportTags() {
		return mSupportTags;
	}

	public HashMap<String, String> getSupportUserData() {
		return mSupportUserData;
	}
}
