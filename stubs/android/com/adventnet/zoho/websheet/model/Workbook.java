/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A workbook: its sheets in order. Files are read for their cells only, so it has no named cell, row or column
 * styles: every row and column has the default size (in pixels).
 */
public class Workbook {
    private final List<Sheet> sheets = new ArrayList<>();

    public Locale getLocale() {
        return Locale.US;
    }

    /** The named cell styles, {name: definition}: only the default style "m0", which sets nothing. */
    public Map<String, Object> getCellStyleMap() {
        return Collections.singletonMap("m0", "{}");
    }

    public RowStyle getRowStyle(String name) {
        return null;
    }

    public ColumnStyle getColumnStyle(String name) {
        return null;
    }

    public int getDefaultRowHeight() {
        return 18;
    }

    public int getDefaultColumnWidth() {
        return 80;
    }

    public List<Sheet> getSheets() {
        return sheets;
    }

    /** The sheet whose id is its position as a string ("0", "1", ...), or null. */
    public Sheet getSheetById(String sheetId) {
        try {
            int index = Integer.parseInt(sheetId);
            return index >= 0 && index < sheets.size() ? sheets.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
