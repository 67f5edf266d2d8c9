/*
 * Drives the SDK through the proxies the game calls (e-commerce, game progress, rewards, VIP tiers
 * and ads) after activateAndSignIn, then checks what arrived in three places: the mParticle
 * events, the BI actions and the JSON bodies posted to /user paths. Sends happen off the test
 * thread, so each test first polls with waitFor until the last records it expects are present, and
 * only then asserts on single fields. The helpers bi, bodies and mParticleEvent read those records
 * by action, path or event name.
 */
package com.jalriria.playlinksdk;

import static com.jalriria.playlinksdk.PlayLinkSession.bi;
import static com.jalriria.playlinksdk.PlayLinkSession.biActions;
import static com.jalriria.playlinksdk.PlayLinkSession.bodies;
import static com.jalriria.playlinksdk.PlayLinkSession.mParticleEvent;
import static com.jalriria.playlinksdk.PlayLinkSession.mParticleEvents;
import static com.jalriria.playlinksdk.PlayLinkSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mparticle.commerce.CommerceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Unity's tracking calls reach mParticle (the CDP module) and the BI server as the SDK builds them. */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkTrackingTest {

    @Test
    public void eCommerceEventsReachMParticleBiAndTheUserService() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        PlayLinkUnityProxyECommerce eCommerce = PlayLinkUnityProxy.eCommerce();

        eCommerce.storeView("shop");
        eCommerce.attempt("gems_100", "Gem pack", "USD", 4.99);
        eCommerce.complete("gems_100", "Gem pack", "USD", "GPA.1", 4.99, 1L, 4.99);
        eCommerce.cancel("gems_500", "Gem chest", "USD", 19.99);
        eCommerce.purchaseFail("gems_500", "Gem chest", "USD", 19.99);
        // The condition names every action of the five calls above, so the assertions run only
        // once all sends have landed. One complete call is expected to add s_sale and
        // s_first_time_deposit next to s_purchase_complete, and mParticle is expected to get a
        // first_time_deposit event.
        waitFor(() -> biActions(from).containsAll(Arrays.asList("s_store_view", "s_purchase_attempt", "s_purchase_complete",
                "s_sale", "s_first_time_deposit", "s_purchase_cancel", "s_purchase_fail"))
                && !bodies(from, "/user/purchase").isEmpty() && mParticleEvents().contains("first_time_deposit"));

        // The completed purchase reaches mParticle as a CommerceEvent named purchase, carrying the
        // currency, the transaction id and the sku. The attempt arrives as a view_detail product
        // action.
        CommerceEvent purchase = (CommerceEvent) mParticleEvent("purchase");
        assertEquals("USD", purchase.getCurrency());
        assertEquals("GPA.1", purchase.getTransactionAttributes().getId());
        assertEquals("gems_100", purchase.getProduct().getSku());
        assertEquals("view_detail", ((CommerceEvent) mParticleEvent("view_detail")).getProductAction());
        // storeView sends a plain event whose only custom attribute holds the store name.
        assertEquals(Map.of("store_view", "shop"), mParticleEvent("store_view").getCustomAttributeStrings());
        assertEquals("GPA.1", bi(from, "s_purchase_complete").get("purchase_id").getAsString());
        assertEquals("purchase", bi(from, "s_purchase_complete").get("flow").getAsString());
        // BI reports the cancelled amount as the text 19.99, and the user service gets the
        // transaction id with the signed-in player as user_id.
        assertEquals("19.99", bi(from, "s_purchase_cancel").get("purchase_amount").getAsString());
        assertEquals("GPA.1", bodies(from, "/user/purchase").get(0).get("transaction_id").getAsString());
        assertEquals(PlayLinkSession.PLAYER, bodies(from, "/user/purchase").get(0).get("user_id").getAsString());
    }

    @Test
    public void gamingRewardsAndMyVipEventsReachMParticleAndBi() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();

        PlayLinkUnityProxy.game().levelUp(5);
        PlayLinkUnityProxy.game().currencyIn("coins", 100, "daily_wheel");
        PlayLinkUnityProxy.rewards().portalView();
        PlayLinkUnityProxy.rewards().purchase("partner", 12.5, 80, "reward_7");
        PlayLinkUnityProxy.rewards().reportLoyalityPointsStartBalance(92);
        PlayLinkUnityProxy.myVIP().tierUpLong(3, 1700000000L);
        PlayLinkUnityProxy.myVIP().tierDownLong(2, 1700000000L);
        // levelUp must reach both BI and /user/level, and the tier-down call is the last mParticle
        // event waited for.
        waitFor(() -> biActions(from).containsAll(Arrays.asList("s_level_up", "s_currency_in", "s_rewards_portal_view",
                "s_reward_purchase_complete", "s_lp_balance_start")) && !bodies(from, "/user/level").isEmpty()
                && mParticleEvents().contains("myvip_tier_down"));

        // levelUp(5) is expected to produce both a generic level_up event and a level5 event.
        // Rewards events carry a ps_ prefix in mParticle but an s_ prefix in BI.
        assertTrue(mParticleEvents().containsAll(Arrays.asList("level_up", "level5", "ps_rewards_portal_view",
                "ps_reward_purchase_complete", "myvip_tier_up")));
        // Attributes arrive as strings: the 12.5 cost is expected as 13, and the 80 passed after
        // it appears as lp_balance.
        assertEquals(Map.of("partner_name", "partner", "reward_id", "reward_7", "lp_cost", "13", "lp_balance", "80"),
                mParticleEvent("ps_reward_purchase_complete").getCustomAttributeStrings());
        // The expiry given in epoch seconds is expected as an ISO-8601 UTC timestamp with
        // milliseconds, next to the tier.
        assertEquals(Map.of("myvip_expiry_date", "2023-11-14T22:13:20.000Z", "myvip_tier", "3"),
                mParticleEvent("myvip_tier_up").getCustomAttributeStrings());
        assertEquals("daily_wheel", bi(from, "s_currency_in").get("currency_source").getAsString());
        // The start balance 92 reaches BI as the text 92.0 under lp_source, and the level reaches
        // the /user/level body as 5.
        assertEquals("92.0", bi(from, "s_lp_balance_start").get("lp_source").getAsString());
        assertEquals("5", bodies(from, "/user/level").get(0).get("level").getAsString());
    }

    @Test
    public void adViewsReachMParticleAndBiAndALinkNamesTheCampaign() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        // Before any link names a campaign, the name reads N/A.
        assertEquals("N/A", PlayLinkUnityProxy.ads().getCampaignName());

        PlayLinkUnityProxy.ads().viewAttempt(2);
        PlayLinkUnityProxy.ads().viewComplete(0.5, "USD", "max", 3);
        // A view intent whose pcn query parameter is spring_sale names the campaign. BI gets an
        // s_spring_sale action, and /user/campaign gets a body with that name.
        PlayLinkSDK.notifications().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://playlink.jalvifen.com/open?pcn=spring_sale")));
        waitFor(() -> biActions(from).containsAll(Arrays.asList("s_view_ad_attempt", "s_view_ad_complete", "s_spring_sale"))
                && !bodies(from, "/user/campaign").isEmpty() && mParticleEvents().contains("view_ad_complete"));

        assertEquals("spring_sale", PlayLinkUnityProxy.ads().getCampaignName());
        // viewAttempt(2) is expected to map to the Interstitial ad type. The revenue goes to a
        // separate revenue event that is built but not uploaded.
        assertEquals(Map.of("ad_type", "Interstitial"), mParticleEvent("view_ad_attempt").getCustomAttributeStrings());
        assertEquals("0.5", mParticleEvent("__ADMON_USER_LEVEL_REVENUE__").getCustomAttributeStrings().get("ad_revenue"));
        assertFalse(mParticleEvent("__ADMON_USER_LEVEL_REVENUE__").isShouldUploadEvent());
        // ad_initiated_by differs between the two calls: game for the attempt, click for the
        // completion.
        assertEquals("game", bi(from, "s_view_ad_attempt").get("ad_initiated_by").getAsString());
        assertEquals("click", bi(from, "s_view_ad_complete").get("ad_initiated_by").getAsString());
        assertEquals("spring_sale", bodies(from, "/user/campaign").get(0).get("campaign_name").getAsString());
    }

    /** completeJSON needs sku, bundle, currency and amount; a missing id is made; deposits count 1 and 2 only. */
    @Test
    public void purchasesFromJsonAreCountedAndNeedTheirRequiredKeys() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();
        // A valid purchase without its closing brace, shared so each call below can add its own
        // transaction keys.
        String purchase = "{\"key_sku\":\"gems_100\",\"key_bundle\":\"Gem pack\",\"key_currency_type\":\"EUR\",\"key_amount\":4.99";

        // This JSON lacks key_amount, so it must not count: four calls are made, but only three
        // s_purchase_complete actions are awaited.
        PlayLinkUnityProxy.eCommerce().completeJSON("{\"key_sku\":\"gems_100\",\"key_bundle\":\"Gem pack\",\"key_currency_type\":\"EUR\"}");
        // The text null as a transaction id counts as missing, so the SDK makes an id; exactly one
        // user-service body is expected with an id starting PL-.
        PlayLinkUnityProxy.eCommerce().completeJSON(purchase + ",\"key_transactionID\":\"null\"}");
        PlayLinkUnityProxy.eCommerce().completeJSON(purchase + ",\"key_transactionID\":\"GPA.2\"}");
        // With key_total_count 7, this third counted purchase still yields no further deposit
        // action, since only the first and second deposits are reported; GPA.2 is the second.
        PlayLinkUnityProxy.eCommerce().completeJSON(purchase + ",\"key_transactionID\":\"GPA.3\",\"key_total_count\":7}");
        waitFor(() -> Collections.frequency(biActions(from), "s_purchase_complete") == 3
                && biActions(from).contains("s_second_time_deposit") && Collections.frequency(mParticleEvents(), "purchase") == 3);

        assertEquals(1, Collections.frequency(biActions(from), "s_first_time_deposit"));
        assertEquals(1, Collections.frequency(biActions(from), "s_second_time_deposit"));
        assertEquals("GPA.2", bi(from, "s_second_time_deposit").get("purchase_id").getAsString());
        assertEquals(1, bodies(from, "/user/purchase").stream().filter(body -> body.get("transaction_id").getAsString().startsWith("PL-")).count());
        assertEquals("EUR", ((CommerceEvent) mParticleEvent("purchase")).getCurrency());
    }

    /** The attempt reaches mParticle once a session but BI every time; a product without a sku reaches BI only. */
    @Test
    public void attemptsAreLimitedToOneASessionInMParticle() throws Exception {
        int from = PlayLinkSession.activateAndSignIn();

        // Of the two attempts in one session, BI gets both, but mParticle gets only the first, as
        // view_detail with the gems_100 sku.
        PlayLinkUnityProxy.eCommerce().attempt("gems_100", "Gem pack", "USD", 4.99);
        PlayLinkUnityProxy.eCommerce().attempt("gems_500", "Gem chest", "USD", 19.99);
        // An empty sku with the last two arguments null still reaches BI as s_purchase_complete
        // with an empty sku, and reaches mParticle as sale, but no purchase CommerceEvent is sent.
        PlayLinkUnityProxy.eCommerce().complete("", "Gem chest", "USD", 19.99, null, null);
        waitFor(() -> Collections.frequency(biActions(from), "s_purchase_attempt") == 2 && biActions(from).contains("s_sale")
                && mParticleEvents().contains("sale"));

        assertEquals(1, Collections.frequency(mParticleEvents(), "view_detail"));
        assertEquals("gems_100", ((CommerceEvent) mParticleEvent("view_detail")).getProduct().getSku());
        assertFalse(mParticleEvents().contains("purchase"));
        assertEquals("", bi(from, "s_purchase_complete").get("sku").getAsString());
    }
}
