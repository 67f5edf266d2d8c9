package com.jalriria.playlinksdk.configuration;

import android.util.Log;

import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSOperatingSystem;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The activation parameters for the PlayLink SDK
 */
public final class PSActivationOptions implements Serializable
{
    /**
     * Key under which the app key is stored in the CDP credentials map; addRequestedService writes
     * the same literal text, so the two must stay equal.
     */
    public static final String MParticleKey = "PS_PlayLink_MParticleKey";
    
    public static final String MParticleSecret = "PS_PlayLink_MParticleSecret";
    
    /**
     * Internal keys that carry the key and secret from the constructor into addRequestedService,
     * where they are removed again.
     */
    private static final String APP_KEY = "APP_KEY";
    
    private static final String APP_SECRET = "APP_SECRET";
	public PSEnvironment mEnvironment;
	public PSLogLevel mLogLevel;
	public PSAutoLoginOptions mAutoLoginType;
	public PSOperatingSystem mOverrideOperatingSystem;
	/**
	 * Final reference but a mutable map; addRequestedService replaces the CDP entry on each call
	 * and the getter hands out the live map.
	 */
	public final HashMap<PSSupportedServices, HashMap<String, String>> mServicesCredentials;
	public HashMap<PSFeatureFlags, Boolean> mActiveFeatures;
	
	private static final String TAG = PSActivationOptions.class.getSimpleName();
	
	public static final PSEnvironment DEFAULT_ENVIRONMENT = PSEnvironment.AutoDetect;
	public static final PSLogLevel DEFAULT_LOG_LEVEL = PSLogLevel.Info;
	public static final PSAutoLoginOptions DEFAULT_AUTO_LOGIN_OPTIONS = PSAutoLoginOptions.LastKnown;
	public static final PSOperatingSystem DEFAULT_OPERATING_SYSTEM = PSOperatingSystem.AutoDetect;

	/**
	 * Configures the SDK to activate with the given app key/secret and all other options having the default value
	 * @param appKey The Key needed in order to activate
	 * @param appSecret The Secret needed in order to activate
	 * @return 	default_environment = PSEnvironment.AutoDetect; <br>
				default_logLevel = PSLogLevel.Info; <br>
			 	default_autoLoginOptions = PSAutoLoginOptions.LastKnown; <br>
			 	default_override_operating_system = PSOperatingSystem.AutoDetect;
	 */
	public static PSActivationOptions optionsWithAppKeyAndSecret(String appKey, String appSecret)
	{
		return optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, DEFAULT_ENVIRONMENT, DEFAULT_LOG_LEVEL, DEFAULT_AUTO_LOGIN_OPTIONS);
	}
	
	/**
	 * Configures the SDK to activate with the given parameters
	 * @param appKey The Key needed in order to activate
	 * @param appSecret The Secret needed in order to activate
	 * @param environment The type of server the SDK should connect to (Auto Detect, Development, Staging or Production)
	 * @param logLevel The log level at which the SDK should output debug information in Android Studio Terminal
	 * @param autoLoginOptions The mode in which the SDK should attempt to automatically log in to the previously logged in account
	 */
	public static PSActivationOptions optionsWithAppKeyAndSecretAndAllOtherOptions(String appKey, String appSecret, PSEnvironment environment, PSLogLevel logLevel, PSAutoLoginOptions autoLoginOptions)
	{
		return new PSActivationOptions(appKey, appSecret, environment, logLevel, autoLoginOptions, DEFAULT_OPERATING_SYSTEM);
	}
	
	/**
	 * Configures the SDK to activate with the given app key/secret and auto login options but with all other options having the default value
	 * @param appKey The Key needed in order to activate
	 * @param appSecret The Secret needed in order to activate
	 * @param autoLoginOptions The mode in which the SDK should attempt to automatically log in to the previously logged in account
	 * @return
	 * default_environment = PSEnvironment.AutoDetect; <br>
	 * default_logLevel = PSLogLevel.Info; <br>
	 * default_override_operating_system = PSOperatingSystem.AutoDetect;
	 */
	public static PSActivationOptions optionsWithAppKeyAndSecretAndAutoLoginOptions(String appKey, String appSecret, PSAutoLoginOptions autoLoginOptions)
	{
		return optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, DEFAULT_ENVIRONMENT, DEFAULT_LOG_LEVEL, autoLoginOptions);
	}
	
	/**
	 * Configures the SDK to activate with the given app key/secret and environment but with all other options having the default value
	 * @param appKey The Key needed in order to activate
	 * @param appSecret The Secret needed in order to activate
	 * @param environment The type of server the SDK should connect to (Auto Detect, Development, Staging or Production)
	 * @return
	 * default_logLevel = PSLogLevel.Info; <br>
	 * default_autoLoginOptions = PSAutoLoginOptions.LastKnown; <br>
	 * default_override_operating_system = PSOperatingSystem.AutoDetect;
	 */
	public static PSActivationOptions optionsWithAppKeyAndSecretAndEnvironment(String appKey, String appSecret, PSEnvironment environment)
	{
		return optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, environment, DEFAULT_LOG_LEVEL, DEFAULT_AUTO_LOGIN_OPTIONS);
	}
	
	/**
	 * Configures the SDK to activate with the given app key/secret and log level but with all other options having the default value
	 * @param appKey The Key needed in order to activate
	 * @param appSecret The Secret needed in order to activate
	 * @param logLevel The log level at which the SDK should output debug information in Android Studio Terminal
	 * @return
	 * default_environment = PSEnvironment.AutoDetect; <br>
	 * default_autoLoginOptions = PSAutoLoginOptions.LastKnown; <br>
	 * default_override_operating_system = PSOperatingSystem.AutoDetect;
	 */
	public static PSActivationOptions optionsWithAppKeyAndSecretAndLogLevel(String appKey, String appSecret, PSLogLevel logLevel)
	{
		return optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, DEFAULT_ENVIRONMENT, logLevel, DEFAULT_AUTO_LOGIN_OPTIONS);
	}
	
	/**
	 * Only the CDP service is registered here, and only when both key and secret are non-null and
	 * non-empty; otherwise the options still build, with no credentials and just a log line.
	 */
	private PSActivationOptions(String appKey, String appSecret, PSEnvironment environment, PSLogLevel logLevel, PSAutoLoginOptions autoLoginOptions, PSOperatingSystem overrideSystem)
    {
		mEnvironment = environment;
		mLogLevel = logLevel;
		mAutoLoginType = autoLoginOptions;
		mOverrideOperatingSystem = overrideSystem;
		mServicesCredentials = new HashMap<>();
		// Marketing is always present with false, so removeFeatureFlag returns true for it even on
		// a fresh instance.
		mActiveFeatures = new HashMap<PSFeatureFlags, Boolean>();
		mActiveFeatures.put(PSFeatureFlags.Marketing, false);
		
		// A null key or secret is logged by isObjectNotNull and leaves mServicesCredentials empty,
		// with no exception.
		if (isObjectNotNull(appKey) && isObjectNotNull(appSecret))
		{
			if (!appKey.isEmpty() && !appSecret.isEmpty())
			{
				HashMap<String, String> credentials = new HashMap<>();
				credentials.put(APP_KEY, appKey);
				credentials.put(APP_SECRET, appSecret);
				addRequestedService(PSSupportedServices.CDP, credentials);
			}
			else
                Log.e(TAG, "Empty attribute: Please provide a valid combination of SDK Key & SDK Secret, Zero length parameters are invalid");
		}
	}
	
	/**
	 * Logs an error on null so callers can simply branch on the result.
	 */
	private static boolean isObjectNotNull(Object object)
	{
		if(object != null)
			return true;
		
		Log.e(TAG, TAG + " error, object value should not be null");
		
		return false;
	}
	
	/**
	 * Adds a key value pair of requested credentials necessary to connect to requested services
	 * @param service A supported service which the developer requests with the integration
	 * @param credentials The credentials of the client needed for the requested service
	 */
	public void addRequestedService(PSSupportedServices service, HashMap<String, String> credentials)
	{
		// Services other than CDP are silently ignored, so their credentials are never stored.
		if (service == PSSupportedServices.CDP)
		{
			// remove() takes the entries out of the caller's map, so that map loses these keys; if
			// a key is missing the value stored below is null.
			String appKey = credentials.remove(APP_KEY);
			String appSecret = credentials.remove(APP_SECRET);

			HashMap<String, String> cdpCredentials = new HashMap<>();
			cdpCredentials.put("PS_PlayLink_MParticleKey", appKey);
			cdpCredentials.put("PS_PlayLink_MParticleSecret", appSecret);
			getServicesCredentials().put(service, cdpCredentials);
		}

	}
	
	/**
	 * Adds a feature flag which signals to CDP/MMP/Social Configuration that a particular feature is active
	 * @param feature The feature to be marked as active
	 * @param value true if the feature should be turned on, false if it should be turned off
	 */
	public void addFeatureFlag(PSFeatureFlags feature, Boolean value)
	{
		mActiveFeatures.put(feature, value);
	}
	
	/**
	 * Removes a feature flag which signals to CDP/MMP/Social Configuration that a particular feature is inactive
	 * @param feature The feature to be marked as inactive
	 * @return true if the feature was turned off, false if there was no such feature
	 */
	public boolean removeFeatureFlag(PSFeatureFlags feature)
	{
		if(mActiveFeatures.containsKey(feature))
		{
			mActiveFeatures.put(feature, false);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Checks if a feature is active
	 * @param feature The feature to be checked
	 * @return It returns true if feature is active
	 */
	public boolean checkFeatureFlag(PSFeatureFlags feature){
		// An unboxed null value here throws NullPointerException, which can happen after
		// addFeatureFlag(feature, null).
		if(mActiveFeatures.containsKey(feature)) {
			return mActiveFeatures.get(feature);
		} else {
			return false; 
		}
	}
	
	/**
	 * Used to perform a deep comparison between the invoker and the argument
	 * @param obj The object to be compared with
	 * @return true if obj has identical attributes, false if obj is a different instance, having different attributes
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (null == obj) return false;
		if (this == obj) return true;
		// Exact class match, so subclasses never compare equal; none can exist since the class is
		// final.
		if (PSActivationOptions.class != obj.getClass()) return false;

		PSActivationOptions other = (PSActivationOptions)obj;
		// Every getter is dereferenced, so a null option set through a setter throws
		// NullPointerException here. hashCode is not overridden to match, so equal instances can
		// hash differently.
		return getServicesCredentials().equals(other.getServicesCredentials())
				&& getOperatingSystem().equals(other.getOperatingSystem())
				&& getLogLevel().equals(other.getLogLevel())
				&& getAutoLoginType().equals(other.getAutoLoginType())
				&& getActiveFeatures().equals(other.getActiveFeatures())
				&& getEnvironment().equals(other.getEnvironment());
	}
	
	/**
	 * Used to return a HashMap of the currently active features
	 * @return HashMap of the currently active features is returned
	 */
	public HashMap<PSFeatureFlags, Boolean> getActiveFeatures()
	{
		// Returns the live map; changes made by the caller alter this instance.
		return mActiveFeatures;
	}

	/**
	 * Queries for the given auto-login option
	 * @return The given auto-login option
	 */
	public PSAutoLoginOptions getAutoLoginType()
	{
		return mAutoLoginType;
	}

	/**
	 * Queries for the given environment
	 * @return The environment currently in use
	 */
    public PSEnvironment getEnvironment()
    {
    	return mEnvironment;
    }

	/**
	 * Queries for the given log level
	 * @return The given log level
	 */
	public PSLogLevel getLogLevel()
	{
		return mLogLevel;
	}

	/**
	 * Queries for the given operating system
	 * @return The given operating system
	 */
	public PSOperatingSystem getOperatingSystem() 
	{
		return mOverrideOperatingSystem;
	}
	
	/**
	 * Returns the live map, keyed by service, of per-service credential maps.
	 */
	public HashMap<PSSupportedServices, HashMap<String, String>> getServicesCredentials()
    {
		return mServicesCredentials;
	}

	/**
	 * Sets the auto-login option
	 * @param value
	 * The auto-login option chosen by the caller
	 */
	public void setAutoLoginType(PSAutoLoginOptions value)
	{
		mAutoLoginType = value;
	}

	/**
	 * Sets the environment to be used
	 * @param value
	 * The environment to connect the SDK to
	 */
	public void setEnvironment(PSEnvironment value)
	{
		mEnvironment = value;
	}

	/**
	 * Sets the log level
	 * @param value
	 * The log level chosen by the caller
	 */
	public void setLogLevel(PSLogLevel value)
	{
		mLogLevel = value;
	}

	/**
	 * Sets the operating system
	 * @param value
	 * The operating system chosen by the caller
	 */
	public void setOperatingSystem(PSOperatingSystem value) 
	{
		mOverrideOperatingSystem = value;
	}
}
