// Stand-in for the analytics library (com.zoho.zanalytics), not served by any registry.
// Keeps the shake-for-feedback settings; the stand-in has no feedback service to send to.
package com.zoho.zanalytics;

import android.app.Application;

public class ShakeForFeedback {
    static SupportStatus supportStatus;
    static float shakeThreshold;
    static int shakeCount;
    static int feedbackStyle;

    public static void init(Application application, SupportStatus status) {
        ZAnalytics.application = application;
        supportStatus = status;
    }

    public static void setShakeThreshold(float threshold) {
        shakeThreshold = threshold;
    }

    public static void setShakeCount(int count) {
        shakeCount = count;
    }

    public static void setFeedbackStyle(int style) {
        feedbackStyle = style;
    }
}
