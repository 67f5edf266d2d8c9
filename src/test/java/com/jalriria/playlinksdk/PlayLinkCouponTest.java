/*
 * Follows a coupon from the link that names it to Unity's listener and to redemption.
 * PlayLinkSession.activateAndSignIn returns the request count before the test's own traffic,
 * PlayLinkRoutes.setCoupon makes the server know a coupon, and a push broadcast or a view intent
 * delivers the coupon id. The listener and the redeemCoupon callbacks append to received and
 * redeemed from other threads, so each step waits with waitFor on a list size or on a BI action
 * logged after from. bi, biActions and bodies read the requests recorded from that count on.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkSession.bi;
import static com.jalriria.playlinksdk.PlayLinkSession.biActions;
import static com.jalriria.playlinksdk.PlayLinkSession.bodies;
import static com.jalriria.playlinksdk.PlayLinkSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.PlayLinkRoutes;

/** A coupon link is validated by the server and reaches Unity's listener; Unity redeems it. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkCouponTest {
    /**
     * Listener results as the coupon, a space, then the error; the error is {} when validation
     * succeeded.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * Redemption results: the coupon JSON alone on success, or the coupon, a space and the error
     * on failure.
     */
    private final List<String> redeemed = new ArrayList<>();

    private void listen() {
        // The cast gives the lambda its target type for setListener.
        PlayLinkUnityProxy.coupon().setListener((PlayLinkUnityProxyCoupon.CouponListener) (coupon, error) -> received.add(coupon + " " + error));
    }

    /** Braze broadcasts a push whose key-value pairs name a coupon; the manifest's receiver hands it to the SDK. */
    private static void pushCoupon(String couponId) {
        // setPackage limits delivery to this application's package, and the coupon id travels as
        // JSON in the extra named "extra".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.braze.push.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("extra", "{\"couponId\":\"" + couponId + "\"}"));
    }

    private void redeem() throws Exception {
        // The size is read first so the wait ends on this call's result, not an earlier one.
        int before = redeemed.size();
        PlayLinkUnityProxy.coupon().redeemCoupon(new PlayLinkUnityProxyCoupon.RedeemCouponCallback() {
            @Override
            public void OnSuccess(String coupon) {
                redeemed.add(coupon);
            }

            @Override
            public void OnFailure(String coupon, String error) {
                redeemed.add(coupon + " " + error);
            }
        });
        waitFor(() -> redeemed.size() > before);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void aPushedCouponIsValidatedReachesUnityAndIsRedeemed() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        PlayLinkRoutes.setCoupon("SPRING", "Spring gems", "[{\"gems\":50}]");
        listen();

        pushCoupon("SPRING");
        waitFor(() -> !received.isEmpty());
        redeem();
        // Redemption reports s_redeem to BI; waiting for it lets the BI checks below see it.
        waitFor(() -> biActions(from).contains("s_redeem"));

        String coupon = "{\"couponName\":\"Spring gems\",\"couponId\":\"SPRING\",\"rewardsInfo\":[{\"gems\":50}],\"redemptionSuccessful\":";
        // Before redemption the coupon reports redemptionSuccessful false, both to the listener
        // and from getCouponString; the redeem callback's copy reports true.
        assertEquals(json(coupon + "false}") + " {}", received.get(0));
        assertEquals(json(coupon + "false}"), json(PlayLinkUnityProxy.coupon().getCouponString()));
        assertEquals(json(coupon + "true}"), json(redeemed.get(0)));
        assertTrue(biActions(from).containsAll(List.of("s_link_click", "s_validated")));
        // bi returns the body of the s_link_click record, which names the pushed coupon.
        assertEquals("SPRING", bi(from, "s_link_click").get("couponId").getAsString());
        assertEquals("true", bi(from, "s_redeem").get("redemption_successful").getAsString());
    }

    /** An unknown coupon, none held and a second redemption fail with the codes the SDK gives Unity. */
    @Test
    public void unknownMissingAndRefusedCouponsReachUnityWithTheirCodes() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        PlayLinkRoutes.setCoupon("SUMMER", "Summer coins", "[]");
        listen();

        // each step waits for the BI record the SDK sends just before it lets go of the coupon
        pushCoupon("NOPE");
        waitFor(() -> received.size() == 1 && biActions(from).contains("s_validated_error"));
        redeem();
        pushCoupon("SUMMER");
        waitFor(() -> received.size() == 2);
        redeem();
        waitFor(() -> biActions(from).contains("s_redeem"));
        pushCoupon("SUMMER");
        waitFor(() -> received.size() == 3);
        redeem();

        // The error part begins after the first "} ", hence indexOf plus 2; for the unknown coupon
        // it carries 4114.
        JsonObject unknown = json(received.get(0).substring(received.get(0).indexOf("} ") + 2));
        assertEquals(4114, unknown.get("code").getAsInt());
        assertEquals("This coupon does not exist", unknown.get("message").getAsString());
        // Redeeming after the unknown coupon fails with 4000, as no coupon is held.
        assertTrue(redeemed.get(0), redeemed.get(0).endsWith("{\"code\":4000,\"message\":\"The coupon is not found\"}"));
        // The third redemption, the second for SUMMER, is refused with 4105 after the first one
        // succeeded.
        JsonObject refused = json(redeemed.get(2).substring(redeemed.get(2).indexOf("} ") + 2));
        assertEquals(4105, refused.get("code").getAsInt());
        assertEquals("Too many Redemption per player - this coupon has been used too many times by this player", refused.get("message").getAsString());
        // 404 and 409 are not among the statuses that fail at once: each call is tried three more times
        assertEquals(4, bodies(from, "/coupons/redeem/NOPE").size());
        // Of the seven SUMMER requests, four belong to the refused redemption under the retry rule
        // above.
        assertEquals(2 + 1 + 4, bodies(from, "/coupons/redeem/SUMMER").size());
    }

    @Test
    public void aLinkWhileSignedOutWaitsForTheSignIn() throws Exception {
        // Signs in and then logs out, so the link arrives while signed out.
        PlayLinkSession.activateAndSignIn();
        List<String> loggedOut = new ArrayList<>();
        PlayLinkUnityProxy.auth().logoutJSON(new PlayLinkUnityProxyAuthentication.JSONLogoutCallback() {
            @Override
            public void onJSONSuccess() {
                loggedOut.add("ok");
            }

            @Override
            public void onJSONFailure(String error) {
                loggedOut.add(error);
            }
        });
        waitFor(() -> !loggedOut.isEmpty());
        PlayLinkRoutes.setCoupon("AUTUMN", "Autumn gems", "[]");
        listen();
        // Taken after logout, so only the link's traffic is counted.
        int from = standin.ApiServer.requests().size();

        // A view intent with couponId in its query is a second way in besides the push.
        PlayLinkSDK.notifications().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://playlink.jalvifen.com/c?couponId=AUTUMN")));
        // s_link_click shows the link was handled, and no redeem request by then shows its
        // validation waits for a sign-in.
        waitFor(() -> bodies(from, "/bi/api/PlaylinkClientBI/Activation").stream()
                .anyMatch(body -> "s_link_click".equals(body.get("action").getAsString())));
        assertEquals(0, bodies(from, "/coupons/redeem/AUTUMN").size());
        // Signing in again lets the held link be validated and delivered to the listener.
        PlayLinkSession.signIn();
        waitFor(() -> !received.isEmpty());

        assertEquals("ok", loggedOut.get(0));
        // Here the coupon part is taken, up to and including the "}" before the first space.
        assertEquals("AUTUMN", json(received.get(0).substring(0, received.get(0).indexOf("} ") + 1)).get("couponId").getAsString());
    }
}
