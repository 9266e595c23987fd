/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model;

/** A named column style: its width (a length such as "0.889in") and whether the column fits its content. */
public class ColumnStyle {
    private final String columnWidth;
    private final String useOptimalColumnWidth;

    public ColumnStyle(String columnWidth, String useOptimalColumnWidth) {
        this.columnWidth = columnWidth;
        this.useOptimalColumnWidth = useOptimalColumnWidth;
    }

    public String getColumnWidth() {
        return columnWidth;
    }

    public String getUseOptimalColumnWidth() {
        return useOptimalColumnWidth;
    }
}
