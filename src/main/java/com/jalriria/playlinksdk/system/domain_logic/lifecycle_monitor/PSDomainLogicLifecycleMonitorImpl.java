package com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor;

import android.app.Activity;
import android.content.Context;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.features.PSFeature;

import java.lang.reflect.Constructor;

/**
 * Domain logic for monitoring the app state of the game application as it is running
 */
public class PSDomainLogicLifecycleMonitorImpl implements PSDomainLogicLifecycleMonitor {

    /**
     * Tag used for logging when debugging
     */
    public static final String TAG = "PSDomainLogicLifecycleMonitorImpl";
    
    /**
     * The context used for the app
     */
    public Context m_Context;
    
    /**
     * The PlaylinkManager
     */
    public PSPlaylinkManager m_Manager;
    
    /**
     * The ads module shared by the lifecycle calls, or null if it is not available
     */
    private PSFeature m_AdsModule;
    
    /**
     * Whether the ads module lookup has already been done
     */
    private boolean m_AdsModuleLoaded;
    
    /**
     * Creates the feature binary
     * @param context that is used for accessing system services needed for this component
     * @param manager The central main PlaylinkManager
     */
    public PSDomainLogicLifecycleMonitorImpl(Context context, PSPlaylinkManager manager) {
        m_Context = context;
        m_Manager = manager;
    }
    
    /**
     * Returns the context that is set and used for
     * @return {@link Context}
     */
    public Context getContext() {
        return m_Context;
    }
    
    /**
     * Instantiates the optional ads module by reflection
     * @return {@link PSFeature}, or null if the module is not available
     */
    public PSFeature getExternalAdsModule(Context context) {
        // Reflection keeps this class free of a compile-time dependency on the ads module, so the
        // SDK builds and runs without it.
        Class<?> adsModule = null;
        Constructor<?> constructor = null;
        Object o = null;
        PSFeature feature = null;
        
        try {
            adsModule = Class.forName("com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule");
            constructor = adsModule.getConstructor(Context.class, PSPlaylinkManager.class);

            if(constructor != null) {
                o = constructor.newInstance(context, m_Manager);
                feature = (PSFeature) o;
            }

        }catch(Exception e) {
            feature = null;
        }
    
        return feature;
    }
    
    /**
     * Called upon putting Activity to pause in the lifecycle events
     * @param activity The main app activity to which this refers to
     */
    @Override
    public void onPause(Activity activity) {
        // The same ads module instance is used for every lifecycle call, so it carries state
        // between pause and resume.
        PSFeature adsModule = getCachedAdsModule();
        if(adsModule != null){
            adsModule.onPause(activity);
        }
    }
    
    /**
     * Called upon opening Activity from a paused state in the lifecycle events
     * @param activity The main app activity to which this refers to
     */
    @Override
    public void onResume(Activity activity) {
        PSFeature adsModule = getCachedAdsModule();
        if(adsModule != null){
            adsModule.onResume(activity);
        }
    }

    private PSFeature getCachedAdsModule() {
        if(!m_AdsModuleLoaded) {
            m_AdsModule = getExternalAdsModule(getContext());
            m_AdsModuleLoaded = true;
        }
        return m_AdsModule;
    }

    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }
}
