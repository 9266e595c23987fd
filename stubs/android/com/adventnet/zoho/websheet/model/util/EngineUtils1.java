/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model.util;

public final class EngineUtils1 {
    private EngineUtils1() {
    }

    /** A length ("1in", "2.54cm", "25.4mm", "72pt" or "96px"; a bare number is inches) in pixels at 96 per inch, at zoom percent. */
    public static int convertToPixels(String length, int zoom) {
        String text = length.trim().toLowerCase();
        double perInch = 1;
        String[][] units = {{"in", "1"}, {"cm", "2.54"}, {"mm", "25.4"}, {"pt", "72"}, {"px", "96"}};
        for (String[] unit : units) {
            if (text.endsWith(unit[0])) {
                perInch = Double.parseDouble(unit[1]);
                text = text.substring(0, text.length() - unit[0].length());
                break;
            }
        }
        return (int) Math.round(Double.parseDouble(text) / perInch * 96 * zoom / 100);
    }
}
