/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.parser;

import com.adventnet.zoho.websheet.callback.LoadingListener;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

import java.io.IOException;
import java.io.InputStream;

/** ODS files: no served package reads them here, so parsing reports an error to the listener. */
public class ODSParserHelper {
    private final WorkbookContainer container;
    private LoadingListener listener;

    public ODSParserHelper(WorkbookContainer container) {
        this.container = container;
    }

    public void setDocInfo(String name, String path, String extn) {
    }

    public void setInputStream(InputStream inputStream) {
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void parseWorkBook(Object options, boolean isImport) throws IOException {
        if (listener != null) {
            listener.error();
        }
        throw new IOException("ODS files are not read: " + container.getResourceId());
    }
}
