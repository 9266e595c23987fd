// Stand-in for the analytics library (com.zoho.zanalytics), not served by any registry.
// A non-fatal exception is kept as an event of the group "non_fatal".
package com.zoho.zanalytics;

public class ZAnalyticsNonFatal {
    public static void setNonFatalException(Throwable throwable) {
        ZAnalyticsEvents.addEvent(String.valueOf(throwable), "non_fatal");
    }
}
