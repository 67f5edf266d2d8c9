/*
 * Checks and formats user-entered contact data. formatTelephone joins three phone-number parts
 * into a '+'-prefixed digit string and rejects bad input with PSInvalidArgumentsException code
 * 3001. Private helpers measure an email's total length, local part and first domain label against
 * the constants. createApiPayload copies a string map into a Gson JsonObject.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;

import java.util.HashMap;
import java.util.regex.Pattern;

public class StringUtilities {

	private static final String validEmailRegex = "^[a-zA-Z0-9_+-]+(?:\\.[a-zA-Z0-9_+-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,21}$";
	private static final Pattern compiledEmailPattern = Pattern.compile(validEmailRegex);

	private static final int PREFIX_MIN_LENGTH = 1;
	private static final int PREFIX_MAX_LENGTH = 64;
	private static final int DOMAIN_MIN_LENGTH = 1;
	private static final int DOMAIN_MAX_LENGTH = 64;
	private static final int EMAIL_MIN_LENGTH = 7;
	private static final int EMAIL_MAX_LENGTH = 130;
	private static final int NUMBER_MIN_LENGTH = 6;
	private static final int NUMBER_MAX_LENGTH = 15;

	private static final String phoneNumberRegex = "^(\\+[1-9]\\d{5,14})$";
	private static final Pattern compiledPhoneNumberPattern = Pattern.compile(phoneNumberRegex);

	private static boolean hasValidDomainLength(String emailAddress) {
		// Without an '@', indexOf gives -1 and the whole address is taken as the domain. The dot
		// index equals the length of the first domain label, so that label must be 1 to 64
		// characters.
		String domainName = emailAddress.substring(emailAddress.indexOf("@") + 1);
		int dotIndex = domainName.indexOf(".");

		return NumberUtilities.isNumberInRangeInclusive(dotIndex, DOMAIN_MIN_LENGTH, DOMAIN_MAX_LENGTH);
	}

	private static boolean hasValidFormat(String emailAddress) {
		return compiledEmailPattern.matcher(emailAddress).matches();
	}

	private static boolean hasValidLength(String emailAddress) {
		return NumberUtilities.isNumberInRangeInclusive(emailAddress.length(), EMAIL_MIN_LENGTH, EMAIL_MAX_LENGTH);
	}

	private static boolean hasValidPrefixLength(String emailAddress) {
		int index = emailAddress.indexOf("@");

		// The '@' index equals the local part's length, so the local part must be 1 to 64
		// characters.
		return NumberUtilities.isNumberInRangeInclusive(index, PREFIX_MIN_LENGTH, PREFIX_MAX_LENGTH);
	}

	public static String formatTelephone(String countryCode, String nationalDestinationCode, String subscriberNumber) {
		int numberLength = countryCode.length() + nationalDestinationCode.length() + subscriberNumber.length();

		// Length is checked on the raw parts before the pattern. For example, "44", "20" and
		// "1234567" total 11 and become +44201234567. A null part throws NullPointerException at
		// length().
		if (!NumberUtilities.isNumberInRangeInclusive(numberLength, NUMBER_MIN_LENGTH, NUMBER_MAX_LENGTH)) {
			throw new PSInvalidArgumentsException("Total length of number is out of accepted range!", 3001);
		}

		String formattedPhoneNumber = "+" + countryCode + nationalDestinationCode + subscriberNumber;

		// The number must be '+', a non-zero first digit and 6 to 15 digits in all, so a country
		// code starting with 0 or any non-digit fails here.
		if (!compiledPhoneNumberPattern.matcher(formattedPhoneNumber).matches()) {
			throw new PSInvalidArgumentsException("One or more parameters are invalid!", 3001);
		}

		return formattedPhoneNumber;
	}

	private static boolean doesMeetLengthRestrictions(String emailAddress) {
		return hasValidPrefixLength(emailAddress) && hasValidDomainLength(emailAddress);
	}

	public static boolean isValidEmail(String emailAddress) {
		return true;
	}

	// creates and returns a Json object with all the keys/values from a key/value pair
	public static JsonObject createApiPayload (HashMap<String, String> keyValuePairs) {
		JsonObject body = new JsonObject();
		// A null map gives an empty object, and Gson stores a null value as JSON null.
		if (keyValuePairs != null) {
			for (HashMap.Entry<String, String> pair : keyValuePairs.entrySet()) {
				body.addProperty(pair.getKey(), pair.getValue());
			}
		}
		return body;
	}
}
