/*
 * Builds the JSON for analytics events. jsonForAddEvent describes one event stamped at the current
 * time. timedEventJson describes an event running from a caller-given start until now. Both add
 * network, orientation, battery, group, custom properties and screen name. getEventsInfo wraps the
 * collected JAnalyticsEvents.eventsArray with the time zone and device info into one batch. An
 * empty or null event name throws JAnalyticsException, while any failure inside building returns
 * null.
 */
package com.zoho.janalytics;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class EventsJson {

    /**
     * Each field's value is a JSON key name used below.
     */
    private String eventsJson = "events";
    private String timeZone = "timezone";
    private String deviceInfo = "deviceinfo";
    private String wifiStatus = "wifistatus";
    private String edge = "edge";
    private String orientation = "orientation";
    private String batterystatus = "batterystatus";
    private String event = "event";
    private String eventGroup = "eventgroup";
    private String startTime = "starttime";
    private String endTime = "endtime";
    private String customProp = "customprop";
    private String screenName = "screenname";


    JSONObject jsonForAddEvent(String eventName, String eventGroupName, HashMap<String, String> customProperties) throws JAnalyticsException{
        JSONObject jsonObject;
        // Checked before the try, so the exception reaches the caller instead of being swallowed
        // into a null return.
        if(eventName == null || eventName.isEmpty()){
            throw new JAnalyticsException("Events Cannot be Empty");
        }
        try{
            jsonObject  = new JSONObject();
            jsonObject.put(this.wifiStatus,CommonUtils.getWifiLevel());
            jsonObject.put(this.edge, CommonUtils.getEdgeStatus());
            jsonObject.put(this.orientation,CommonUtils.getOrientation());
            jsonObject.put(this.batterystatus,CommonUtils.getBatteryLevel());
            jsonObject.put(this.event,eventName);
            String timeStamp = CommonUtils.getCurrentTimeInMilli();
            jsonObject.put(this.startTime,timeStamp);
            // The end time is the string "0" rather than a timestamp, unlike timedEventJson, which
            // stamps the current time.
            jsonObject.put(this.endTime,"0");
            // A null group is sent as an empty string, so the eventgroup key is always present.
            if(eventGroupName == null){
                eventGroupName = "";
            }
            jsonObject.put(this.eventGroup,eventGroupName);
            // A null or empty map still writes an empty customprop object, so every event from
            // this method has the key.
            if(customProperties != null) {
                if (!customProperties.isEmpty()) {
                    JSONObject customPropJson = new JSONObject();
                    for (Map.Entry<String, String> p : customProperties.entrySet()) {
                        // With org.json, a null property value removes that key rather than
                        // storing null.
                        customPropJson.put(p.getKey(), p.getValue());
                    }

                    jsonObject.put(this.customProp, customPropJson);
                } else {
                    //Send an empty JSON Object for customProperty
                    jsonObject.put(this.customProp, new JSONObject());
                }
            }else{
                //Send an empty JSON Object for customProperty
                jsonObject.put(this.customProp, new JSONObject());
            }
            Activity currentActivity = CommonUtils.getCurrentActivity();
            // The screen name is an empty string when no activity is current.
            jsonObject.put(this.screenName, ((currentActivity != null) ? currentActivity.getClass().getCanonicalName() : ""));
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * startTime is the caller's saved start stamp; the end is taken now, so the event spans the
     * time between the two calls.
     */
    JSONObject timedEventJson(String eventName, String eventGroupName, String startTime, HashMap<String, String> customProperties) throws JAnalyticsException{
        JSONObject  jsonObject;
        if(eventName == null || eventName.isEmpty()){
            throw new JAnalyticsException("Events Cannot be null");
        }
        try{
            jsonObject  = new JSONObject();
            jsonObject.put(this.wifiStatus,CommonUtils.getWifiLevel());
            jsonObject.put(this.edge, CommonUtils.getEdgeStatus());
            jsonObject.put(this.orientation,CommonUtils.getOrientation());
            jsonObject.put(this.batterystatus,CommonUtils.getBatteryLevel());
            jsonObject.put(this.event,eventName);
            jsonObject.put(this.startTime,startTime);
            jsonObject.put(this.endTime,CommonUtils.getCurrentTimeInMilli());
            if(eventGroupName == null){
                eventGroupName = "";
            }
            jsonObject.put(this.eventGroup,eventGroupName);
            // Unlike jsonForAddEvent, no customprop key is written when the map is null or empty.
            if(customProperties != null) {
                if (!customProperties.isEmpty()) {
                    JSONObject customPropJson = new JSONObject();
                    for (Map.Entry<String, String> p : customProperties.entrySet()) {
                        customPropJson.put(p.getKey(), p.getValue());
                    }

                    jsonObject.put(this.customProp, customPropJson);
                }
            }
            Activity currentActivity = CommonUtils.getCurrentActivity();
            // screenname is left out entirely, not blanked, when no activity is current.
            if(currentActivity != null){
                jsonObject.put(this.screenName, currentActivity.getClass().getCanonicalName());
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    JSONObject getEventsInfo(){
        JSONObject eventsJson;
        try{
             eventsJson  = new JSONObject();
             eventsJson.put(this.timeZone,CommonUtils.getTimeZone());
             // Unwraps the inner deviceinfo object, as in the crash report, so it is not nested
             // twice.
             eventsJson.put(this.deviceInfo, CommonUtils.getDeviceInfoJSON().getJSONObject(deviceInfo));
             eventsJson.put(this.eventsJson, JAnalyticsEvents.eventsArray);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return eventsJson;
    }
}
