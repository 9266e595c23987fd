/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model.util;

public final class ZSStore {
    private ZSStore() {
    }

    /** The file types the engine opens. */
    public enum FileExtn {
        ODS, XLSX, CSV, TSV
    }
}
