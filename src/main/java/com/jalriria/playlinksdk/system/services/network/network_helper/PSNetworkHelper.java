/*
 * Declares every network call the SDK can make, each as an asynchronous method that reports
 * through a PSNetworkCallbackListener rather than returning a value. Every method has an empty
 * default body, so each concrete helper overrides only the calls for its own domain. A call the
 * chosen helper does not override never reaches the network and never invokes its listener. In the
 * overrides shown here, onSuccess and onFailure both take three arguments: a status or tag first,
 * then an error or message, then a payload. Callers therefore have to route each call to the
 * helper built for the matching PSNetworkDomain.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;

import java.io.File;
import java.util.List;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * Defines functions that a concrete network helper should implement
 **/
public interface PSNetworkHelper {

    default void identityByEmailNetworkCall(String emailHash, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
    }

    default void validateEmailNetworkCall(String hash, String otp, String hashId, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
    }

    default void validateIdentityJWT(String holyToken, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
    }

    /**
     * The coupon helper overrides this with the server's coupon model as the success payload. On
     * failure it sends a PSCouponError along with whatever coupon model can be parsed from the
     * error body, or null when parsing fails.
     */
    default void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {
    }

    /**
     * Same callback shape as validation; the coupon helper sends the code to the redeem endpoint
     * instead of the validate endpoint.
     */
    default void redeemCouponNetworkCall(String couponCode, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {
    }

    default void developmentCall(PSNetworkCallbackListener<DevelopmentModel, String, Headers> listener) {
    }

    /**
     * The auth helper prefixes the token with "Bearer " before sending it. On success it passes
     * the HTTP status code, as a string, in the first argument and the parsed PSAuthDataModel as
     * the payload.
     */
    default void authenticateWithJWT(String jwt, PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener) {
    }

    /**
     * Takes no token argument. The auth helper passes true as the payload on any 2xx response and
     * otherwise a PSAuthenticationError carrying the HTTP status code.
     */
    default void logoutWithJWT(PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener) {
    }

    default void verifyAd(String network_call_id, PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> listener) {
    }

    default void redeemAd(String network_call_id, String viewToken, PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> listener) {
    }

    default void restorePurchases(PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> listener) {
    }

    default void completePurchaseReceipt(String receiptStringJson, PSNetworkCallbackListener<String, String, Boolean> listener) {
    }

    default void getMParticleDNSConfig(PSEnvironment environment, PSNetworkCallbackListener<String, String, PSDnsConfigurationModel> listener) {
    }

    default void getEventFilter(PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel> listener) {
    }

    default void getPurchaseToken(String productSku, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {
    }

    default void getPurchaseReceipt(String productSku, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {
    }

    default void getVersion(String packageName, String platform, String version, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> listener) {
    }

    default void downloadFileFromUrl(String url, Context context, PSNetworkCallbackListener<ResponseBody, String, String> listener) {
    }

    default void uploadJSFile(String appPackage, String fileName, String platform, File file, PSNetworkCallbackListener<String, String, String> listener) {
    }

    default void setReleaseVersion(String appPackage, String platform, String version, String updateMode, PSNetworkCallbackListener<String, String, String> listener) {
    }

    /**
     * The Boolean first type parameter follows the BI calls below, where it is true on success and
     * false on failure.
     */
    default void userServiceEvent(String movementId, JsonObject body, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
    }

    default void storeCrossPromoReward(JsonObject body, PSNetworkCallbackListener<Boolean, String, String> listener) {
    }

    default void getCrossPromoRewards(PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> listener) {
    }

    default void deleteCrossPromoRewardById(String rewardId, PSNetworkCallbackListener<String, String, String> listener) {
    }

    default void getCrossPromoLink(String osApplicationId, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {
    }

    default void getSegmentedCrossPromoLink(String userIdHash, String osApplicationId, String osIdentifier, String deviceId, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> listener) {
    }

    default void getVMServiceVersion(String packageId, String platform, PSNetworkCallbackListener<String, String, PSVMServiceVersionModel> listener){
    }

    /**
     * The BI helper fails at once, without a request, when its cookie jar holds no session cookie.
     * Otherwise it sends through a retrying callback and reports only the final outcome.
     */
    default void sendDataToTheBi(JsonObject data, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
    }

    /**
     * The anonymous BI helper makes a single attempt with no cookie check. It reports either the
     * response or the transport error once.
     */
    default void sendDataToTheAnonBi(JsonObject data, PSNetworkCallbackListener<Boolean, String, Headers> listener) {
    }

}
