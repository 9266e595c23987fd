/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model;

/** A named row style: its height (a length such as "0.1778in") and whether the row fits its content. */
public class RowStyle {
    private final String rowHeight;
    private final boolean useOptimalRowHeight;

    public RowStyle(String rowHeight, boolean useOptimalRowHeight) {
        this.rowHeight = rowHeight;
        this.useOptimalRowHeight = useOptimalRowHeight;
    }

    public String getRowHeight() {
        return rowHeight;
    }

    public boolean getUseOptimalRowHeight() {
        return useOptimalRowHeight;
    }
}
