/*
 * Turns notification intents and deep-link URIs into flat string maps. parseNotificationPayload is
 * the entry point for intents. If the intent has an "extra" extra, that value is parsed as JSON
 * through extractPayload; otherwise the data URI goes to parseSchemaPayload, which keeps only
 * hosted URIs containing "playlink" and returns their query parameters. The Adjust, Singular and
 * cross-promo helpers offer the same building blocks for other link sources, and one shared Gson
 * instance does all JSON parsing.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public class NotificationsUtilities {

    private static final Gson sParser = new Gson();

    private static HashMap<String, String> bundleToMap(Bundle extras) {
        HashMap<String, String> map = new HashMap<String, String>();

        if (extras == null) return map;
        Set<String> ks = extras.keySet();
        for (String key : ks) {
            // String.valueOf turns every value into text, so a null extra becomes "null".
            map.put(key, String.valueOf(extras.get(key)));
        }

        return map;
    }

    /**
     * A null value or any decoding failure yields an empty string rather than null.
     */
    public static String decodeString(String value) {
        String decoded = null;
        try {
            decoded = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException | IllegalArgumentException ex) {

        }
        return decoded == null ? "" : decoded;
    }

    public static String decodeUri(Uri uri) {
        return decodeString(uri.toString());
    }

    public static HashMap<String, String> extractAdjustPayload(Uri uri) {
        HashMap<String, String> map = new HashMap<>(parseQueryItems(uri));
        // This is put after the query items, so a query parameter named URL is overwritten by the
        // whole decoded link.
        map.put("URL", decodeUri(uri));

        return map;
    }

    public static HashMap<String, String> extractPayload(String payload) {
        if (payload == null) return new HashMap<>();
        HashMap<String, String> result = new HashMap<>();
        // Each failed parse URL-decodes the text once more before retrying. A payload encoded
        // twice parses on the third try; one encoded three times never does and returns the empty
        // map created above.
        int parseAttempt = 0;
        int maxParseAttempts = 3;
        String formattedPayload = payload;

        while (parseAttempt < maxParseAttempts) {
            try {
                Type empMapType = new TypeToken<HashMap<String, String>>() {}.getType();
                result = sParser.<HashMap<String, String>>fromJson(formattedPayload, empMapType);
                return result;
            } catch (Exception e) {
                formattedPayload = decodeString(formattedPayload);
                Log.e("Playlink-coupon", "Invalid payload: " + formattedPayload + " - Will attempt to URL decode more.");
            }

            parseAttempt++;
        }

        return result;
    }

    public static HashMap<String, String> extractSingularPayload(String payload) {
        if (payload == null) return new HashMap<>();

        return extractPayload(payload);
    }

    public static boolean isNotPlaylinkProvider(Uri uri) {
        Log.d("Playlink-coupon", "NotificationsUtilities isNotPlaylinkProvider: " + !uri.toString().contains("playlink"));
        // Case-sensitive substring test on the whole URI, path and query included.
        return !uri.toString().contains("playlink");
    }

    public static boolean isSingularLink(Uri uri) {
        // This is a suffix match, so sub.sng.link also counts. A URI without a host throws
        // NullPointerException here.
        return uri.getHost().endsWith("sng.link");
    }

    private static HashMap<String, String> parseBrazePayload(Intent intent) {
        if (intent == null) return new HashMap<String, String>();
        HashMap<String, String> notificationPayloadMap = bundleToMap(intent.getExtras());
        String rawPayload = notificationPayloadMap.get("extra");

        if (rawPayload == null || rawPayload.isEmpty()) {
            return new HashMap<String, String>();
        }

        return extractPayload(rawPayload);
    }

    public static HashMap<String, String> parseCrossPromoNotificationPayload(Intent intent) {
        if (intent == null) return new HashMap<String, String>();

        return bundleToMap(intent.getExtras());
    }

    public static HashMap<String, String> parseNotificationPayload(Intent intent) {
        if (intent == null) return new HashMap<String, String>();

        // When an intent has both, the "extra" key wins over the data URI.
        if (intent.hasExtra("extra")) {
            return parseBrazePayload(intent);
        }

        Uri uri = intent.getData();
        if (uri != null) {
            return parseSchemaPayload(uri);
        }

        return new HashMap<String, String>();
    }

    public static HashMap<String, String> parseQueryItems(Uri uri) {
        Set<String> queryStringKeys = uri.getQueryParameterNames();
        HashMap<String, String> result = new HashMap<>();

        for (String key: queryStringKeys) {
            // Android returns the first decoded value for a repeated key, so later duplicates are
            // dropped.
            result.put(key, uri.getQueryParameter(key));
        }

        return result;
    }

    public static HashMap<String, String> parseSchemaPayload(Uri uri) {
        if (uri == null) return new HashMap<>();
        if (uri.getHost() == null || uri.getHost().isEmpty()) return new HashMap<>();
        // Hostless URIs, and those with no "playlink" anywhere in them, give an empty map.
        if (isNotPlaylinkProvider(uri)) return new HashMap<>();

        return new HashMap<>(parseQueryItems(uri));
    }
}
