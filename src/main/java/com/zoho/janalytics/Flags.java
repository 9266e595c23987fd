package com.zoho.janalytics;

/**
 * Class for Holding Flags for SessionTracking
 */
class Flags {
    /**
     * Static, process-wide state shared by every caller; values start over each time the class is
     * loaded.
     */
    static int totalActivityCount = 0;
    static boolean appBackgroundFlag = false;
    static boolean appFirstStarted = false;
}
