/*
 * Builds the report sent for a crash: a top-level object with the time zone, the device info and a
 * crashinfo object. That object holds the time, the current screen, network, orientation, battery
 * and the message text. The message joins the tracker's crash message, the stack trace and any
 * extra logs, in that order. Any exception while building yields null, which callers of
 * getCrashInfo must expect.
 */
package com.zoho.janalytics;

import org.json.JSONObject;

class CrashJson {

    /**
     * Each field's value is a JSON key name, not data.
     */
    private String timeZone = "timezone";
    private String deviceInfo = "deviceinfo";
    private String crashInfo = "crashinfo";
    private String happendAt = "happenedat";
    private String screenName = "screenname";
    private String wifiStatus = "wifistatus";
    private String edge = "edge";
    private String orientation = "orientation";
    private String batterystatus = "batterystatus";
    private String message = "message";

    private JSONObject generateCrashJson(String stackTrace, String allMaxLogs) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put(timeZone, CommonUtils.getTimeZone());
            // Unwraps the inner deviceinfo object so the report holds it once under that key
            // rather than nested twice.
            jsonObject.put(deviceInfo, CommonUtils.getDeviceInfoJSON().getJSONObject(deviceInfo));

            JSONObject crashInfoJson = new JSONObject();


            /**
             * crashinfo JSON
             */
            crashInfoJson.put(happendAt, CommonUtils.getCurrentTimeInMilli());
            // Falls back to the label Background/NotFound when no activity is current.
            crashInfoJson.put(screenName, ((CommonUtils.getCurrentActivity() != null) ? CommonUtils.getCurrentActivity().getClass().getCanonicalName() : "Background/NotFound"));
            crashInfoJson.put(wifiStatus, CommonUtils.getWifiLevel());
            crashInfoJson.put(edge, CommonUtils.getEdgeStatus());
            crashInfoJson.put(orientation, CommonUtils.getOrientation());
            crashInfoJson.put(batterystatus, CommonUtils.getBatteryLevel());
            String finalMessage = JAnalyticsCrashTracker.getCrashMessage() + stackTrace;
            if (allMaxLogs != null) {
                finalMessage = finalMessage + allMaxLogs;
            }
            crashInfoJson.put(message, finalMessage);


            jsonObject.put(crashInfo, crashInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    JSONObject getCrashInfo(String stackTrace, String allMaxLogs) {
        return generateCrashJson(stackTrace, allMaxLogs);
    }
}
