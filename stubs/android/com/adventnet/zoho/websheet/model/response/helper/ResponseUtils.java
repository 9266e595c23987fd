/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Writes a workbook's responses in the reader's numeric-key JSON: the document open ("cookbook") with the sheet list,
 * the first sheet's meta and its first cells, and the cells of any range of a sheet. Sheet ids are the sheets'
 * positions ("0", "1", ...); a cell is {"v": value, "d": shown text, "t": type, "f": formula, "h": link, "n": note}.
 */
public final class ResponseUtils {
    public static final int MAX_ROWS = 65536;
    public static final int MAX_COLS = 256;
    /** The first response carries at most this block of the first sheet; the rest is fetched as the grid shows it. */
    public static final int FIRST_ROWS = 200;
    public static final int FIRST_COLS = 52;

    private ResponseUtils() {
    }

    public static String generateCookbookResponse(WorkbookContainer container, List<Sheet> sheets) throws JSONException {
        return cookbook(container.getResourceId(), container.getFileName(), sheets, 1, 1).toString();
    }

    /** The document open response; editable and owner are 1 or 0. */
    public static JSONObject cookbook(String rid, String name, List<Sheet> sheets, int editable, int owner) throws JSONException {
        JSONObject docMeta = new JSONObject().put("24", name).put("109", editable).put("110", owner).put("294", editable)
                .put("225", owner).put("112", String.valueOf(System.currentTimeMillis()));
        JSONArray sheetList = new JSONArray();
        for (int i = 0; i < sheets.size(); i++) {
            sheetList.put(new JSONArray().put(String.valueOf(i)).put(sheets.get(i).getName()).put(i).put("").put(false));
        }
        JSONObject block = new JSONObject().put("350", MAX_ROWS).put("349", MAX_COLS).put("76", docMeta)
                .put("41", new JSONObject().put("22", "0")).put("21", new JSONObject().put("76", sheetList))
                .put("40", new JSONObject().put("76", new JSONObject())); // cell style definitions: files are read without styles
        block.putOpt("246", discussions(sheets));
        if (!sheets.isEmpty()) {
            Sheet first = sheets.get(0);
            int rows = Math.min(Math.max(first.getUsedRowCount(), 1), FIRST_ROWS);
            int cols = Math.min(Math.max(first.getUsedColumnCount(), 1), FIRST_COLS);
            block.put("77", new JSONObject().put("0", sheetMeta(first, 0, 0, rows - 1, cols - 1)
                    .putOpt("136", pictures(first, "image/" + rid + "/0/")).putOpt("141", charts(first))));
        }
        return new JSONObject().put("23", new JSONObject().put(rid, block)).put("127", "h/a/").put("159", rid);
    }

    /** The definition of the named cell style, {name: definition}, or {} for a style the workbook does not hold. */
    public static String getCellStylesDefinitionFixer(com.adventnet.zoho.websheet.model.Workbook workbook, java.util.Map<String, Object> styles,
                                                      String styleName) throws JSONException {
        JSONObject definitions = new JSONObject();
        if (styles != null && styles.containsKey(styleName)) {
            definitions.put(styleName, String.valueOf(styles.get(styleName)));
        }
        return definitions.toString();
    }

    /**
     * The sheet's pictures under 76, or null when it has none: each at its top-left cell (188 row, 189 column), sized
     * by the cells it spans at the default sizes (187 width, 186 height), with its name (192), its number (201), its
     * stacking (185) and the address of its picture, urlPrefix + its number (195), relative to the server's /sheet/.
     */
    private static JSONObject pictures(Sheet sheet, String urlPrefix) throws JSONException {
        if (sheet.getPictures().isEmpty()) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < sheet.getPictures().size(); i++) {
            Sheet.Picture picture = sheet.getPictures().get(i);
            int width = picture.cols * 80;
            int height = picture.rows * 18;
            list.put(new JSONObject().put("188", picture.row).put("189", picture.col).put("190", 0).put("191", 0)
                    .put("187", width).put("186", height).put("200", width).put("199", height).put("185", i)
                    .put("192", picture.name == null ? "Picture " + (i + 1) : picture.name).put("201", i).put("195", urlPrefix + i));
        }
        return new JSONObject().put("76", list);
    }

    /**
     * The workbook's comment threads under 76, or null when it has none: each with its id (272), author (277), time
     * (163), cell ([[sheet, row, row, column, column]] under 86), text (274), state (281, "active" or "resolved") and
     * its replies (283, each with id, author, text and time).
     */
    private static JSONObject discussions(List<Sheet> sheets) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < sheets.size(); i++) {
            List<Sheet.Discussion> discussions = sheets.get(i).getDiscussions();
            for (int n = 0; n < discussions.size(); n++) {
                Sheet.Discussion discussion = discussions.get(n);
                JSONArray replies = new JSONArray();
                for (int r = 0; r < discussion.replies.size(); r++) {
                    replies.put(comment(discussion.replies.get(r), "c" + i + "_" + n + "_" + r));
                }
                list.put(comment(discussion, "c" + i + "_" + n).put("86", new JSONArray().put(new JSONArray().put(String.valueOf(i))
                        .put(discussion.row).put(discussion.row).put(discussion.col).put(discussion.col)))
                        .put("281", discussion.resolved ? "resolved" : "active").put("283", replies));
            }
        }
        return list.length() == 0 ? null : new JSONObject().put("76", list);
    }

    private static JSONObject comment(Sheet.Discussion comment, String id) throws JSONException {
        return new JSONObject().put("272", id).put("277", comment.author == null ? "" : comment.author).put("274", comment.text)
                .put("163", comment.time == null ? "" : comment.time);
    }

    /**
     * The sheet's charts under 76 as {chart id: chart} (the chart's number), or null when it has none: each at its
     * top-left cell (sr, sc, no offset rd, cd), sized by the cells it spans at the default sizes (w, h), stacked (z)
     * above the pictures, with its options (data).
     */
    private static JSONObject charts(Sheet sheet) throws JSONException {
        if (sheet.getCharts().isEmpty()) {
            return null;
        }
        JSONObject charts = new JSONObject();
        for (int i = 0; i < sheet.getCharts().size(); i++) {
            Sheet.Chart chart = sheet.getCharts().get(i);
            charts.put(String.valueOf(i + 1), new JSONObject().put("sr", chart.row).put("sc", chart.col).put("rd", 0).put("cd", 0)
                    .put("w", chart.cols * 80).put("h", chart.rows * 18).put("z", sheet.getPictures().size() + i).put("data", chart.options));
        }
        return new JSONObject().put("76", charts);
    }

    /** A response holding the cells of the given ranges ([startRow, startCol, endRow, endCol] each) of one sheet. */
    public static JSONObject rangeResponse(String rid, String sheetId, Sheet sheet, List<int[]> ranges) throws JSONException {
        JSONObject meta = new JSONObject();
        JSONArray rowRuns = new JSONArray();
        JSONObject colRuns = new JSONObject();
        for (int[] range : ranges) {
            addCells(sheet, range[0], range[1], range[2], range[3], rowRuns, colRuns);
        }
        meta.put("78", new JSONObject().put("76", new JSONObject().put("7", rowRuns).put("8", colRuns)));
        meta.put("113", new JSONObject().put("76", new JSONArray().put(Math.max(sheet.getUsedColumnCount() - 1, 0))
                .put(Math.max(sheet.getUsedRowCount() - 1, 0))));
        return new JSONObject().put("23", new JSONObject().put(rid, new JSONObject().put("77", new JSONObject().put(sheetId, meta))));
    }

    private static JSONObject sheetMeta(Sheet sheet, int startRow, int startCol, int endRow, int endCol) throws JSONException {
        JSONArray rowRuns = new JSONArray();
        JSONObject colRuns = new JSONObject();
        addCells(sheet, startRow, startCol, endRow, endCol, rowRuns, colRuns);
        return new JSONObject()
                .put("78", new JSONObject().put("76", new JSONObject().put("7", rowRuns).put("8", colRuns)))
                .put("113", new JSONObject().put("76", new JSONArray().put(Math.max(sheet.getUsedColumnCount() - 1, 0))
                        .put(Math.max(sheet.getUsedRowCount() - 1, 0))));
    }

    /**
     * Adds the range's rows: each row names its run of columns under a key of 8; a run [start, count, cell] holds one
     * cell, [start, count] empty cells. Rows without cells share one run of the whole width.
     */
    private static void addCells(Sheet sheet, int startRow, int startCol, int endRow, int endCol, JSONArray rowRuns, JSONObject colRuns)
            throws JSONException {
        String emptyKey = "e" + startCol + "_" + endCol;
        int emptyStart = -1;
        for (int row = startRow; row <= endRow + 1; row++) {
            JSONArray runs = row <= endRow ? columnRuns(sheet, row, startCol, endCol) : null;
            if (runs == null) {
                if (row <= endRow && emptyStart == -1) {
                    emptyStart = row;
                }
                if (row > endRow && emptyStart != -1) {
                    rowRuns.put(new JSONArray().put(emptyStart).put(row - emptyStart).put(emptyKey));
                }
                continue;
            }
            if (emptyStart != -1) {
                rowRuns.put(new JSONArray().put(emptyStart).put(row - emptyStart).put(emptyKey));
                emptyStart = -1;
            }
            String key = "r" + row + "_" + startCol;
            colRuns.put(key, runs);
            rowRuns.put(new JSONArray().put(row).put(1).put(key));
        }
        if (!colRuns.has(emptyKey)) {
            colRuns.put(emptyKey, new JSONArray().put(new JSONArray().put(startCol).put(endCol - startCol + 1)));
        }
    }

    /** The column runs of one row, or null when the row has no cell in the range. */
    private static JSONArray columnRuns(Sheet sheet, int row, int startCol, int endCol) throws JSONException {
        JSONArray runs = new JSONArray();
        boolean any = false;
        int emptyStart = startCol;
        for (int col = startCol; col <= endCol; col++) {
            Sheet.Cell cell = sheet.getCell(row, col);
            if (cell == null) {
                continue;
            }
            any = true;
            if (col > emptyStart) {
                runs.put(new JSONArray().put(emptyStart).put(col - emptyStart));
            }
            runs.put(new JSONArray().put(col).put(1).put(cellJson(cell)));
            emptyStart = col + 1;
        }
        if (!any) {
            return null;
        }
        if (emptyStart <= endCol) {
            runs.put(new JSONArray().put(emptyStart).put(endCol - emptyStart + 1));
        }
        return runs;
    }

    private static JSONObject cellJson(Sheet.Cell cell) throws JSONException {
        JSONObject json = new JSONObject().put("v", cell.value).put("d", cell.display).put("t", cell.type);
        if (cell.formula != null) {
            json.put("f", cell.formula);
        }
        json.putOpt("h", cell.link);
        if (cell.note != null) {
            try {
                json.put("n", java.net.URLEncoder.encode(cell.note, "UTF-8")); // the reader's note view URL-decodes it
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }
}
