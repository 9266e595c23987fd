/*
 * Plain holder tying a crash id to its JSON text and stack trace; the fields are package-visible,
 * so code in the package can also set them directly.
 */
package com.zoho.janalytics;

/**
 * Class for Holding crashPojo
 */
class CrashPojo {
    String crashId, crashJson, stackTrace;

    public String getCrashId() {
        return crashId;
    }

    public void setCrashId(String crashId) {
        this.crashId = crashId;
    }

    public String getCrashJson() {
        return crashJson;
    }

    public void setCrashJson(String crashJson) {
        this.crashJson = crashJson;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
