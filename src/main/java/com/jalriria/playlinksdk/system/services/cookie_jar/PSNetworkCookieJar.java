/*
 * Keeps the cookies from OkHttp responses in a concurrent map keyed by cookie name. On each
 * request it returns the stored cookies that match the URL. The PlayLinkSession entry in that map
 * backs two helpers: one checks whether the session exists and one reads claims from its JWT
 * value.
 */
package com.jalriria.playlinksdk.system.services.cookie_jar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.system.utilities.JWTUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PSNetworkCookieJar implements CookieJar {

    /**
     * Class level variables
     */
    public ConcurrentHashMap<String, Cookie> mCookieMap = new ConcurrentHashMap<>();

    /**
     * Service
     */

    @Nullable
    public String getSessionCookieClaim(String key) {
        // Returns null when no PlayLinkSession cookie is stored. Otherwise it passes that cookie's
        // raw value to JWTUtilities.getKeyFromJwt together with the requested key.
        Cookie sessionCookie = mCookieMap.get("PlayLinkSession");
        if (sessionCookie == null) {
            return null;
        }

        return JWTUtilities.getKeyFromJwt(key, sessionCookie.value());
    }

    public boolean hasSessionCookie() {
        return mCookieMap.get("PlayLinkSession") != null;
    }

    /**
     * CookieJar implementation
     */

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        List<Cookie> matchingCookies = new ArrayList<>();
        // Scans every stored cookie and leaves domain, path and secure matching to OkHttp's
        // Cookie.matches.
        for (Cookie cookie : mCookieMap.values()) {
            if (cookie.matches(url)) {
                matchingCookies.add(cookie);
            }
        }
        return matchingCookies;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Because entries are keyed by name alone, an expired cookie removes any stored cookie
            // with that name, whatever its domain. A live cookie replaces the stored entry with
            // the same name.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                mCookieMap.remove(cookie.name());
            } else {
                mCookieMap.put(cookie.name(), cookie);
            }
        }
    }
}
