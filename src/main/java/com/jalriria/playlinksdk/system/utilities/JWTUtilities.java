/*
 * Reads claims from a JWT without checking its signature. decodeJwt base64url-decodes the second
 * dot-separated segment, JsonToKeyValue flattens that JSON into a string map, and getKeyFromJwt
 * chains the two to fetch one claim.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JWTUtilities {

    private static final String TAG = "PlaylinkSDK";

    /**
     * Each value goes through getString, so numbers and nested objects arrive as text. A parse
     * error is printed and leaves whatever entries were added before it.
     */
    public static HashMap<String, String> JsonToKeyValue(String jsonString) {
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject jObject = new JSONObject(jsonString);
            for (Iterator<?> iterator = jObject.keys(); iterator.hasNext();) {
                String key = (String) iterator.next();
                result.put(key, jObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String decodeBase64Url(String urlEncodedBase64) {
        String decodedBase64 = null;


        byte[] decodedBytes = Base64.decode(urlEncodedBase64, android.util.Base64.URL_SAFE);
        decodedBase64 = new String(decodedBytes);
        return decodedBase64;
    }

    public static String decodeJwt(String jwt) {
        if (jwt == null || jwt.isEmpty()) {
            Log.d(TAG, "JWT is null or empty");
            return "";
        }

        // Pattern.quote is needed because split takes a regex, where a bare dot matches any
        // character.
        String[] jwtParts = jwt.split(Pattern.quote("."));

        if (jwtParts.length < 2) {
            Log.d(TAG, "Malformed JWT");
            return "";
        }

        String jwtJson = decodeBase64Url(jwtParts[1]);
        return jwtJson;
    }

    public static String getKeyFromJwt(String key, String jwt) {
        String jwtJson = decodeJwt(jwt);

        HashMap<String, String> claims = JsonToKeyValue(jwtJson);

        // Null when the claim is absent, and also when the JWT is null, empty or has no dot, since
        // the empty string from decodeJwt fails to parse and leaves the map empty.
        String desiredValue = claims.get(key);
        return desiredValue;
    }

}
