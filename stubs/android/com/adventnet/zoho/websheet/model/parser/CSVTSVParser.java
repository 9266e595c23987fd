/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/** Reads comma (csv) or tab (tsv) separated text into a one-sheet workbook; quoted fields may hold separators, quotes ("") and line breaks. */
public class CSVTSVParser {
    public static final Logger logger = Logger.getLogger(CSVTSVParser.class.getName());

    private final WorkbookContainer container;
    private final char separator;
    private InputStream inputStream;

    public CSVTSVParser(WorkbookContainer container, String extn) {
        this.container = container;
        this.separator = "tsv".equalsIgnoreCase(extn) ? '\t' : ',';
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /** Parses the stream given, or else the file at path (a file, or a folder holding name.extn). */
    public Workbook copyDelimeterSeperatedDataToWorkbook(String path, String name, String extn, String uri) throws IOException {
        InputStream in = inputStream;
        if (in == null) {
            File file = new File(path);
            in = new FileInputStream(file.isFile() ? file : new File(path, name + "." + extn));
        }
        Workbook workbook = new Workbook();
        Sheet sheet = new Sheet(name == null ? "Sheet1" : name);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            parse(reader, sheet);
        }
        workbook.getSheets().add(sheet);
        if (container != null) {
            container.setWorkbook(workbook);
        }
        return workbook;
    }

    private void parse(Reader reader, Sheet sheet) throws IOException {
        StringBuilder all = new StringBuilder();
        char[] buffer = new char[8192];
        for (int n = reader.read(buffer); n != -1; n = reader.read(buffer)) {
            all.append(buffer, 0, n);
        }
        String text = all.length() > 0 && all.charAt(0) == '\uFEFF' ? all.substring(1) : all.toString();
        StringBuilder field = new StringBuilder();
        int row = 0;
        int col = 0;
        int i = 0;
        while (i < text.length()) {
            char ch = text.charAt(i);
            if (ch == '"' && field.length() == 0) {
                // a quoted field runs to the next lone quote; "" stands for one quote
                for (i++; i < text.length(); i++) {
                    if (text.charAt(i) == '"') {
                        if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                            field.append('"');
                            i++;
                        } else {
                            i++;
                            break;
                        }
                    } else {
                        field.append(text.charAt(i));
                    }
                }
                continue;
            }
            if (ch == separator) {
                put(sheet, row, col++, field);
            } else if (ch == '\n' || ch == '\r') {
                if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                put(sheet, row++, col, field);
                col = 0;
            } else {
                field.append(ch);
            }
            i++;
        }
        put(sheet, row, col, field);
    }

    private static void put(Sheet sheet, int row, int col, StringBuilder field) {
        if (field.length() > 0) {
            sheet.setCell(row, col, Sheet.Cell.ofText(field.toString()));
        }
        field.setLength(0);
    }
}
