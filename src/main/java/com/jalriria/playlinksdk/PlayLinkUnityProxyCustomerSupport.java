/*
 * Bridges customer-support calls from Unity to the native PlayLinkSDK customer-support domain,
 * taking configuration as a JSON string. activate, showConversation and showFAQ each parse that
 * string through createConfigFromJson into a PSCustomerSupportConfiguration. The two show methods
 * activate first and open their screen on UnityPlayer.currentActivity only when activation returns
 * true. setDelegate wraps the caller's delegate in a forwarding listener that tolerates null. The
 * other overrides pass straight through to PlayLinkSDK.customerSupport(), which holds the domain's
 * state.
 */
package com.jalriria.playlinksdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupportDelegate;
import com.jalriria.playlinksdk.configuration.PSCustomerSupportConfiguration;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayLinkUnityProxyCustomerSupport implements PSDomainCustomerSupport
{
    /**
     * The delegate is registered before the configuration is parsed, so it stays set even when a
     * malformed string makes createConfigFromJson throw JSONException.
     */
    public boolean activate(String configuration, PSDomainCustomerSupportDelegate delegate) throws JSONException {
        setDelegate(delegate);

        return activate(createConfigFromJson(configuration));
    }

    public void showConversation(String configuration) throws JSONException {
        PSCustomerSupportConfiguration config = createConfigFromJson(configuration);
        // Activation runs on every call with the freshly parsed configuration. When it returns
        // false, nothing is shown and only a debug log line is written.
        boolean isActivated = PlayLinkSDK.customerSupport().activate(config);

        if (isActivated) {
            showConversation(UnityPlayer.currentActivity);
        } else {
            Log.d("PlayLinkCustomerSupport","Please check activation parameters, try one more time to activate Customer Support Domain");
        }
    }

    public void showFAQ(String configuration) throws JSONException {
        PSCustomerSupportConfiguration config = createConfigFromJson(configuration);
        boolean isActivated = PlayLinkSDK.customerSupport().activate(config);

        if (isActivated) {
            showFAQ(UnityPlayer.currentActivity);
        } else {
            Log.d("PlayLinkCustomerSupport","Please check activation parameters, try one more time to activate Customer Support Domain");
        }
    }

    @Override
    public PSDomainCustomerSupportDelegate getDelegate() {
        return PlayLinkSDK.customerSupport().getDelegate();
    }

    @Override
    public boolean activate(PSCustomerSupportConfiguration configuration) {
        return PlayLinkSDK.customerSupport().activate(configuration);
    }

    @Override
    public void showConversation(Activity currentActivity) {
        PlayLinkSDK.customerSupport().showConversation(currentActivity);
    }

    @Override
    public void showFAQ(Activity currentActivity) {
        PlayLinkSDK.customerSupport().showFAQ(currentActivity);
    }

    @Override
    public void setDelegate(PSDomainCustomerSupportDelegate delegate) {
        // The wrapper captures delegate and checks it on each event. Passing null therefore
        // installs a listener that silently drops both events, rather than clearing the SDK's
        // delegate.
        PSDomainCustomerSupportDelegate unityCustomerSupportSpecListener = new PSDomainCustomerSupportDelegate() {
            @Override
            public void onConversationStateChange(boolean isIdle) {
                if(delegate != null) {
                    delegate.onConversationStateChange(isIdle);
                }
            }

            @Override
            public void conversationEnded() {
                if(delegate != null) {
                    delegate.conversationEnded();
                }
            }
        };
        PlayLinkSDK.customerSupport().setDelegate(unityCustomerSupportSpecListener);
    }


    /**
     * domain, appID, language, enableLogging and enableFullPrivacy are required, and getString or
     * getBoolean throws JSONException when one is missing. The three optional keys become null
     * when they are absent or JSON null. For example, {"supportTags":null} yields a null tag list,
     * not an empty one.
     */
    private PSCustomerSupportConfiguration createConfigFromJson(String configuration) throws JSONException {
        JSONObject config = new JSONObject(configuration);

        return new PSCustomerSupportConfiguration(
                config.getString("domain"),
                config.getString("appID"),
                config.getString("language"),
                config.getBoolean("enableLogging"),
                config.getBoolean("enableFullPrivacy"),
                config.has("supportTags") && !config.isNull("supportTags") ? getArrayList(config.getJSONArray("supportTags")) : null,
                config.has("supportUserData") && !config.isNull("supportUserData") ? getMap(config.getJSONObject("supportUserData")) : null,
                config.has("customIssueFields") && !config.isNull("customIssueFields") ? getComplexMap(config.getJSONObject("customIssueFields")) : null
                );
    }

    private HashMap<String,Object> getComplexMap2(String data) throws JSONException {
        Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
        HashMap<String,Object> test = new Gson().fromJson(data, type);

        return test;
    }

    /**
     * Every top-level value must be a JSON object, and getMapObject flattens each one. For
     * example, {"f":{"type":"text","value":"x"}} becomes f -> {type=text, value=x}. A value that
     * is not an object makes getJSONObject throw JSONException.
     */
    private HashMap<String,Object> getComplexMap(JSONObject data) throws JSONException {
        HashMap<String,Object> map = new HashMap<>();
        Iterator<String> keys =  data.keys();
        while(keys.hasNext())
        {
            String key = keys.next();

            map.put(key,getMapObject(data.getJSONObject(key)));
        }

        return map;
    }

    /**
     * Apart from the value key that follows a "date" type, every value is read with getString.
     * Numbers and booleans therefore arrive as their string form, e.g. 5 becomes "5", while the
     * date value is kept as a Long.
     */
    private HashMap<String,Object> getMapObject(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            if(key.equals("type")) {
                String typeValue = object.getString(key);
                map.put(key, typeValue);
                if(typeValue.equals("date")) {
                    // a "date" type is followed by its value key, read as a long
                    String dKey = keys.next();

                    map.put(dKey, object.getLong(dKey));
                }
            }
            else {
                map.put(key, object.getString(key));
            }
        }

        return map;
    }

    /**
     * Builds the flat string map used for supportUserData. Non-string values are coerced to their
     * string form by getString.
     */
    private HashMap<String,String> getMap(JSONObject object) throws JSONException {
        HashMap<String,String> map = new HashMap<>();
        Iterator<String> keys =  object.keys();
        while(keys.hasNext())
        {
            String key = keys.next();

            map.put(key,object.getString(key));
        }

        return map;
    }

    /**
     * Preallocates the list to the array length and keeps element order. Each element is read
     * through getString, so numeric entries become strings.
     */
    private ArrayList<String> getArrayList(JSONArray array) throws JSONException {
        int len = array.length();
        ArrayList<String> list = new ArrayList<>(len);
        for (int i = 0; i < len; i++){
            list.add(array.getString(i));
        }
        return list;
    }
}
