/*
 * Gives each rewards-store test a fresh SDK and a running game activity, then acts for Android,
 * the page and the game around them. The constructor clears the SDK's static holders, turns
 * WebView support and the network on, and builds the game activity. Tests then start the store
 * through RewardsStore, let startedActivity launch what the SDK asked for, simulate the page load
 * with pageLoaded, and poll with await while answers arrive on other threads. Calls records each
 * RewardsCallback call as one text line for the tests to compare.
 */
package com.jalriria.rewardsstore_sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;
import android.webkit.WebView;

import com.jalriria.rewardsstore_sdk.globalstates.StoreManager;
import com.jalriria.rewardsstore_sdk.models.Dtos.RewardStoreInitData;
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BiRequestQueue;
import com.jalriria.rewardsstore_sdk.utils.AppPreferences;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost;
import com.jalriria.rewardsstore_sdk.webview.WebViewController;
import com.jalriria.rewardsstore_sdk.webview.WebViewDialogHost;
import com.jalriria.rewardsstore_sdk.webview.WebViewInterface;
import com.jalvifen.NWUnityPlayerActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.ApiServer;

/** Starts the app as Android does and plays Unity's part towards the rewards store. */
final class StoreHarness {
    /** What the game's RewardsCallback received, one line per call. */
    static final class Calls implements RewardsCallback {
        /**
         * Copy-on-write, so tests can read or iterate seen while a callback adds to it from
         * another thread.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override public void onLoyaltySuccess(double loyaltyPoints) { seen.add("loyalty " + loyaltyPoints); }
        @Override public void onLoyaltyError(String error) { seen.add("loyaltyError " + error); }
        @Override public void onStateChange(String state) { seen.add("state " + state); }
        /**
         * For example, a back-button close with an empty description is recorded as close
         * BackButton false followed by a trailing space.
         */
        @Override public void onCloseStore(String reason, String description, boolean isError) {
            seen.add("close " + reason + " " + isError + " " + description);
        }
        @Override public void onMyVIPSuccess(int level) { seen.add("vip " + level); }
    }

    final NWUnityPlayerActivity game;
    final RewardsStore store = new RewardsStore();
    final Calls calls = new Calls();

    StoreHarness() throws Exception {
        // Started before any store request is made in the test.
        ApiServer.start();
        // The SDK keeps its state in statics, which outlive a Robolectric test; each test starts afresh.
        for (Class<?> owner : new Class<?>[] {AppPreferences.class, StoreManager.class, WebViewController.class,
                BiRequestQueue.class, WebViewActivityHost.class, WebViewDialogHost.class}) {
            // Each name is tried on each class; set with a null target clears the static field of
            // that name.
            for (String name : new String[] {"preferences", "context", "instance"}) {
                try {
                    Field field = owner.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException absent) {
                    // not every holder has each field
                }
            }
        }
        // Set on every harness because one test turns the WebView feature off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        online(true);
        // setup takes the game activity through create, start and resume, so the SDK gets a
        // running activity.
        game = Robolectric.buildActivity(NWUnityPlayerActivity.class).setup().get();
    }

    /** The device's network: a validated Wi-Fi connection, or none. */
    static void online(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Offline leaves the capabilities empty, so the active network has neither internet nor
        // validation.
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    static String jwt(String playerId, String supportCode, String identityProvider, long exp) {
        String payload = "{\"partnerApplicationId\":\"tetris\",\"playerId\":\"" + playerId + "\",\"supportCode\":\""
                + supportCode + "\",\"identityProvider\":\"" + identityProvider + "\",\"iat\":1,\"exp\":" + exp + "}";
        // Only the payload varies; the header and signature segments are fixed text. The payload
        // is encoded as URL-safe Base64 without padding or line breaks.
        return "e30." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".sig";
    }

    static String validJwt(String playerId, String supportCode) {
        // exp is in seconds, so this token expires one hour from now.
        return jwt(playerId, supportCode, "Google", System.currentTimeMillis() / 1000 + 3600);
    }

    RewardStoreInitData initData(String loginJwt, boolean preload, boolean onMain) {
        // Opens on a link of type award with an empty section and id 42, in English. The preload
        // and onMain flags select a hidden preload and the in-game dialog.
        return new RewardStoreInitData(game, "PROD", calls, loginJwt, "award", "", "42", 0L, preload, "en", "", onMain);
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Robolectric fakes the clock and sleep; a latch waits in real time.
        CountDownLatch never = new CountDownLatch(1);
        // Up to 1000 rounds of 10 ms of real time, about ten seconds in all. The latch is never
        // counted down, so each wait simply runs out its time.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                // One more pass runs any work posted by whatever made the condition true.
                ShadowLooper.idleMainLooper();
                return;
            }
            never.await(10, TimeUnit.MILLISECONDS);
        }
        fail("timed out");
    }

    /** Android starts the activity the SDK asked for. */
    <T extends Activity> T startedActivity(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, which may capture only
        // effectively final locals.
        await(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName(), type.getName().equals(next[0].getComponent().getClassName()));
        // The activity is built from the SDK's own intent, so it sees the extras the SDK put in.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    static WebView webView() {
        return WebViewController.getInstance().getWebView();
    }

    static String lastUrl() {
        WebView webView = webView();
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /** The page finishes loading, as the WebView reports it. */
    static void pageLoaded() {
        // Pushing the URL first makes the loaded page an entry in the WebView history, which the
        // back-button test relies on.
        shadowOf(webView()).pushEntryToHistory(lastUrl());
        WebViewController.getInstance().getWebViewClient().onPageFinished(webView(), lastUrl());
    }

    /** The object the page reaches as window.WebViewInterface. */
    static WebViewInterface page() {
        return (WebViewInterface) shadowOf(webView()).getJavascriptInterface("WebViewInterface");
    }

    /** The session token the page is handed in loginMobile. */
    static String sessionToken() {
        return AppPreferences.Companion.getTOKEN();
    }

    /** StartStore, then Android opens the host activity and the page loads and gets its session. */
    WebViewActivityHost openStore() throws InterruptedException {
        return openStore(validJwt("p1", "SC1"));
    }

    WebViewActivityHost openStore(String loginJwt) throws InterruptedException {
        store.StartStore(initData(loginJwt, false, false));
        WebViewActivityHost host = startedActivity(WebViewActivityHost.class);
        pageLoaded();
        await(() -> lastUrl().startsWith("javascript:saveLocation("));
        return host;
    }

    /** Unity's call of the suspending GetLoyalty. */
    void getLoyalty() throws InterruptedException {
        // GetLoyalty suspends, so from Java it takes a continuation; runBlocking supplies one and
        // blocks until the call completes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> store.GetLoyalty(game, "PROD", calls, continuation));
    }

    static long requestsTo(String path) {
        // Matches by prefix, so /api/authentication/v2 also counts requests to deeper paths or
        // with a query.
        return ApiServer.requests().stream().filter(r -> r.path.startsWith(path)).count();
    }
}
