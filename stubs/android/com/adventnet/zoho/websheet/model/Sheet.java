/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.List;

/** One sheet: its name and its cells, rows of cells from the top-left one; a missing or null cell is empty. */
public class Sheet {
    private final String name;
    private final List<List<Cell>> rows = new ArrayList<>();
    private final List<Picture> pictures = new ArrayList<>();
    private final List<Discussion> discussions = new ArrayList<>();
    private final List<Chart> charts = new ArrayList<>();

    public Sheet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<List<Cell>> getRows() {
        return rows;
    }

    /** The pictures drawn over the sheet's cells. */
    public List<Picture> getPictures() {
        return pictures;
    }

    /** The comment threads on the sheet's cells. */
    public List<Discussion> getDiscussions() {
        return discussions;
    }

    /** The charts drawn over the sheet's cells. */
    public List<Chart> getCharts() {
        return charts;
    }

    public Cell getCell(int row, int col) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        List<Cell> cells = rows.get(row);
        return col < 0 || col >= cells.size() ? null : cells.get(col);
    }

    public void setCell(int row, int col, Cell cell) {
        while (rows.size() <= row) {
            rows.add(new ArrayList<>());
        }
        List<Cell> cells = rows.get(row);
        while (cells.size() <= col) {
            cells.add(null);
        }
        cells.set(col, cell);
    }

    /** The number of rows up to the last one that holds a cell. */
    public int getUsedRowCount() {
        return rows.size();
    }

    /** The number of columns up to the last one that holds a cell, in any row. */
    public int getUsedColumnCount() {
        int max = 0;
        for (List<Cell> cells : rows) {
            max = Math.max(max, cells.size());
        }
        return max;
    }

    /**
     * A cell: its value as stored, its text as shown, its type (the reader's cell types) and its formula or null; its
     * hyperlink address and its comment (note) text, or null.
     */
    public static class Cell {
        public final String value;
        public final String display;
        public final String type;
        public final String formula;
        public String link;
        public String note;

        public Cell(String value, String display, String type, String formula) {
            this.value = value;
            this.display = display;
            this.type = type;
            this.formula = formula;
        }

        /** A cell of typed text: a number is FLOAT, TRUE/FALSE BOOLEAN, anything else STRING. */
        public static Cell ofText(String text) {
            String trimmed = text.trim();
            if (trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("false")) {
                return new Cell(trimmed.toUpperCase(), trimmed.toUpperCase(), "BOOLEAN", null);
            }
            try {
                Double.parseDouble(trimmed);
                if (!trimmed.isEmpty() && !trimmed.endsWith("d") && !trimmed.endsWith("f") && !trimmed.endsWith("D") && !trimmed.endsWith("F")) {
                    return new Cell(trimmed, trimmed, "FLOAT", null);
                }
            } catch (NumberFormatException e) {
                // text
            }
            return new Cell(text, text, "STRING", null);
        }
    }

    /** A picture over the cells: its top-left cell, its size in cells, its name, its bytes and their content type. */
    public static class Picture {
        public final int row;
        public final int col;
        public final int rows;
        public final int cols;
        public final String name;
        public final byte[] data;
        public final String mimeType;

        public Picture(int row, int col, int rows, int cols, String name, byte[] data, String mimeType) {
            this.row = row;
            this.col = col;
            this.rows = rows;
            this.cols = cols;
            this.name = name;
            this.data = data;
            this.mimeType = mimeType;
        }
    }

    /** A comment on a cell: its author, text and time (or null); a thread's first comment also has its state and replies. */
    public static class Discussion {
        public final int row;
        public final int col;
        public final String author;
        public final String text;
        public final String time;
        public boolean resolved;
        public final List<Discussion> replies = new ArrayList<>();

        public Discussion(int row, int col, String author, String text, String time) {
            this.row = row;
            this.col = col;
            this.author = author;
            this.text = text;
            this.time = time;
        }
    }

    /** A chart over the cells: its top-left cell, its size in cells and its options ({chart: {type}, title, xAxis, series}). */
    public static class Chart {
        public final int row;
        public final int col;
        public final int rows;
        public final int cols;
        public final org.json.JSONObject options;

        public Chart(int row, int col, int rows, int cols, org.json.JSONObject options) {
            this.row = row;
            this.col = col;
            this.rows = rows;
            this.cols = cols;
            this.options = options;
        }
    }
}
