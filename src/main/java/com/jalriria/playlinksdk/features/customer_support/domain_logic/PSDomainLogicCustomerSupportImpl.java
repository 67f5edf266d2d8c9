/*
 * Connects the SDK's customer support API to a platform module. Activation converts the public
 * configuration into a module configuration. Before a conversation or FAQ is shown, a shared map
 * of custom issue fields is refreshed and passed to the module. That map has two sources: the
 * current customer's level, network id, VIP tier and lifetime spend, written at each show call,
 * and event bus events for login type, support code and player id, which stay until overwritten.
 * The class is also the module's delegate and forwards conversation state changes and endings to
 * the app's delegate when one is set.
 */
package com.jalriria.playlinksdk.features.customer_support.domain_logic;

import android.app.Activity;
import android.util.Log;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupportDelegate;
import com.jalriria.playlinksdk.configuration.PSCustomerSupportConfiguration;
import com.jalriria.playlinksdk.features.customer_support.data_models.PSModuleCustomerSupportConfiguration;
import com.jalriria.playlinksdk.features.customer_support.external_modules.PSModuleCustomerSupportPlatform;
import com.jalriria.playlinksdk.features.customer_support.external_modules.PSModuleCustomerSupportPlatformDelegate;
import com.jalriria.playlinksdk.stubs.StubCustomer;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSDeepLinkEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSRemoteMessageEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;

import java.util.HashMap;

public class PSDomainLogicCustomerSupportImpl extends PSDomainLogicCompact implements PSDomainLogicCustomerSupport, PSModuleCustomerSupportPlatformDelegate {

	private static final String TAG = PSDomainLogicCustomerSupportImpl.class.getSimpleName();

	/**
	 * Last activity given to showConversation, showFAQ or setActivity. Deep-link events reuse it,
	 * and it is null before any of these has run.
	 */
	public Activity mActivity;
	public PSDomainCustomerSupportDelegate mDelegate;
	public PSModuleCustomerSupportPlatform mModuleCustomerSupport;
	public PSServiceEventBus mEventBusService;
	public PSDomainCustomer mDomainCustomer;
	/**
	 * Custom issue fields shared across calls. Entries are only added or overwritten, never
	 * removed, so values taken from events carry into every later show call.
	 */
	private final HashMap<String, Object> mCif;

	public PSDomainLogicCustomerSupportImpl(PSModuleCustomerSupportPlatform moduleCustomerSupport, PSServiceEventBus eventBusService, PSDomainCustomer domainCustomer) {
		mModuleCustomerSupport = moduleCustomerSupport;
		// Makes this object the module's delegate, so the module's conversation and session
		// callbacks arrive in the methods below.
		mModuleCustomerSupport.setDelegate(this);
		mEventBusService = eventBusService;
		mDomainCustomer = domainCustomer;
		mDelegate = null;

		// This will show up in the helpshift conversation
		mCif = new HashMap<>();

		// Add event bus listeners
		registerToEventBusEvents();
	}

	// Lifecycle

	private void registerToEventBusEvents() {
		// Each listener casts the event to the class it was registered for. PSCustomerSupportEvent
		// has two listeners: one stores the player id and the other the support code, each only
		// when it is non-empty.
		PSServiceEventBus eventBusService = getEventBusService();
		eventBusService.register(PSInfoEvent.class, event -> handleUserCredentialsEvent((PSInfoEvent) event));
		eventBusService.register(PSRemoteMessageEvent.class, event -> handlePushEvent((PSRemoteMessageEvent) event));
		eventBusService.register(PSDeepLinkEvent.class, event -> handleDeepLinkEvent((PSDeepLinkEvent) event));
		eventBusService.register(PSCustomerSupportEvent.class, event -> handleCustomerSupportEventPlayerId((PSCustomerSupportEvent) event));
		eventBusService.register(PSCustomerSupportEvent.class, event -> handleCustomerSupportEventAccountCode((PSCustomerSupportEvent) event));
	}

	// PSDomainCustomerSupport

	@Override
	public boolean activate(PSCustomerSupportConfiguration configuration){
		// Rebuilds the module configuration from the public one on every call and returns the
		// module's activation result unchanged.
		PSModuleCustomerSupportConfiguration moduleConfiguration = new PSModuleCustomerSupportConfiguration(configuration);
		return getModule().activate(moduleConfiguration);
	}

	// PSDomainLogicCustomerSupport

	public void addCustomerLevel() {

		// A null level is stored as "0"; otherwise, for example, level 42 becomes "42".
		if (getDomainCustomer().getLevel() != null) {
			addDefaultCustomIssueFields(CIFKeys.LEVEL, Long.toString(getDomainCustomer().getLevel()));
		} else {
			addDefaultCustomIssueFields(CIFKeys.LEVEL, "0");
		}
	}

	public void addDefaultCustomIssueFields(String targetField, String valueToAdd){

		mCif.put(targetField,valueToAdd);
	}

	public void addLifetimeSpend() {
		// The purchase total goes through Double.toString, so 12.5 becomes "12.5" and 100 becomes
		// "100.0". A null total becomes "0".
		addDefaultCustomIssueFields(CIFKeys.LIFETIME_SPEND, getDomainCustomer().getTotalPurchaseAmount()!=null ? Double.toString(getDomainCustomer().getTotalPurchaseAmount()): "0");
	}

	public void addNetworkId(){
		String id = getDomainCustomer().getPlayerNetworkId();
		if(id != null){
			addDefaultCustomIssueFields(CIFKeys.JALRIRIA_NETWORK_ID, id);
		} else {
			addDefaultCustomIssueFields(CIFKeys.JALRIRIA_NETWORK_ID, "0");
		}
	}

	public void addVipLevel() {

		// A tier of 3 is stored as "3", and a tier of 0 as "0".
		int vipInt = getDomainCustomer().getMyVIPTier();
		String vipLevel = Integer.toString(vipInt);
		if( vipInt != 0){
			addDefaultCustomIssueFields(CIFKeys.VIP_LEVEL, vipLevel);
		} else {
			addDefaultCustomIssueFields(CIFKeys.VIP_LEVEL, "0");
		}
	}

	/*
	 *   Fills the custom issue fields with the current customer's level, network id, VIP level and lifetime spend.
	 */
	public void provideCIFData() {
		// Runs before each showConversation and showFAQ, so these four fields reflect the customer
		// at that moment. Fields taken from events keep their last values.
		addCustomerLevel();
		addNetworkId();
		addVipLevel();
		addLifetimeSpend();
	}

	// PSModuleCustomerSupportPlatformDelegate

	@Override
	public void conversationActive(boolean isActive) {
		// Callbacks are dropped while no app delegate is set.
		PSDomainCustomerSupportDelegate delegate = getDelegate();
		if (delegate != null) {
			delegate.onConversationStateChange(isActive);
		}
	}

	@Override
	public void newConversationStarted(String conversationId) {

	}

	@Override
	public void conversationEnded() {
		Log.d(logTAG(), "conversationEnded: ");
		PSDomainCustomerSupportDelegate delegate = getDelegate();
		if (delegate != null) {
			delegate.conversationEnded();
		}
	}

	@Override
	public void sessionBegan() {

	}

	@Override
	public void sessionEnded() {

	}
	// PSDomainLogic

	@Override
	public String logTAG() {
		return TAG;
	}

	// Getters

	// Non-PS

	public Activity getActivity() {
		return mActivity;
	}

	public HashMap<String, Object> getCif(){
		return mCif;
	}

	// PSDomainLogic

	@Override
	public PSDomainCustomerSupportDelegate getDelegate() {
		return mDelegate;
	}

	public PSDomainCustomer getDomainCustomer() {
		return mDomainCustomer;
	}

	public PSServiceEventBus getEventBusService() {
		return mEventBusService;
	}

	public PSModuleCustomerSupportPlatform getModule() {
		return mModuleCustomerSupport;
	}

	// Event Handlers

	public void handleCustomerSupportEventAccountCode(PSCustomerSupportEvent event){
		if (event.getSupportCode()!=null && !event.getSupportCode().isEmpty()) {
			addDefaultCustomIssueFields(CIFKeys.ACCOUNT_SUPPORT_CODE, event.getSupportCode());
		}
	}

	public void handleCustomerSupportEventPlayerId(PSCustomerSupportEvent event){
		if (event.getPlayerId()!=null && !event.getPlayerId().isEmpty()) {
			addDefaultCustomIssueFields(CIFKeys.USER_ID, event.getPlayerId());
		}
	}

	public void handleDeepLinkEvent(PSDeepLinkEvent event) {

		// Uses the activity saved by the last show call or setActivity, which is null if neither
		// has happened yet.
		getModule().handleCustomerSupportDeepLink(getActivity(), event.getNotificationIntent());
	}

	public void handlePushEvent(PSRemoteMessageEvent message) {
		getModule().handleCustomerSupportPush(message.getRemoteMessagePayload());
	}

	/*
	 * Handle login type to identify connection method for helpshift agents
	 * email or PS ID and login methods besides OAuth will not be available to agents
	 */
	public void handleUserCredentialsEvent(PSInfoEvent event){

		String loginString = event.getAttribute("login_type");
		// && binds tighter than ||, so each clause checks for null first. Matching is by
		// substring, so "google_play" also counts. Any other or missing login type leaves an
		// earlier stored value unchanged.
		if(loginString != null && loginString.contains("facebook") || loginString != null && loginString.contains("apple") || loginString != null && loginString.contains("google") || loginString != null && loginString.contains("jalriria_identity")){
			addDefaultCustomIssueFields(CIFKeys.CONNECTION_TYPE, loginString);
		}
	}

	// Setters

	// Non-PS

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	// PSDomainLogic

	@Override
	public void setDelegate(PSDomainCustomerSupportDelegate delegate) {
		mDelegate = delegate;
	}

	// Other

	@Override
	public void showConversation(Activity activity) {

		// Stores the activity for later deep links, then refreshes the customer fields before
		// handing the map over, so the module sees current values.
		setActivity(activity);
		provideCIFData();
		getModule().showConversation(activity, getCif());
	}

	@Override
	public void showFAQ(Activity activity) {

		setActivity(activity);
		provideCIFData();
		getModule().showFAQ(activity, getCif());
	}

	@Override
	public void updateDependencies(PSPlaylinkManager playlinkManager) {
		// Replaces the customer only while it is a StubCustomer; any other customer set earlier
		// stays.
		if (mDomainCustomer instanceof StubCustomer) {
			mDomainCustomer = playlinkManager.getDomainCustomer();
		}
	}

	// Constants

	/**
	 * Custom issue field keys.
	 */
	public final class CIFKeys {
		public static final String ACCOUNT_SUPPORT_CODE = "account_support_code";
		public static final String CONNECTION_TYPE="connection_type";
		public static final String LEVEL = "level";
		public static final String LIFETIME_SPEND = "lifetime_spend";
		public static final String JALRIRIA_NETWORK_ID = "psnetworkid";
		public static final String USER_ID = "user_id";
		public static final String VIP_LEVEL = "vip_level";
	}
	
}
