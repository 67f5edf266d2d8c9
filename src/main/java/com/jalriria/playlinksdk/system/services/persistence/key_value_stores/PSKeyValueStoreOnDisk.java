/*
 * Persists typed values in one app-private SharedPreferences file, mapping each supported Java
 * type to a preference type on write and back on read. setObjectForKey picks a private setter by
 * the value's runtime type, and objectForKey reverses the mapping from the raw stored object. Each
 * write is committed with apply, so later reads through the same preferences object see it at once
 * while the disk write finishes in the background.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

import java.util.Date;
import java.util.Set;

public class PSKeyValueStoreOnDisk implements PSKeyValueStore {

    public final SharedPreferences mSharedPreferences;

    public PSKeyValueStoreOnDisk(Context context) {

        this.mSharedPreferences = context.getSharedPreferences("PlayLinkSDK.com.jalriria.SharedPreferences",
                Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Generics are erased at runtime, so each element is checked; an empty set counts as a set of
     * strings, and a set holding a null or non-String element does not.
     */
    private boolean isSetOfStrings(Object value) {
        if (value instanceof Set) {
            Set<?> set = (Set<?>) value;

            for (Object element : set) {
                if (!(element instanceof String)) {
                    return false; // Found a non-String element, not a set of strings
                }
            }

            return true;
        }

        return false; // Not a set
    }

    private void setBoolForKey(String key, Boolean over13) {
        this.getSharedPreferences().edit().putBoolean(key, over13).apply();
    }

    /**
     * Dates are kept as epoch milliseconds in a long, which objectForKey turns back into a Date.
     */
    private void setDateForKey(String key, Date date) {
        this.getSharedPreferences().edit().putLong(key, date.getTime()).apply();
    }

    private void setIntegerForKey(String key, Integer integer) {
        this.getSharedPreferences().edit().putInt(key, integer).apply();
    }

    private void setPSCouponObjectDataModelForKey(String key, PSCouponDataModel dataModel) {

        Gson gson = new Gson();

        // The coupon is stored as a JSON string, so objectForKey later returns that JSON String,
        // not a coupon object.
        String couponJsonString = gson.toJson(dataModel);
        this.getSharedPreferences().edit().putString(key, couponJsonString).apply();
    }

    private void setStringForKey(String key, String value) {
        this.getSharedPreferences().edit().putString(key, value).apply();
    }

    private void setStringsSetForKey(String key, Set<String> strings) {
        this.getSharedPreferences().edit().putStringSet(key, strings).apply();
    }

    @Override
    public void clearData() {
        this.getSharedPreferences().edit().clear().apply();
    }

    @Override
    public boolean containsValueForKey(String key) {

        return this.getSharedPreferences().contains(key);
    }

    @Override
    public Object objectForKey(String key) {

        if (this.getSharedPreferences().contains(key)) {
            // getAll is used because the stored type is not known ahead of time; the contains
            // check first sends a missing key straight to null.
            Object object =  this.getSharedPreferences().getAll().get(key);

            if( object instanceof Boolean || object instanceof Integer || object instanceof String )
            {
                return  object;
            }else if( object instanceof Long){
                return new Date((Long)object);
            }else if(isSetOfStrings(object)){
                return (Set<String>)object;
            }
        }
        // Float values, and any other type not matched above, also give null.
        return null;
    }

    @Override
    public Object objectForKeyWithIdentifier(String key, String identifier) {

        return objectForKey(key + identifier);
    }

    @Override
    public void removeObjectForKey(String key) {
        this.getSharedPreferences().edit().remove(key).apply();
    }

    @Override
    public void setObjectForKey(String key, Object value) {

        // A null value deletes the key instead of storing anything, so a later containsValueForKey
        // returns false.
        if (value == null) {
            removeObjectForKey(key);
        }
        else if (value instanceof  Boolean) {
            setBoolForKey(key, (Boolean) value);
        }
        else if (value instanceof Integer) {
            setIntegerForKey(key, (Integer) value);
        }
        else if (value instanceof String) {
            setStringForKey(key, (String) value);
        }
        else if (value instanceof Date) {
            setDateForKey(key, (Date) value);
        }
        else if (value instanceof PSCouponDataModel) {
            setPSCouponObjectDataModelForKey(key,(PSCouponDataModel) value);
        }
        else if (this.isSetOfStrings(value)) {
            setStringsSetForKey(key, (Set<String>) value);
        }
        else  {
            // Types not listed above throw UnsupportedObjectException, an exception that
            // callers cannot see in the method signature.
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
