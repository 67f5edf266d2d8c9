/*
 * Static helpers for the identity flow. PSDomainLogicIdentityErrorMaker turns raw status-coded
 * PSIdentityError values from the identifyEmail, validateEmail and validateIdentityJWT calls into
 * domain errors with SDK codes. decodeJWT reads a token's header and body into a
 * PSIdentityJWTData, and isJWTExpired builds on it by comparing the exp claim with the device
 * clock. The remaining methods check email and OTP input locally, and no method keeps state.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Base64;

import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.data.identity.PSIdentityJWTData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class IdentityUtilities {

	/**
	 * Picks a replacement by caller, then by status code. Each replacement keeps the incoming code
	 * (as a string) and message inside a ThirdPartyError and carries the new code on both objects;
	 * for example, a 400 from identifyEmail becomes 3000 with ErrorInfo("400", message). An
	 * unlisted caller or code returns the same object, and a null caller throws
	 * NullPointerException because Java cannot switch on a null String.
	 */
	public static PSIdentityError PSDomainLogicIdentityErrorMaker (String caller, PSIdentityError error) {
		switch (caller) {
			case "identifyEmail":
				if (error.getErrorCode() == 400) {
					PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
					PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3000, errorInfo);
					return new PSIdentityError("Invalid email error", 3000, thirdPartyError);
				}
				else if (error.getErrorCode() == 500) {
					PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
					PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3002, errorInfo);
					return new PSIdentityError("Unexpected error identifying email", 3002, thirdPartyError);
				} else {
					return error;
				}

			case "validateEmail":
				if (error.getErrorCode() == 400) {
					PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
					PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3003, errorInfo);
					return new PSIdentityError("Invalid OTP code", 3003, thirdPartyError);
				}
				else if (error.getErrorCode() == 403) {
					PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
					PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3004, errorInfo);
					return new PSIdentityError("OTP code ,email and appID do not match", 3004, thirdPartyError);
				}
				else if (error.getErrorCode() == 500) {
					PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
					PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3005, errorInfo);
					return new PSIdentityError("Unexpected error validating email", 3005, thirdPartyError);
				} else {
					return error;
				}

			case "validateIdentityJWT":
				if (error.getErrorCode() == 401) {
					PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
					PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3008, errorInfo);
					return new PSIdentityError("Invalid JWT token", 3008, thirdPartyError);
				}
				else if (error.getErrorCode() == 500) {
					PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
					PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3009, errorInfo);
					return new PSIdentityError("Unexpected error validating identity", 3009, thirdPartyError);
				} else {
					return error;
				}

			default:
				return error;
		}
	}

	public static PSIdentityJWTData decodeJWT (String jwt) {
		// receives a jwt as a string
		// returns an instance of the PSIdentityJWT class or null if invalid
		if (jwt == null) {
			return null;
		}

		// The header and body are each decoded on their own, without the signature, whose length
		// could leave a base-64 remainder the decoder refuses
		String decodedJwt = "";
		// With limit 2 the split yields at most header and body. A token with no dot is cut to an
		// empty string, and one with a single dot leaves only the header, so a parse below fails
		// and null is returned.
		for (String segment : jwt.substring(0, Math.max(jwt.lastIndexOf('.'), 0)).split("\\.", 2)) {
			byte[] bytes = Base64.decode(segment, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_CLOSE);
			decodedJwt += new String(bytes);
		}

		// The two decoded JSON texts are run together, so they are told apart by '}'. Element 0 is
		// the header and element 1 the body, each missing the brace added back below, which
		// assumes neither object holds a nested '}'.
		String[] decodedJwtArray = decodedJwt.split("\\}");

		try {
			// decode header as string
			JSONObject header = new JSONObject(decodedJwtArray[0] + "}");

			// getString throws on a missing key, so a token lacking any of these eight fields
			// falls to the catch and yields null.
			String alg = header.getString("alg");
			String typ = header.getString("typ");

			// decode body as string
			JSONObject body = new JSONObject(decodedJwtArray[1] + "}");

			String userId = body.getString("userId");
			String email = body.getString("email");
			String identityProvider = body.getString("identityProvider");
			String partnerApplicationId = body.getString("partnerApplicationId");
			String iat = body.getString("iat");
			String exp = body.getString("exp");

			return new PSIdentityJWTData(alg, typ, userId, email, identityProvider, partnerApplicationId, iat, exp);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static boolean isJWTExpired (String jwt) {
		if (jwt == null) {
			return true;
		}

		PSIdentityJWTData jwtData = decodeJWT(jwt);
		// Milliseconds are divided down to whole seconds to match exp. Because the test is strict,
		// a token with exp 1000 is live at second 1000 and expired from 1001. An exp that is not a
		// whole number makes Long.parseLong throw NumberFormatException, which is not caught here.
		long currentTimestamp = System.currentTimeMillis() / 1000L;

		if (jwtData != null) { // valid JWT so always check against the current time
			// if the JWT is valid and expired return true, else return false
			return Long.parseLong(jwtData.getExp()) < currentTimestamp;
		} else { // invalid JWT so always consider it expired
			return true;
		}
	}

	public static boolean validateMailAddress (String email) {
		if (email == null) {
			return false;
		}
		if (email.length() < 3) {
			return false;
		}

		String regex = "^[\\w.+-]+@([\\w-]+\\.)+[\\w-]{2,}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static boolean validateOtpCode (String otp) {
		if (otp == null) {
			return false;
		}

		// Only length is checked, so any four- or five-character string passes, letters included.
		return otp.length() >= 4 && otp.length() <= 5;
	}
}
