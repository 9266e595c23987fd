/*
 * Holds the JProxy request paths, query-parameter fragments, preference keys and numeric codes
 * shared across the analytics package. It also has two helpers that read the stored data-centre
 * configuration. Callers build a request by concatenating a path, its first parameter, then the
 * '&'-prefixed fragments with their values. getJproxyUrl builds the host base that these relative
 * paths are appended to, and getAptApiToken picks the API token matching that data centre.
 */
package com.zoho.janalytics;

import android.content.Context;

/**
 * Constants.java
 * Contains all modular JProxy Urls and Prefrences key.
 *
 */
 class Constants {

    // URL Path of the Janalytics
    // Below are the Web Services available
    /**
     * JProxy Register Device.url Path
     */
    final static String JPROXY_REG_DEVICE = "api/jproxy/uaregdevice?os=android";

    /**
     * JProxy Register User url path
     */
    final static String JPROXY_REG_USER = "api/jproxy/janalytic/reguser?authtoken=";
    /**
     * These follow the auth token value that JPROXY_REG_USER ends with, which is why they carry a
     * leading '&'.
     */
    final static String JPROXY_REG_USER_APPNAME = "&appname=";
    final static String JPROXY_REG_USER_DEVICE_ID = "&deviceID=";


    /**
     * JProxy Unregister User url path
     */
    final static String JPROXY_UNREG_USER = "api/jproxy/janalytic/unreguser?authtoken=";
    final static String JPROXY_UNREG_USER_APPNAME = "&appname=";
    final static String JPROXY_UNREG_USER_DEVICE_ID = "&deviceID=";

    /**
     * JProxy Crash Info url path
     */
    final static String JPROXY_CRASH = "api/jproxy/janalytic/addcrashreport?";
    /**
     * This is the only crash fragment without a leading '&', so it must come right after
     * JPROXY_CRASH and before the others; the session, screen, event and API groups use the same
     * layout.
     */
    final static String JPROXY_CRASH_APPNAME = "appname=";
    final static String JPROXY_CRASH_APITOKEN = "&apitoken=";
    final static String JPROXY_CRASH_MODE = "&mode=";
    final static String JPROXY_CRASH_AUTHTOKEN = "&authtoken=";
    final static String JPROXY_CRASH_DEVICE = "&deviceID=";
    final static String JPROXY_CRASH_INFO = "&crashinfo=";

    /**
     * JProxy Session Info url path
     */
    final static String JPROXY_SESSION = "api/jproxy/janalytic/addsessions?";
    final static String JPROXY_SESSION_APPNAME = "appname=";
    final static String JPROXY_SESSION_APITOKEN = "&apitoken=";
    final static String JPROXY_SESSION_MODE = "&mode=";
    final static String JPROXY_SESSION_AUTHTOKEN = "&authtoken=";
    final static String JPROXY_SESSION_DEVICE = "&deviceID=";

    /**
     * JProxy Screen Info url path
     */
    final static String JPROXY_SCREENS = "api/jproxy/janalytic/addscreenviews?";
    final static String JPROXY_SCREENS_APPNAME = "appname=";
    final static String JPROXY_SCREENS_APITOKEN = "&apitoken=";
    final static String JPROXY_SCREENS_MODE = "&mode=";
    final static String JPROXY_SCREENS_AUTHTOKEN = "&authtoken=";
    final static String JPROXY_SCREENS_DEVICE = "&deviceID=";

    /**
     * JProxy Event Info url path
     */
    final static String JPROXY_EVENT = "api/jproxy/janalytic/addevent?";
    final static String JPROXY_EVENT_APPNAME = "appname=";
    final static String JPROXY_EVENT_APITOKEN = "&apitoken=";
    final static String JPROXY_EVENT_MODE = "&mode=";
    final static String JPROXY_EVENT_AUTHTOKEN = "&authtoken=";
    final static String JPROXY_EVENT_DEVICE = "&deviceID=";

    /**
     * JProxy BugReport url path
     */
    final static String BUGREPORT_URL = "api/jproxy/feedback?";
    /**
     * deviceID is the first bug report parameter; the app name key here is spelled appName with a
     * capital N, unlike the appname used by the other endpoints.
     */
    final static String BUGREPORTDEVICEID = "deviceID=";
    final static String BUGREPORTREPORT = "&report=";
    final static String BUGREPORTAPPNAME = "&appName=";
    final static String BUGREPORTSCREENNAME = "&screenName=";
    final static String BUGREPORTAPITOKEN = "&apitoken=";
    final static String BUGREPORTAUTHTOKEN = "&authtoken=";

    /**
     *Local Constant
     */
    final static String IN_APP_SYNC = "in_app_sync";
    final static String CRASH_TRACKING = "crash_tracking";
    final static String SESSION_TRACKING = "session_tracking";
    final static String ANALYTICS_PREF_JPROXY_DEVICE_ID = "JProxyHandsetId";
    final static String UTF8 = "utf-8";

    final static String HANDSET_ID = "savedJProxyId";
    final static String JPROXY_CRASH_FILENAME = "crashFile";
    final static String JPROXY_API = "api/jproxy/janalytic/addapistats?";
    final static String JPROXY_API_APITOKEN = "&apitoken=";
    final static String JPROXY_API_APPNAME = "appname=";
    final static String JPROXY_API_MODE = "&mode=";
    final static String JPROXY_API_AUTHTOKEN = "&authtoken=";
    final static String JPROXY_API_DEVICE = "&deviceID=";
    final static String WIFI_AND_BATTERY_STATUS = "wifi_battery_state";
    final static String CURRENT_DEVICE_INFO = "current_device_info";
    final static String LAST_REGISTERED_DEVICE_INFO = "lastregistereddeviceinfo";
    final static String DEVICE_ID_CHANGE_STATE= "devicechangestate";
    final static String IS_USER_REGISTERED = "is_user_registered";
    final static String SHAKE_TO_FEEDBACK = "shake_to_feedback";
    final static String SHAKE_TO_FEEDBACK_HEADER = "shake_to_feedback_header";
    final static String AUTHTOKEN = "authToken";

    final static String SYNC_INTERVAL = "syncInterval";

    final static int TOTAL_SYNCABLE_ITEMS = 4;

    final static String LANDSCAPE = "landscape";
    final static String REV_LANDSCAPE = "reverse landscape";
    final static String PORTRAIT = "portrait";
    final static String REV_PORTRAIT = "reverse portrait";


    /**
     * Values are not in declaration order: logged in but unregistered is 1, and logged in and
     * registered is 2.
     */
    final static int USER_NOT_LOGGED_IN = 0;
    final static int USER_LOGGED_IN_AND_REGISTERED = 2;
    final static int USER_LOGGED_IN_NOT_REGISTERED =1;

    /**
     * ContentProvider key Constants
     */
    final static String PROVIDER_AUTHORITY = "provider_authority";
    final static String SHOULD_SYNC_ON_MOBILE = "should_sync_on_mobile";
    final static String TIMER_START_OFFSET = "timer_start_offset";
    final static String TIMER_INTERVAL = "timer_interval";

    /**
     * Key strings named after the DataCenterConfigs fields dcl_pfx, is_pfx and dcl_bd.
     */
    final static String DATA_CENTER_PFX = "dcl_pfx";
    final static String DATA_CENTER_IS_PFX = "is_pfx";
    final static String DATA_CENTER_BODY = "dcl_bd";


    static final String JPROXY_APP_NAME = "com.zoho.janalytics.appname";
    static final String JPROXY_API_TOKEN = "com.zoho.janalytics.apitoken";
    static final String JPROXY_EU_API_TOKEN = "com.zoho.janalytics.eu.apitoken";
    static final String JPROXY_APP_MODE = "com.zoho.janalytics.appmode";

    /**
     * Seven distinct codes, 0 to 6, each naming one kind of stored JSON.
     */
    static final int API_JSON = 6;
    static final int CRASH_JSON = 5;
    static final int SCREEN_JSON = 4;
    static final int EVENT_JSON = 3;
    static final int SESSION_HISTORY = 2;
    static final int SESSION_IN_JSON = 1;
    static final int SESSION_OUT_JSON = 0;

    static String getJproxyUrl(Context context) {
        DataCenterConfigs dclConfigs = LocalSettings.getDataCenterLocation(context);
        String domainLocation = "https://";
        // The prefix is used only when both values are present and is_pfx equals "true" ignoring
        // case; otherwise the plain jproxy host is kept.
        if(dclConfigs.getIs_pfx()!= null && dclConfigs.getDcl_pfx()!=null){
            if(dclConfigs.getIs_pfx().equalsIgnoreCase("true")){
                domainLocation +=dclConfigs.getDcl_pfx()+ "-jproxy.";
            }
            else{
                domainLocation += "jproxy.";
            }
        }else{
            domainLocation += "jproxy.";
        }

        // A missing base domain falls back to zoho.com.
        if(dclConfigs.getDcl_bd() != null){
            domainLocation += dclConfigs.getDcl_bd()+"/";
        }else{
            domainLocation +="zoho.com/";
        }
        return domainLocation;
    }

    /**
     * Chooses the EU token when either the prefix or the base domain contains "eu" anywhere, the
     * same substring test as EUDCUtils.shouldIRegisterInEUDC. Unlike getJproxyUrl, it ignores
     * is_pfx.
     */
    static String getAptApiToken(Context context) throws Exception{
        DataCenterConfigs dclConfigs = LocalSettings.getDataCenterLocation(context);
        if((dclConfigs.getDcl_pfx() != null && dclConfigs.getDcl_pfx().contains("eu")) || (dclConfigs.getDcl_bd() != null && dclConfigs.getDcl_bd().contains("eu"))) {
            return CommonUtils.getEuApiToken();
        }else{
            return CommonUtils.getApiToken();
        }
    }
}
