/*
 * Declares the device-information service. It offers getters for device identifiers, OS, model,
 * carrier, country and app version, plus flags for ad tracking, notifications and Fire OS. In the
 * implementation shown, getAdvertisingId only returns what an earlier prepareAdvertisingId call
 * stored.
 */
package com.jalriria.playlinksdk.system.services.device_information;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.PSService;

public interface PSServiceDeviceInformation extends PSService {

   public String getAdvertisingId();

   public String getAndroidId();

   public String getAndroidOSVersion();

   public String getCountry();

   public String getDeviceBrand();

   public String getDeviceCarrier();

   public String getDeviceCountryCode();

   public String getDeviceId();

   public String getDeviceModel();

   public String getDeviceOsName();

   public String getDeviceType();

   public String getGameClientVersion();

   public String getIdentifierForVendor();

   public String getVendorId();

   public boolean isAdvertisingTrackingEnabled();

   public boolean isPushNotificationsEnabled();

   public boolean isRunningOnAmazonOS();

   /**
    * Starts the advertising ID lookup that getAdvertisingId later reads. It does nothing when the
    * context is null.
    */
   void prepareAdvertisingId(Context context);
}
