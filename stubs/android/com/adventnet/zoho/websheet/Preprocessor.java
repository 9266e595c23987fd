/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet;

import android.content.Context;

import java.util.Properties;

/** Sets the engine up for a run: its profile holds the app's cache folder, where the engine may keep files. */
public class Preprocessor {
    private final Properties profile = new Properties();

    public void setEngineProperties(Context context) {
        profile.setProperty("cacheDir", context.getCacheDir().getAbsolutePath());
    }

    public Properties getProfile() {
        return profile;
    }
}
