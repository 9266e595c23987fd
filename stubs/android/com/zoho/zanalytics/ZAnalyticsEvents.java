// Stand-in for the analytics library (com.zoho.zanalytics), not served by any registry.
// Each event is appended as "time<TAB>group<TAB>event" to zanalytics_events.txt in the app's files.
package com.zoho.zanalytics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ZAnalyticsEvents {
    public static synchronized void addEvent(String event, String group) {
        if (ZAnalytics.application == null) return;
        File file = new File(ZAnalytics.application.getFilesDir(), "zanalytics_events.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + "\t" + group + "\t" + event + "\n");
        } catch (IOException ignored) {
        }
    }
}
