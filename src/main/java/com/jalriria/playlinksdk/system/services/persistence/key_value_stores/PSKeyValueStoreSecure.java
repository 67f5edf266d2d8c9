/*
 * Persists values in a second SharedPreferences file, Base64-encoding the file name, every key and
 * every String value before storage. Booleans, dates and cookies keep their plain preference
 * types. Each public operation encodes the caller's key the same way, so lookups match only keys
 * written through this class. On read, a String is decoded when the stored text looks like Base64
 * and is otherwise returned unchanged.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

public class PSKeyValueStoreSecure implements PSKeyValueStore {

    public static final String FILE_NAME = "PlayLinkSDK.com.jalriria.SecuredPrefs";

    public final SharedPreferences mSharedPreferences;

    public PSKeyValueStoreSecure(Context context) {

        // DEFAULT encoding ends with a newline, trimmed here to give a usable file name; keys are
        // encoded without trimming, which stays consistent because every key path goes through
        // getEncodedString.
        this.mSharedPreferences = context.getSharedPreferences(getEncodedString(FILE_NAME).trim(),
                Context.MODE_PRIVATE);
    }

    private String decodeBase64(String encodedString) {
        final byte[] decode = Base64.decode(encodedString, Base64.DEFAULT);
        return new String(decode, StandardCharsets.UTF_8);
    }

    private String encodeBase64(String stringToEncode) {
        return Base64.encodeToString(stringToEncode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    private boolean isBase64Encoded(String string) {
        // Removing whitespace drops the line breaks that DEFAULT encoding adds; without it the
        // anchored pattern would not match stored values.
        string = string.replaceAll("\\s", "");
        // Accepts whole groups of four Base64 characters with optional final padding; with both
        // anchors and no multiline flag, find succeeds only when the entire stripped string
        // matches.
        String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    private void setBoolForKey(String key, Boolean over13) {
        key = this.getEncodedString(key);
        this.getSharedPreferences().edit().putBoolean(key, over13).apply();
    }

    private void setDateForKey(String key, Date date) {
        key = this.getEncodedString(key);
        this.getSharedPreferences().edit().putLong(key, date.getTime()).apply();
    }

    private void setPSNetworkCookieForKey(String key, Cookie cookie) {

        key = this.getEncodedString(key);
        Gson gson = new Gson();

        // The cookie JSON is stored without encoding; on read, braces and quotes fail the Base64
        // pattern, so it comes back unchanged as a JSON String, not a Cookie.
        String cookieJsonString = gson.toJson(cookie);
        this.getSharedPreferences().edit().putString(key, cookieJsonString).apply();
    }

    private void setStringForKey(String key, String value) {

        key = this.getEncodedString(key);

        // For example, key "token" is stored as "dG9rZW4=" and value "abc" as "YWJj", each
        // followed by the newline that DEFAULT encoding adds.
        value = this.getEncodedString(value);
        this.getSharedPreferences().edit().putString(key, value).apply();
    }

    @Override
    public void clearData() {
        this.getSharedPreferences().edit().clear().apply();
    }

    @Override
    public boolean containsValueForKey(String key) {

        key = this.getEncodedString(key);
        return this.getSharedPreferences().contains(key);
    }

    public String getDecodedString(String key) {
        // Decides by the pattern alone, not by how the value was written: any string that matches,
        // such as four letters like "abcd", is decoded.
        if (isBase64Encoded(key)) {
            return decodeBase64(key);
        }
        return key;
    }

    public String getEncodedString(String key) {
        return encodeBase64(key);
    }

    @Override
    public Object objectForKey(String key) {

        key = this.getEncodedString(key);
        if (this.getSharedPreferences().contains(key)) {
            Object object =  this.getSharedPreferences().getAll().get(key);

            // Integers are not accepted by setObjectForKey in this store, and a stored Long is
            // always read back as a Date.
            if( object instanceof Boolean )
            {
                return  object;
            }else if( object instanceof String) {
                return getDecodedString((String) object);
            }else if( object instanceof Long){
                return new Date((Long)object);
            }
        }
        return null;
    }

    @Override
    public Object objectForKeyWithIdentifier(String key, String identifier) {

        return objectForKey(key + identifier);
    }

    @Override
    public void removeObjectForKey(String key) {
        key = this.getEncodedString(key);
        this.getSharedPreferences().edit().remove(key).apply();
    }

    @Override
    public void setObjectForKey(String key, Object value) {

        // Null removes the encoded key; Integer, Set and every other type not listed reach the
        // exception.
        if (value == null) {
            removeObjectForKey(key);
        }
        else if (value instanceof  Boolean) {
            setBoolForKey(key, (Boolean) value);
        }
        else if (value instanceof String) {
            setStringForKey(key, (String) value);
        }
        else if (value instanceof Date) {
            setDateForKey(key, (Date) value);
        }
        else if (value instanceof Cookie) {
            setPSNetworkCookieForKey(key, (Cookie) value);
        }
        else  {
            throw sneakyThrow(new UnsupportedObjectException("Currently only Boolean, String and Date objects are supported"));
        }
    }

    @Override
    public void setObjectForKeyWithIdentifier(String key, String identifier,
                                              Object value) {
        setObjectForKey(key + identifier, value);
    }

    // Throws an exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
