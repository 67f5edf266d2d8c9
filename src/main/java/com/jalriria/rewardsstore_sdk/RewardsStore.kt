/*
 * Drives the rewards store from the game's side: starting it, showing a preloaded store,
 * navigating inside it, closing it, and reading loyalty points and VIP tier. StartStore checks for
 * a WebView and a network, wipes AppPreferences, then runs saveData on an IO coroutine to fill
 * preferences and fetch a session token through GetSessionAuth. After that, postSaveData on the
 * main thread either presents the store or preloads it hidden. State is shared through the
 * StoreManager and WebViewController singletons and AppPreferences, so the StoreState checks in
 * ShowStoreFromPreload and NavigateTo decide which calls are valid at a given moment. GetLoyalty
 * and GetMyVip reuse a cached session token when it matches the current user and otherwise fall
 * back to a full StartStore.
 */
package com.jalriria.rewardsstore_sdk

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.globalstates.StoreState
import com.jalriria.rewardsstore_sdk.models.Dtos.Auth.AuthenticationResponse
import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkDataToNavigate
import com.jalriria.rewardsstore_sdk.models.Dtos.RewardStoreInitData
import com.jalriria.rewardsstore_sdk.models.Dtos.ShowMobile
import com.jalriria.rewardsstore_sdk.netcore.RequestException
import com.jalriria.rewardsstore_sdk.netcore.RetrofitFactory
import com.jalriria.rewardsstore_sdk.netcore.model.HttpStatusCodes
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BrazeBlockerDto
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BrazeBlockerOffer
import com.jalriria.rewardsstore_sdk.netcore.model.entities.DecodedLoginToken
import com.jalriria.rewardsstore_sdk.netcore.model.entities.Ratio
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.Repository
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.ConnectivityUtils
import com.jalriria.rewardsstore_sdk.utils.EnvironmentType
import com.jalriria.rewardsstore_sdk.utils.IdentityProvider
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.ThreadUtils
import com.jalriria.rewardsstore_sdk.utils.ToastUtils
import com.jalriria.rewardsstore_sdk.utils.WebViewUtils
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.webview.RewardsStoreWebViewClient
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHostLandscape
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHostPortrait
import com.jalriria.rewardsstore_sdk.webview.WebViewController
import com.jalriria.rewardsstore_sdk.webview.WebViewDialogHost
import com.jalriria.rewardsstore_sdk.webview.show

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Instances hold no state of their own; everything read or written lives in AppPreferences,
 * StoreManager, WebViewController or the companion, so separate instances act on the same store.
 */
class RewardsStore {
    /**
     * rewardsCallback is assigned by StartStore, GetLoyalty and GetMyVip; reading it before any of
     * them runs throws UninitializedPropertyAccessException, so isRewardsCallbackInitialized lets
     * callers check first.
     */
    companion object {
        // Callback used to give feedback to the game
        lateinit var rewardsCallback: RewardsCallback
        // Variable to know if the callback is assigned
        val isRewardsCallbackInitialized: Boolean
            get() = this::rewardsCallback.isInitialized
    }

    /**
     * Returns the enum constant name, such as "Started" or "Showing", so callers can time
     * NavigateTo and ShowStoreFromPreload.
     */
    fun GetStoreState(): String{
        return StoreManager.getInstance().state.name
    }

    /**
     * Get the SDK version
     * @return the version
     *
     */
    fun GetSDKVersion(): String { return "2.1.63" }

    // region START
    fun StartStore(initData: RewardStoreInitData) {
        Logger.info("Initializing the store!")
        Logger.info("Environment: ${initData.environment}")
        // Set the context
        AppPreferences.init(initData.context)

        // Bail out when the WebView is missing or there is no connection
        if (!WebViewUtils.isWebViewInstalled(initData.context)) {
            // On either failure the method returns before clearing preferences or changing
            // StoreState, so the previous session's data and state are left as they were.
            WebViewUtils.showWebViewNotInstalledErrorDialog(initData.context)
            return
        }

        if (!ConnectivityUtils.isNetworkAvailable(initData.context)) {
            ConnectivityUtils.showConnectivityErrorDialog(initData.context)
            return
        }

        // Storing the files directory
        StoreManager.getInstance().filesDirectory = initData.context.filesDir.absolutePath

        // Clean the stored data
        Logger.info("Clearing cache...")
        // Wiping before saveData means every start begins from an empty preference set; values
        // that saveData only writes when given, such as GAME_METADATA, stay empty instead of
        // carrying over.
        AppPreferences.clearAll()

        // The WebViewController client outlives a single start; setting firstLoadURL back to true
        // lets the next load be handled as a first load again. The safe cast repeats the is-check,
        // so the let block runs whenever the client is a RewardsStoreWebViewClient.
        if(WebViewController.getInstance().webViewClient is RewardsStoreWebViewClient) {
            val gotWebClient = WebViewController.getInstance().webViewClient as? RewardsStoreWebViewClient

            gotWebClient?.let {
                if (!gotWebClient.firstLoadURL) {
                    Logger.debug("Resetting client")
                    gotWebClient.firstLoadURL = true
                }
            }
        }

        Logger.info("Data from the game: $initData")

        // Set up the callback invocable passed by the game
        rewardsCallback = initData.callback
        // Mark the store as started
        StoreManager.getInstance().state = StoreState.Started

        // saveData does network I/O for the session token, so it runs on Dispatchers.IO.
        // withContext suspends until it finishes, and only then does postSaveData run back on
        // Main, where it reads the TOKEN and PRELOAD values that saveData wrote and may touch
        // views. The scope is created per call and nothing here cancels it.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                saveData(initData)
            }

            postSaveData(initData)
        }
    }

    /**
     * With an empty TOKEN nothing loads and StoreState stays Started; GetSessionAuth returns an
     * empty sessionJwt on any failure. Without preload the store opens at once. With preload the
     * state moves to PreloadingInProgress and the WebView loads hidden, and ShowStoreFromPreload
     * is refused until the state becomes ReadyToShow, which this class never sets itself.
     */
    private fun postSaveData(initData: RewardStoreInitData) {

        // When there is no Token, do not load anything
        if (AppPreferences.TOKEN.isEmpty()) {
            return
        }

        // When we don't need to preload, simply start the WebView
        if (!AppPreferences.PRELOAD) {
            presentWebView(initData.context)
            return
        }

        StoreManager.getInstance().state = StoreState.PreloadingInProgress
        startWebViewHidden(initData.context)
    }
    // endregion

    // region SHOW FROM PRELOAD
    fun ShowStoreFromPreload(deeplinkType: String?, deeplinkSection: String?, deeplinkId: String?, anonymousLP: Long) {
        // Only ReadyToShow is accepted; a call while Started, Showing or Closed just logs an error
        // and returns, without notifying the close handler.
        if (StoreManager.getInstance().state != StoreState.ReadyToShow) {
            Logger.error("The rewards store has not been preloaded, call the StartStore(initData) method to load it!")
            return
        }
        // Set the context
        val context = AppPreferences.getContext()

        // Check the connectivity
        if (!ConnectivityUtils.isNetworkAvailable(context)) {
            ConnectivityUtils.showConnectivityErrorDialog(context)
            return
        }

        // Storing executing data into preferences
        AppPreferences.TYPE = deeplinkType?:""
        AppPreferences.SECTION = deeplinkSection?:""
        AppPreferences.ELEMENT_ID = deeplinkId?:""
        AppPreferences.ANONYMOUS_LP = anonymousLP

        // The state passes through Started while the WebView is presented and is set to Showing
        // right after, without waiting for the delayed message below.
        StoreManager.getInstance().state = StoreState.Started

        // Start the WebView
        presentWebView(context)

        val web = WebViewController.getInstance().webView!!

        web.show()
        // The ShowMobile message is sent 1000 ms later on the main thread. It reads TYPE, SECTION
        // and ELEMENT_ID back from preferences at that moment rather than using the arguments, so
        // any change to those values within that second is what gets sent.
        ThreadUtils.getMainUiThreadHandler().postDelayed({
            val showMobile = ShowMobile(AppPreferences.TYPE, AppPreferences.SECTION, AppPreferences.ELEMENT_ID, anonymousLP)
            WebViewController.getInstance().sendShowMobile(showMobile)
        }, 1000)
        StoreManager.getInstance().state = StoreState.Showing
    }
    // endregion

    // region NAVIGATE TO
    fun NavigateTo(deeplinkType: String?, deeplinkSection: String?, deeplinkElementId: String?) {
        // Both the Showing state and a live WebView are required. Failing either one logs the
        // error and also reports CloseReasons.Error with the same text through the close handler.
        // Otherwise the navigation message is posted to the main thread, with null parts sent as
        // empty strings.
        if (StoreManager.getInstance().state != StoreState.Showing || WebViewController.getInstance().webView == null) {
            Logger.error("Navigating is only available when the store has been initialized and is open, please check your call with GetStoreState() for more accurate timing")
            StoreManager.getInstance().callCloseHandler(CloseReasons.Error, "Navigating is only available when the store has been initialized and is open, please check your call with GetStoreState() for more accurate timing", true)
            return
        }

        ThreadUtils.getMainUiThreadHandler().post {
            val navData = DeepLinkDataToNavigate(deeplinkType?:"", deeplinkSection?:"", deeplinkElementId?:"")
            WebViewController.getInstance().sendNavigateTo(navData)
        }
    }
    // endregion

    // region DISPOSE -> ONLY de web view
    fun Dispose() {
        // Force close
        StoreManager.getInstance().callCloseHandler(CloseReasons.Logout, String.EMPTY, false)

        // The close handler is told Logout with an empty message and false before the state
        // becomes Closed. WebView resources are released last, so the handler runs while the
        // WebView still exists.
        StoreManager.getInstance().state = StoreState.Closed

        // Release the web view resources
        WebViewController.getInstance().releaseResources()
    }
    // endregion

    // region BRAZE BLOCKER
    fun GetBrazeOffer(token: String = String.EMPTY): String {
        // With no token argument and no cached LOGIN_TOKEN, the result is an empty string.
        val decodedToken = DecodeTokenOrCache(token) ?: return String.EMPTY
        val blockers = mutableMapOf<Int, MutableList<BrazeBlockerDto>>()
        val cardsAvailable = 11
        val partition = 3
        // Cards are grouped by index modulo 3 into layoutId buckets. With 11 cards, indexes
        // 0,3,6,9 go to layout 0, indexes 1,4,7,10 to layout 1 and indexes 2,5,8 to layout 2,
        // giving lists of 4, 4 and 3. Each card gets a fresh random UUID, so ids differ on every
        // call.
        repeat(cardsAvailable){
            val typeNumber = it%partition
            val offer = BrazeBlockerDto(
                id = UUID.randomUUID().toString(),
                backgroundCdnUrl = "https://sampleurl.com",
                linkText = "HyperText",
                linkurl = "https://sampleurl.com",
                availablePictures = mapOf(
                    Ratio.FourByThree to "https://imageinfourbythree.jpg",
                    Ratio.FiveByFour to "https://imageinfivebyfour.jpg",
                    Ratio.SixteenByNine to "https://imageinsixteenbynine.jpg"
                ),
                layoutId = typeNumber,
                blockerText = "This is a blocker text",
                blockerTitle = "Amazing new offer!!!"
            )

            // The key check creates each bucket on first use, so the following add always has a
            // list to append to.
            if(!blockers.containsKey(typeNumber)){
                blockers[typeNumber] = mutableListOf()
            }
            blockers[typeNumber]?.add(offer)
        }

        // The offer is tagged with the partner application id from the decoded token and returned
        // in its toString form.
        val brazeBlocker = BrazeBlockerOffer(blockers, decodedToken.partnerApplicationId)

        Logger.info("Braze blocker offer:\n$brazeBlocker")
        return brazeBlocker.toString()
    }
    // endregion

    // region loylativ
    suspend fun GetLoyalty(context: Context, environment: String, callback: RewardsCallback) {
    // Set the context
    AppPreferences.init(context)
    // The login JWT comes from preferences, not from the caller, so this only knows the user from
    // an earlier StartStore. If it falls back to StartStore below, that start uses this cached JWT
    // plus whatever RewardStoreInitData supplies for the fields not passed here.
    val initData = RewardStoreInitData(context, environment, callback, AppPreferences.LOGIN_TOKEN)
    val decodedToken = DecodedLoginToken.Parse(initData.loginJwt)
    rewardsCallback = callback

    val existingCode = AppPreferences.USER_CODE
    var token = ""
    // With no support code in the app token, the environment-scoped cached session token is used.
    // Otherwise the current session TOKEN is used.
    if (decodedToken.supportCode.isEmpty()) {
        token = AppPreferences.getTokenForEnvironment(AppPreferences.ENVIRONMENT)
    } else {
        token = AppPreferences.TOKEN
    }

    // For example, a cached USER_CODE "abc" and a token whose supportCode is "xyz" trigger a fresh
    // StartStore even when a session token exists. An empty supportCode restarts only when the
    // environment's cached token is empty. On a restart, this call fires no loyalty callback.
    if (token.isEmpty() || (decodedToken.supportCode.isNotEmpty() && decodedToken.supportCode != existingCode)) {
        StartStore(initData) // Editing the StartStore data in SaveData
        return
    }

    // The client is registered under "CLIENT_DEFAULT" before the Repository is constructed,
    // matching the order GetSessionAuth uses with createDefaultClient.
    val httpClient = RetrofitFactory.getHttpClient(false)
    RetrofitFactory.addHttpClient("CLIENT_DEFAULT", httpClient.build())
    val incentiveRepository = Repository()

    var loyaltyResult = -1.0

    // The blocking execute call runs on a new plain thread, so the callbacks fire off the main
    // thread and after this function has returned. A null body or a null Loyalty value produces no
    // callback at all. An exception reports its message through onLoyaltyError, or the text "null"
    // when it has none.
    Thread {
        try {
            val loyaltyResponse = incentiveRepository.getLoyalty(token).execute()
            val loyaltyResponseBody = loyaltyResponse.body()

            if (loyaltyResponseBody != null) {
                loyaltyResponseBody.Loyalty?.let {
                    loyaltyResult = it
                    println("Loyalty Points: $loyaltyResult")
                    callback.onLoyaltySuccess(loyaltyResult)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onLoyaltyError(e.message.toString())
        }
    }.start()
}

    /**
     * Here the caller's userCode decides the token. An empty userCode uses the environment-scoped
     * cached token. A non-empty one uses the session TOKEN and restarts the store when it differs
     * from the cached USER_CODE, mirroring GetLoyalty's supportCode logic.
     */
    fun GetMyVip(context: Context, userCode: String, environment: String, callback: RewardsCallback) {
    // Set the context
    AppPreferences.init(context)
    val initData = RewardStoreInitData(context, environment, callback, AppPreferences.LOGIN_TOKEN)
    rewardsCallback = callback

    val existingCode = AppPreferences.USER_CODE

    var token = ""
    if (userCode.isEmpty()) {
        token = AppPreferences.getTokenForEnvironment(AppPreferences.ENVIRONMENT)
    }

    if(userCode.isNotEmpty()){
        token = AppPreferences.TOKEN
    }

    if (token.isEmpty() || (userCode.isNotEmpty() && userCode != existingCode)) {
        StartStore(initData) // Editing the StartStore data in SaveData
        return
    }

    val httpClient = RetrofitFactory.getHttpClient(false)
    RetrofitFactory.addHttpClient("CLIENT_DEFAULT", httpClient.build())
    val incentiveRepository = Repository()

    var myVipResult = -1

    // As in GetLoyalty, the tier arrives on a background thread; a missing Status or Tier leaves
    // the callback silent, and failures are reported through onLoyaltyError.
    Thread {
        try {
            val myVipResponse = incentiveRepository.getMyVIP(token).execute()
            val myVipResponseBody = myVipResponse.body()

            if (myVipResponseBody != null) {
                myVipResponseBody.Status?.Tier?.let {
                    myVipResult = it
                    println("Loyalty Tier: $myVipResult")
                    callback.onMyVIPSuccess(myVipResult)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onLoyaltyError(e.message.toString())
        }
    }.start()
}



    // endregion

    // region HELPERS
    private fun presentWebView(context: Context) {
        // With FORCE_LOAD_ON_MAIN the store appears in a dialog over the given context instead of
        // a separate activity, and the cached Intent is neither built nor used.
        if (AppPreferences.FORCE_LOAD_ON_MAIN) {
            ThreadUtils.getMainUiThreadHandler().post {
                // Presenting the dialog as soon as possible
                WebViewDialogHost(context).show()
            }

            return
        }

        // A stored Intent is reused on every later presentation, so the orientation is chosen only
        // the first time. For example, a featureFlags orientation of "landscape" uppercases to
        // "LANDSCAPE" and picks the landscape host; a null featureFlags or any other value picks
        // WebViewActivityHost.
        var intent = StoreManager.getInstance().getIntent()
        // If a custom Intent is provided, use that
        if (intent == null) {
            val currentOrientation = StoreManager.getInstance().featureFlags?.orientation?.uppercase()
            intent = when(currentOrientation){
                "PORTRAIT" -> {
                    Intent(context, WebViewActivityHostPortrait::class.java)
                }
                "LANDSCAPE" -> {
                    Intent(context, WebViewActivityHostLandscape::class.java)
                }
                else -> {
                    Intent(context, WebViewActivityHost::class.java)
                }
            }

            if(AppPreferences.FORCE_LOAD_ON_MAIN == true){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            StoreManager.getInstance().setIntent(intent)
        }

        // An Android View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException. The shared WebView is therefore detached from its previous
        // container before the new activity starts.
        val myWebView = WebViewController.getInstance().webView
        if (myWebView != null && myWebView.parent != null) {
            (myWebView.parent as ViewGroup).removeView(myWebView)
        }

        context.startActivity(intent)
    }

    /**
     * Preloading is posted to the main thread because WebView work must happen there; no view is
     * shown.
     */
    private fun startWebViewHidden(context: Context) {
        ToastUtils.debug("Starting a hidden web view", 0)
        ThreadUtils.getMainUiThreadHandler().post { // Preload happens silently
            Logger.debug("Preloading the store under context: ${context.packageName}")

            WebViewController.getInstance().preloadWebView(context)
        }
    }

    /**
     * Returns the application label resolved through the package manager, which may be a localized
     * string.
     */
    private fun getAppName(context: Context): String{
         return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    // Method to set the initial variables for a new execution
    internal suspend fun saveData(initData: RewardStoreInitData) {
        // A blank or whitespace-only environment falls back to the production value; a non-blank
        // one is stored untrimmed.
        AppPreferences.ENVIRONMENT = if (initData.environment.trim().isEmpty()) EnvironmentType.PRD.value else initData.environment
        val loginToken = DecodedLoginToken.Parse(initData.loginJwt)
        AppPreferences.LOGIN_TOKEN = initData.loginJwt
        // USER_CODE must be written before isAnonRun is called below, because that check reads it
        // from preferences rather than from the token.
        AppPreferences.USER_CODE = loginToken.supportCode.trim()
        AppPreferences.APP_NAME = getAppName(initData.context)
        AppPreferences.GAME_ID = loginToken.partnerApplicationId
        AppPreferences.TYPE = initData.deeplinkType
        AppPreferences.SECTION = initData.deeplinkSection
        AppPreferences.ELEMENT_ID = initData.deeplinkElementId
        // The run counts as anonymous when the trimmed support code is empty or the identity
        // provider equals the Anonymous value.
        AppPreferences.ANONYMOUS = isAnonRun(loginToken.identityProvider)
        AppPreferences.PRELOAD = initData.shouldPreload
        AppPreferences.LANGUAGE = initData.language
        AppPreferences.FORCE_LOAD_ON_MAIN = initData.forceOnMainActivity

        // Only assign the metadata if its passed
        if (initData.metadata != String.EMPTY) {
            AppPreferences.GAME_METADATA = initData.metadata
        }

        // Keep the Loyalty Points if available otherwise reset
        if(AppPreferences.ANONYMOUS){
            // Anonymous runs keep the LP passed by the game; signed-in runs get 0, so points from
            // an anonymous session do not carry over.
            AppPreferences.ANONYMOUS_LP = initData.anonymousLP
            Logger.debug("Setting anonymous LP to ${AppPreferences.ANONYMOUS_LP}")
        }
        else {
            AppPreferences.ANONYMOUS_LP = 0L
        }
            // Cache the token from server
            Logger.debug("Requesting token from Auth V2 async")

            // Suspends on the auth request. On failure the stored TOKEN becomes an empty string,
            // which postSaveData treats as the signal to load nothing.
            val auth = this.GetSessionAuth(initData.loginJwt)

            AppPreferences.TOKEN = auth.sessionJwt

            Logger.debug("Token saved, returning from saveData")
        }

    // Determine the anonymous run based on user code and identity provider
    private fun isAnonRun(identityProvider: String) = AppPreferences.USER_CODE.isEmpty() || (identityProvider == IdentityProvider.Anonymous.value)

    /**
     * An explicit token wins over the cached LOGIN_TOKEN; null is returned only when both are
     * empty, and parsing errors are not caught here.
     */
    private fun DecodeTokenOrCache(token: String): DecodedLoginToken? {
        return if (token.isNotEmpty()) {
            DecodedLoginToken.Parse(token)
        } else {
            if (AppPreferences.LOGIN_TOKEN.isEmpty()) {
                Logger.error("There was no token given to search for braze blockers, nor the cache contains one")
                return null
            }

            DecodedLoginToken.Parse(AppPreferences.LOGIN_TOKEN)
        }
    }
    // endregion

    // region AUTHENTICATION
    private suspend fun GetSessionAuth(token: String): AuthenticationResponse {
        // Creating the first HTTP client
        RetrofitFactory.createDefaultClient()
        val repo = Repository()

        // A non-successful response or a missing body silently yields an empty session JWT. An
        // exception also shows a debug toast and reports CloseReasons.Error to the close handler.
        // For a RequestException the message carries the HTTP code, and a 401 replaces it with an
        // invalid/expired text that includes the response message.
        return try {
            val sessionToken = repo.tokenForAuth(token)

            if (sessionToken.isSuccessful && sessionToken.body() != null) {
                sessionToken.body()!!
            } else {
                AuthenticationResponse(String.EMPTY)
            }
        } catch (e: Exception) {
            var message = e.message ?: ""
            // If any exceptions with the auth endpoint, custom message
            if(e is RequestException) {
                // default error message
                message = "The Authentication received an error: ${e.response.code}"
                if (e.response.code == HttpStatusCodes.Unauthorized.value) {
                    message =
                        "The token is invalid/expired: Code: ${e.response.code}, Body: ${e.response.message}"
                }
            }
            ToastUtils.debug(message)
            StoreManager.getInstance().callCloseHandler(CloseReasons.Error, message, true)

            AuthenticationResponse(String.EMPTY)
        }
    }
    // endregion
}
