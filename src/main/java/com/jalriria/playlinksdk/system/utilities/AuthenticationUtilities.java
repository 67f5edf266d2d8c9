/*
 * Translates an authentication response and its errors into the SDK's own types. One method copies
 * each id of the response into a new credentials object, and one decides from the social ids
 * whether the login counts as anonymous. Another rewrites selected HTTP errors of the
 * authentication call, and the last strips whitespace from ids. All methods are static and keep no
 * state.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import java.util.Date;

public class AuthenticationUtilities {

	/**
	 * Credentials from an authentication response. The response carries no creation date, so the
	 * time of the response is used; absent ids are left out.
	 */
	public static PSUserIdentityCredentials PSDomainAuthenticationCredentialsMaker (PSAuthDataModel authDataModel) {
		PSUserIdentityCredentials credentials = PSUserIdentityCredentials.newIdentity(new Date());
		credentials.addUserIdentityOfType(PSUserIdentityType.FacebookID, authDataModel.getFacebookId());
		credentials.addUserIdentityOfType(PSUserIdentityType.AppleID, authDataModel.getAppleId());
		credentials.addUserIdentityOfType(PSUserIdentityType.GoogleID, authDataModel.getGoogleId());
		credentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, authDataModel.getJalriRiaGuestId());
		// The email goes through its own setter rather than as an identity type.
		credentials.setEmailAddress(authDataModel.getEmail());
		credentials.addUserIdentityOfType(PSUserIdentityType.PhoneNumber, authDataModel.getPhoneNumber());
		credentials.addUserIdentityOfType(PSUserIdentityType.PlayerID, authDataModel.getPlayerId());
		credentials.addUserIdentityOfType(PSUserIdentityType.PSSupportCode, authDataModel.getSupportCode());
		credentials.addUserIdentityOfType(PSUserIdentityType.PSUserIdentityTypeIOSAdvertiserId, authDataModel.getPsUserIdentityTypeIOSAdvertiserId());
		credentials.addUserIdentityOfType(PSUserIdentityType.PSUserIdentityTypeJalriria, authDataModel.getPsUserIdentityTypeJalriria());
		return credentials;
	}

	/**
	 * True (anonymous login) when the response holds none of the social ids a regular login needs.
	 */
	public static boolean PSDomainAuthenticationLoginType (PSAuthDataModel authDataModel) {
		// Guest, player and phone ids do not count here, so a response holding only a player id
		// gives true.
		return authDataModel.getFacebookId() == null
				&& authDataModel.getAppleId() == null
				&& authDataModel.getGoogleId() == null
				&& authDataModel.getPsUserIdentityTypeJalriria() == null;
	}

	public static PSAuthenticationError PSDomainAuthenticationErrorMaker (String caller, PSAuthenticationError error) {
		// Errors from any other caller come back unchanged, as the same object.
		if (!PSAuthenticationError.AUTH_ERROR.equals(caller)) {
			return error;
		}
		// The original status code and message are kept inside the third-party error, so a 401
		// keeps "401" and its message.
		PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(Integer.toString(error.getErrorCode()), error.getMessage());
		// Both 401 and 403 become invalid credentials; any other status, such as 404, falls
		// through to the last return unchanged.
		if (error.getErrorCode() == 401 || error.getErrorCode() == 403) {
			PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(PSAuthenticationError.INVALID_CREDENTIALS, errorInfo);
			return new PSAuthenticationError("Invalid JWT token", PSAuthenticationError.INVALID_CREDENTIALS, thirdPartyError);
		}
		else if (error.getErrorCode() == 500) {
			PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(PSAuthenticationError.GENERAL_ERROR, errorInfo);
			return new PSAuthenticationError("Unexpected error authenticating", PSAuthenticationError.GENERAL_ERROR, thirdPartyError);
		}
		return error;
	}

	/**
	 * Ids are sent without any whitespace; null stays null.
	 */
	public static String removeWhiteSpaceFromId (String id) {
		if (id == null) {
			return null;
		}
		// The regex \s matches any whitespace character, so " ab\tc\n" becomes "abc".
		return id.replaceAll("\\s", "");
	}
}
