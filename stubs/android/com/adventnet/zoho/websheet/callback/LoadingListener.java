/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.callback;

import com.adventnet.zoho.websheet.model.Workbook;

/** Told as a document is parsed: the workbook with its first response, each further sheet, the end, or an error. */
public interface LoadingListener {
    boolean initWorkbook(Workbook wb, String rid, String name, String path, String extn, String result);

    void insertSheet(String result);

    void onComplete(String resourceId);

    void error();
}
