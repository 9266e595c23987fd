/*
 * Builds the device description, wrapped under a deviceinfo key, holding library, app release, app
 * version, OS version and service provider. getDeviceInfoJSON also passes each new object to two
 * LocalSettings checks and stores both boolean results as CommonUtils flags.
 */
package com.zoho.janalytics;

import org.json.JSONObject;

class DeviceInfoJson {

    /**
     * Inner JSON Values
     */
    String libVersion = "libversion";
    String osVersion = "osversion";
    String appRelease = "apprelease";
    String appVersion = "appversion";
    String serviceProvider = "serviceprovider";
    String deviceInfo = "deviceinfo";


    private JSONObject generateDeviceInfoJSON(){
        JSONObject deviceJson = null;

        try{
            deviceJson = new JSONObject();
            JSONObject deviceInfoJson = new JSONObject();
            deviceInfoJson.put(libVersion,CommonUtils.getJAnalyticsVersion());
            deviceInfoJson.put(appRelease, CommonUtils.getAppReleaseVersion());
            deviceInfoJson.put(appVersion,CommonUtils.getAppVersionName());
            deviceInfoJson.put(serviceProvider,CommonUtils.getServiceProvider());
            deviceInfoJson.put(osVersion,CommonUtils.getAndroidVersion());
            deviceJson.put(deviceInfo,deviceInfoJson);
        }catch(Exception e)

        {
            e.printStackTrace();
            return null;
        }
        return deviceJson;
    }

    JSONObject getDeviceInfoJSON(){
        JSONObject deviceJson;
        try{
            deviceJson  = generateDeviceInfoJSON();
            // A null from generateDeviceInfoJSON throws here and is turned into a null return by
            // the catch below, so both flag updates are skipped.
            CommonUtils.printLog(deviceJson.toString());
            CommonUtils.setIsNewDeviceInfoRegistered(LocalSettings.isNewDeviceInfoRegistered(CommonUtils.getCurrentContext(), deviceJson));
            CommonUtils.setIsCurrentDeviceInfoChanged(LocalSettings.updateCurrentDeviceInfo(CommonUtils.getCurrentContext(),deviceJson));
        }catch (Exception e){
            return null;
        }
        return deviceJson;
    }
}
