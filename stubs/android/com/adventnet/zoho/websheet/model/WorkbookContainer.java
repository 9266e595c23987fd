/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model;

import java.util.logging.Logger;

/** One open document: its id, name, location and, once parsed, its workbook. */
public class WorkbookContainer {
    public static final Logger logger = Logger.getLogger(WorkbookContainer.class.getName());

    private final String resourceId;
    private final String fileName;
    private final String version;
    private final String filePath;
    private final String extension;
    private final Object profile;
    private final String uri;
    private Workbook workbook;

    public WorkbookContainer(String resourceId, String fileName, String version, String filePath, String extension, Object profile,
                             String uri) {
        this.resourceId = resourceId;
        this.fileName = fileName;
        this.version = version;
        this.filePath = filePath;
        this.extension = extension;
        this.profile = profile;
        this.uri = uri;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVersion() {
        return version;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getExtension() {
        return extension;
    }

    public Object getProfile() {
        return profile;
    }

    public String getUri() {
        return uri;
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    public void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }
}
