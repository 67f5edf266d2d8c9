/*
 * Converts SDK models, errors and single values to JSON text and back, so they can cross a bridge
 * that carries only strings. Each encoder builds an org.json JSONObject and returns its text. For
 * a null input, most encoders return "{}", while the credentials and coupon encoders return an
 * empty string. Each decoder parses such text and returns null, or an empty map, when the text
 * cannot be parsed at all. Dates travel as whole seconds since the epoch, so a round trip drops
 * milliseconds. Integer codes from the bridge become enums through small helpers that fall back to
 * a default for unknown codes.
 */
package com.jalriria.playlinksdk.NativeConverters;

import android.util.Log;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Converters
{
	/**
	 * Log tag; only the two model decoders log through it.
	 */
	private static final String TAG = Converters.class.getSimpleName();

	/**
	 * Produces {"creationDate":seconds,"identities":{...}}. Returns "" for null credentials and
	 * the literal "Failed bridge conversion" when a put throws, so callers must tell those two
	 * strings apart from real JSON.
	 */
	public static String encodeUserIdentityCredentials( PSUserIdentityCredentials credentials )
	{
		String ret = "";
		if (credentials != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				// Integer division truncates, so 1700000000123 ms is written as 1700000000. With
				// no date the key is left out, and the decoder then builds credentials without a
				// date.
				if (credentials.getUserCreationDate() != null) jsonObject.put("creationDate", credentials.getUserCreationDate().getTime() / 1000);
				JSONObject idObject = new JSONObject();
				for (Map.Entry<PSUserIdentityType, String> userIdentityEntry:credentials.getUserIdentities().entrySet())
				{
					// Each identity is keyed by the numeric enum value as a string, for example
					// {"2":"abc"}, the form decodePSUserIdentityCredentials reads back.
					idObject.put(String.valueOf(userIdentityEntry.getKey().value), userIdentityEntry.getValue());
				}
				// Written even when empty, because decodePSUserIdentityCredentials calls
				// getJSONObject("identities") and throws without it.
				jsonObject.put("identities", idObject);
				ret = jsonObject.toString();
			} catch (JSONException ex) {
				ex.printStackTrace();
				ret = "Failed bridge conversion";
			}

		}
		return ret;
	}

  /**
   * Returns "" for a null model and "Failed bridge conversion" when a put or re-parse throws.
   */
  public static String encodeCouponBridgeModelToString(PSCouponDataModel couponDataModel) {
    String ret = "";
    if (couponDataModel != null) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("couponName", couponDataModel.couponName);
        jsonObject.put("couponId", couponDataModel.couponId);
        //need to convert to a list of json objects
        List<JSONObject> rewardsInfo = new ArrayList<>();
        if (couponDataModel.rewardsInfo != null) {
          for (JsonObject rewardInfo : couponDataModel.rewardsInfo) {
            // Each reward is a Gson JsonObject, so it is re-parsed from its text into an org.json
            // JSONObject; the array then holds nested objects.
            rewardsInfo.add(new JSONObject(rewardInfo.toString()));
          }
        }
        // A null or empty rewardsInfo still yields "rewardsInfo":[].
        jsonObject.put("rewardsInfo", new JSONArray(rewardsInfo));
        jsonObject.put("redemptionSuccessful", couponDataModel.redemptionSuccessful);
        jsonObject.put("appId", couponDataModel.appId);
        // payload is written only when present, so readers must treat it as optional.
        if (couponDataModel.serverPayload != null) {
          jsonObject.put("payload", couponDataModel.serverPayload);
        }

        ret = jsonObject.toString();

      } catch (JSONException ex) {
        ex.printStackTrace();
        ret = "Failed bridge conversion";
      }
    }
    return ret;
  }

	/**
	 * Only the message crosses the bridge; a null error yields "{}".
	 */
	public static String encodePSError(PSError psError)
	{
		JSONObject jsonObject = new JSONObject();
		if (psError != null)
		{
			try
			{
				jsonObject.put("message", psError.getMessage());
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}

		return jsonObject.toString();
	}

    /**
     * kitId and message are written for any non-null error, attributionErrorMessage only when it
     * is set.
     */
    public static String encodeAttributionError(PSAttributionError attributionError)
    {
        JSONObject jsonObject = new JSONObject();
        if (attributionError != null)
        {
            try
            {
                jsonObject.put("kitId", attributionError.getKitID());
                jsonObject.put("message", attributionError.getMessage());

                String attributionErrorMessage = attributionError.getAttributionErrorMessage();
                if (attributionErrorMessage != null) {
                    jsonObject.put("attributionErrorMessage", attributionErrorMessage);
                }
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

	/**
	 * Writes code and message, plus a nested thirdParty object when getThirdPartyError returns
	 * one. encodeIdentityError and encodeCouponError build the same shape.
	 */
	public static String encodeAuthenticationError(PSAuthenticationError psError)
	{
		JSONObject jsonObject = new JSONObject();
		if (psError != null)
		{
			try
			{
				jsonObject.put("code", psError.getErrorCode());
				jsonObject.put("message", psError.getMessage());
				PSError.ThirdPartyError thirdPartyError = psError.getThirdPartyError();
				if (thirdPartyError != null)
				{
					jsonObject.put("thirdParty", encodeThirdPartyError(thirdPartyError));
				}
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}

		return jsonObject.toString();
	}

	public static String encodeIdentityError(PSIdentityError psError)
	{
		JSONObject jsonObject = new JSONObject();
		if (psError != null)
		{
			try
			{
				jsonObject.put("code", psError.getErrorCode());
				jsonObject.put("message", psError.getMessage());
				PSError.ThirdPartyError thirdPartyError = psError.getThirdPartyError();
				if (thirdPartyError != null)
				{
					jsonObject.put("thirdParty", encodeThirdPartyError(thirdPartyError));
				}
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}

		return jsonObject.toString();
	}

	public static String encodeCouponError(PSCouponError psError)
  {
    JSONObject jsonObject = new JSONObject();
    if (psError != null)
    {
      try
      {
        jsonObject.put("code", psError.getErrorCode());
        jsonObject.put("message", psError.getMessage());
        PSError.ThirdPartyError thirdPartyError = psError.getThirdPartyError();
        if (thirdPartyError != null)
        {
          jsonObject.put("thirdParty", encodeThirdPartyError(thirdPartyError));
        }
      }
      catch (JSONException ex)
      {
        ex.printStackTrace();
      }
    }

    return jsonObject.toString();
  }

	/**
	 * Returns {"info":[{"code":..,"message":..},...],"code":..} as an object, not text, so callers
	 * can nest it. If a put throws, the partly filled object is still returned.
	 */
	private static JSONObject encodeThirdPartyError(PSError.ThirdPartyError thirdPartyError)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			List<JSONObject> list = new ArrayList<>();
			Iterator iterator = thirdPartyError.getErrorInfos().iterator();
			while (iterator.hasNext())
			{
				// The raw Iterator returns Object, hence the explicit cast.
				PSError.ThirdPartyError.ErrorInfo errorInfo = (PSError.ThirdPartyError.ErrorInfo) iterator.next();
				JSONObject infoObj = new JSONObject();
				infoObj.put("code", errorInfo.code);
				infoObj.put("message", errorInfo.message);
				list.add(infoObj);
			}
			jsonObject.put("info", new JSONArray(list));
			jsonObject.put("code", thirdPartyError.mErrorCode);
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * link and parameters are optional keys; parameters is nested as a JSON object rather than as
	 * a string.
	 */
	public static String encodeAttributionResult(PSAttributionResult result)
	{
		JSONObject jsonObject = new JSONObject();
		if (result != null)
		{
			try
			{
				jsonObject.put("kitId", result.getKitId());

				String link = result.getLink();
				if (link != null)
				{
					jsonObject.put("link", link);
				}

				JSONObject parameters = result.getParameters();
				if (parameters != null)
				{
					jsonObject.put("parameters", parameters);
				}
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}

		return jsonObject.toString();
	}

	public static String encodeDeeplinkResponse(HashMap<String,String> params)
	{
		// Each map entry becomes a string-valued key of the result.
		JSONObject jsonObject = new JSONObject(params);
		return jsonObject.toString();
	}

	public static String encodeDate(Date date)
	{
		JSONObject jsonObject = new JSONObject();
		if (date != null) {
			try {
				// Seconds since the epoch, truncated; decodeDate multiplies by 1000 to get back.
				jsonObject.put("date", date.getTime() / 1000);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return jsonObject.toString();
	}

	/**
	 * Wraps the value as {"double":v}, the form decodeDouble reads. A null value leaves the object
	 * empty. org.json rejects NaN or infinity with a JSONException, which is caught here; either
	 * way the text is "{}" and decodeDouble returns null.
	 */
	public static String encodeDouble(Double value)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("double", value);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static String encodeInteger(Integer value)
	{
		// Same wrapper under the key "integer"; a null value yields "{}".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("integer", value);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static String encodeLong(Long value)
	{
		// Same wrapper under the key "long"; a null value yields "{}".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("long", value);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static String encodeString(String value)
	{
		// Same wrapper under the key "string"; a null value yields "{}".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("string", value);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Copies the six version-check fields. A getter returning null drops that key, and a null
	 * model yields "{}".
	 */
	public static String encodePackageManagementVersionModel(PSPackageManagementVersionCheckModel versionCheckModel)
	{
	    JSONObject jsonObject = new JSONObject();
	    if (versionCheckModel != null)
        {
            try {
                jsonObject.put("platform", versionCheckModel.getPlatform());
                jsonObject.put("bundleId", versionCheckModel.getBundleId());
                jsonObject.put("versionNumber", versionCheckModel.getVersionNumber());
                jsonObject.put("releaseNotes", versionCheckModel.getReleaseNotes());
                jsonObject.put("releasedAt", versionCheckModel.getReleasedAt());
                jsonObject.put("url", versionCheckModel.getUrl());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return jsonObject.toString();
	}

	/**
	 * Reverses encodeUserIdentityCredentials by trying each PSUserIdentityType's numeric value as
	 * a key, so keys that match no type are ignored. Example:
	 * {"creationDate":1700000000,"identities":{"2":"abc"}} gives a Date of 1700000000000 ms and
	 * one identity "abc" of the type whose value is 2.
	 */
	public static PSUserIdentityCredentials decodePSUserIdentityCredentials(String string)
	{
		PSUserIdentityCredentials result = null;
		try
		{
			JSONObject json = new JSONObject(string);

			if (json.has("creationDate"))
			{
				long interval = json.getLong("creationDate");
				// The multiplication is done in long, restoring milliseconds without int overflow.
				result = PSUserIdentityCredentials.newIdentity(new Date((interval * 1000)));
			}
			else
			{
				result = PSUserIdentityCredentials.newIdentity();
			}

			// If identities is missing, this throws after result was already built, so the method
			// returns credentials holding only the date rather than null.
			JSONObject jUserIdentities = json.getJSONObject("identities");
			for (PSUserIdentityType identityType : PSUserIdentityType.values())
			{
				String lColumnIndexString = String.valueOf(identityType.value);
				if (jUserIdentities.has(lColumnIndexString))
				{
					String identityValue = jUserIdentities.getString(lColumnIndexString);
					result.addUserIdentityOfType(identityType, identityValue);
				}
			}
		}
		catch (JSONException je)
		{
			Log.v(TAG, String.format("%s::decodePSUserIdentityCredentials::Exception", TAG));
			je.printStackTrace();
		}
		return result;
	}

	/**
	 * Expects integer codes under environment, loginType and logLevel, and a CDP object whose two
	 * strings go to the options factory. A missing key throws and is caught. Before the factory
	 * call that gives null; after it, the options come back without feature flags.
	 */
	public static PSActivationOptions decodePSActivationOptions(String optionsAsJson)
	{
		PSActivationOptions returnOptions = null;
		try
		{
			JSONObject jOptions = new JSONObject(optionsAsJson);
			PSEnvironment environment = parseEnvironment(jOptions.getInt("environment"));
			PSAutoLoginOptions defaultOptions = parseAutoLoginOptions(jOptions.getInt("loginType"));
			PSLogLevel logLevel = parseLogLevel(jOptions.getInt("logLevel"));
			JSONObject jCDPObject = jOptions.getJSONObject("CDP");

			//use the key and secret to instantiate the class
			returnOptions = PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(jCDPObject.getString("PS_PlayLink_MParticleKey"), jCDPObject.getString("PS_PlayLink_MParticleSecret"), environment, logLevel, defaultOptions);

			//apply every feature flag present in the JSON with its value
			String stringObject = jOptions.getString("featureFlags");
			// featureFlags holds JSON text rather than a nested object, so it is read with
			// getString and parsed a second time.
			JSONObject jFeatureFlags = new JSONObject(stringObject);
			for (PSFeatureFlags flag : PSFeatureFlags.values())
			{
				// Keys must equal the enum constant name exactly; any other key, or a case
				// mismatch, leaves that flag unset.
				String lColumnIndexString = flag.name();
				if (jFeatureFlags.has(lColumnIndexString))
				{
					boolean flagValue = jFeatureFlags.getBoolean(lColumnIndexString);
					returnOptions.addFeatureFlag(flag, flagValue);
				}
			}
		}
		catch (JSONException | NullPointerException je)
		{
			// A null string (Unity passing null) fails inside JSONObject with NullPointerException.
			Log.v(TAG, String.format("%s::decodePSActivationOptions::Exception", TAG));
			je.printStackTrace();
		}
		return returnOptions;
	}

	/**
	 * getString turns non-string values into text, so {"n":5} gives "n" -> "5". If a read fails
	 * part way, the entries read so far are kept.
	 */
	public static HashMap<String, String> decodeHashMapStrStr(String jsonStr) {
		HashMap<String, String> mapReturn = new HashMap<>();
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			Iterator<?> keys = jObject.keys();
			while( keys.hasNext() ) {
				String key = (String)keys.next();
				String value = jObject.getString(key);
				mapReturn.put(key, value);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return mapReturn;
	}

	public static Double decodeDouble(String jsonStr) {
		Double ret = null;
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// Missing key or unparsable text both give null, so callers cannot tell the two cases
			// apart.
			if (jObject.has("double")) ret = jObject.getDouble("double");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static Long decodeLong(String jsonStr) {
		Long ret = null;
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// Missing key or unparsable text both give null.
			if (jObject.has("long")) ret = jObject.getLong("long");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static String decodeString(String jsonStr) {
		String ret = null;
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// Missing key or unparsable text both give null.
			if (jObject.has("string")) ret = jObject.getString("string");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static Date decodeDate(String jsonStr) {
		Date ret = null;
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			if (jObject.has("date")) {
				// The stored number is seconds, as written by encodeDate; multiplying by 1000
				// turns 1700000000 back into 1700000000000 ms.
				long dateMillis = jObject.getLong("date");
				ret = new Date(dateMillis * 1000);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	//
	//	public enums
	//
	public static PSAdvertisementAdsType parseAdvertisementAdsType (int value) {
		// Scans every constant for a matching value; an unknown code returns NA.
		PSAdvertisementAdsType ret = PSAdvertisementAdsType.NA;
		for (PSAdvertisementAdsType adsType: PSAdvertisementAdsType.values()) {
			if (adsType.value == value) { ret = adsType; break;
		}
		}
		return ret;
	}

	//
	//	private enums
	//
	private static PSEnvironment parseEnvironment (int value) {
		// Only 1 and 2 are mapped; 0 or any other code gives AutoDetect.
		PSEnvironment ret = PSEnvironment.AutoDetect;
		switch (value) {
			case 1: ret = PSEnvironment.Development; break;
			case 2: ret = PSEnvironment.Production; break;
		}
		return ret;
	}

	private static PSAutoLoginOptions parseAutoLoginOptions (int value) {
		// Only 1 selects NewUser; every other code gives LastKnown.
		PSAutoLoginOptions ret = PSAutoLoginOptions.LastKnown;
		switch (value) {
			case 1: ret = PSAutoLoginOptions.NewUser; break;
		}
		return ret;
	}

	private static PSLogLevel parseLogLevel  (int value) {
		// 2 has no case, so it falls to the Info default along with any other unlisted code.
		// Integer.MAX_VALUE is the code for None.
		PSLogLevel ret = PSLogLevel.Info;
		switch (value) {
			case 0: ret = PSLogLevel.Verbose; break;
			case 1: ret = PSLogLevel.Debug; break;
			case 3: ret = PSLogLevel.Warning; break;
			case 4: ret = PSLogLevel.Error; break;
			case 5: ret = PSLogLevel.Assert; break;
			case Integer.MAX_VALUE: ret = PSLogLevel.None; break;
		}
		return ret;
	}

}
