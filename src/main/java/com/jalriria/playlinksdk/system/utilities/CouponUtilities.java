/*
 * Maps the errors of the coupon validate and redeem calls to client errors in two steps. First
 * messageForInternalErrorCode looks up the server's internal code in a fixed table of coupon
 * messages. Only when that finds nothing do the caller name and HTTP status pick a message and
 * code pair, which couponError turns into an error. Each rewritten error wraps a third-party error
 * that keeps the original status and message. The class is static and stateless.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSError;

public class CouponUtilities {

	/**
	 * Turns a coupon network error into the error the client gets: a known server error code from
	 * the response body keeps its own code and message, otherwise the HTTP status is mapped per
	 * call. Anything else is returned as it came.
	 */
	public static PSCouponError PSDomainLogicCouponErrorMaker (String caller, PSCouponError error) {
		// Built before either step, so both kinds of rewritten error carry the original HTTP
		// status as text and its message.
		PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());

		String serverMessage = messageForInternalErrorCode(error.getInternalErrorCode());
		// The internal code wins over the HTTP status: an error with a known internal code and
		// status 404 gets the internal code's message, not couponNotFound.
		if (serverMessage != null) {
			// The internal code is used both as the new error code and as the third-party code.
			return new PSCouponError(serverMessage, error.getInternalErrorCode(), new PSError.ThirdPartyError(error.getInternalErrorCode(), errorInfo));
		}

		// The caller must not be null, since switching on a null String throws
		// NullPointerException; any caller other than the two coupon calls returns the error
		// unchanged.
		switch (caller) {
			case PSCouponError.VALIDATE_COUPON:
				switch (error.getErrorCode()) {
					// For validation, 404 maps to couponNotFound, while a 409 has no case and
					// passes through unchanged.
					case 400: return couponError(PSCouponError.invalidCoupon, PSError.VALIDATE_COUPON_COUPON_NOT_VALID, errorInfo);
					case 401: return couponError(PSCouponError.unauthorized, PSError.VALIDATE_COUPON_USER_NOT_AUTH_ERROR, errorInfo);
					case 404: return couponError(PSCouponError.couponNotFound, PSError.VALIDATE_COUPON_COUPON_NOT_FOUND, errorInfo);
					case 500: return couponError(PSCouponError.failedToValidate, PSError.VALIDATE_COUPON_UNEXPECTED_ERROR, errorInfo);
					case 503: return couponError(PSCouponError.serviceUnavailableError, PSError.COUPON_SERVICE_UNAVAILABLE_ERROR, errorInfo);
					default: return error;
				}

			case PSCouponError.REDEEM_COUPON:
				switch (error.getErrorCode()) {
					case 400: return couponError(PSCouponError.invalidCoupon, PSError.REDEEM_COUPON_IS_NOT_VALID_ERROR, errorInfo);
					case 401: return couponError(PSCouponError.unauthorized, PSError.REDEEM_COUPON_USER_NOT_AUTH_ERROR, errorInfo);
					// Only redemption maps 409, to failedToRedeem; redemption has no 404 case, so
					// a 404 here is returned as it came.
					case 409: return couponError(PSCouponError.failedToRedeem, PSError.REDEEM_COUPON_FAILED_REDEMPTION_ERROR, errorInfo);
					case 500: return couponError(PSCouponError.unexpectedError, PSError.REDEEM_COUPON_UNEXPECTED_ERROR, errorInfo);
					// Both calls share the same message and code for 503.
					case 503: return couponError(PSCouponError.serviceUnavailableError, PSError.COUPON_SERVICE_UNAVAILABLE_ERROR, errorInfo);
					default: return error;
				}

			default:
				return error;
		}
	}

	private static PSCouponError couponError (String message, int errorCode, PSError.ThirdPartyError.ErrorInfo errorInfo) {
		// The same code goes into the new error and its third-party error, so the client reads one
		// code in either place.
		return new PSCouponError(message, errorCode, new PSError.ThirdPartyError(errorCode, errorInfo));
	}

	private static String messageForInternalErrorCode (int internalErrorCode) {
		switch (internalErrorCode) {
			case PSError.COUPON_JWT_WRONG_APP_ID: return PSCouponError.PSCouponJWTCouponWrongAppId;
			case PSError.COUPON_NEEDS_JWT_OR_COUPONID: return PSCouponError.PSCouponNeedsJWTOrCouponId;
			case PSError.COUPON_ONE_TIME_USE_INVALID_JWT_OR_EXPIRED: return PSCouponError.PSCouponOneTimeUseInvalidJWTOrExpired;
			case PSError.COUPON_OUT_OF_DATE_RANGE: return PSCouponError.PSCouponOutOfDateRange;
			case PSError.COUPON_TOO_MANY_REDEMPTIONS_PER_COUPON: return PSCouponError.PSCouponTooManyRedemptionsPerCoupon;
			case PSError.COUPON_TOO_MANY_REDEMPTIONS_PER_PLAYER: return PSCouponError.PSCouponTooManyRedemptionsPerPlayer;
			case PSError.COUPON_INACTIVE_COUPON: return PSCouponError.PSCouponInactiveCoupon;
			case PSError.COUPON_PRIVATE_WRONG_PLAYER_ID: return PSCouponError.PSCouponWrongPlayerId;
			case PSError.COUPON_ONE_TIME_USE_WRONG_PLAYER_ID: return PSCouponError.PSCouponOneTimeUseCouponWrongPlayerId;
			case PSError.COUPON_PRIVATE_NO_JWT: return PSCouponError.PSCouponPrivateCouponNoJWT;
			case PSError.COUPON_PRIVATE_COUPON_ILL_FORMED_JWT: return PSCouponError.PSCouponPrivateCouponIllFormedJWT;
			case PSError.COUPON_PRIVATE_WRONG_COUPON_ID: return PSCouponError.PSCouponPrivateCouponWrongCouponId;
			case PSError.COUPON_PRIVATE_INVALID_JWT: return PSCouponError.PSCouponPrivateCouponInvalidJWT;
			case PSError.COUPON_WRONG_APP_ID: return PSCouponError.PSCouponCouponWrongAppId;
			case PSError.COUPON_NOT_EXISTS: return PSCouponError.PSCouponCouponNotExists;
			case PSError.COUPON_UNEXPECTED_DATASTORE_EXCEPTION: return PSCouponError.PSCouponUnexpectedDatastoreException;
			case PSError.COUPON_NO_REWARD_FOR_PLAYER: return PSCouponError.PSCouponNoRewardForPlayer;
			// Null tells the caller the internal code is not in this table, which sends it on to
			// the HTTP status mapping.
			default: return null;
		}
	}
}
