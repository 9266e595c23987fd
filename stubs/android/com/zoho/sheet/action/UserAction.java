/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.zoho.sheet.action;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * The reader's user actions on a workbook, by their action code: 254 find, 155 the status bar's functions of the
 * selection, 760 copy. Parameters as the reader sends them: sheetList [[sheetId]], rangeList
 * [[{startRow, startCol, endRow, endCol}]], activeCell {s, r, c}, and for a find cellContent, isNext,
 * isCaseSensitive, isExactMatch and traverseMode (0 sheet, 1 row, 2 column, 3 every sheet).
 */
public final class UserAction {
    private UserAction() {
    }

    public static String execute(WorkbookContainer container, String parameters) throws JSONException {
        return execute(container.getWorkbook(), new JSONObject(parameters)).toString();
    }

    public static JSONObject execute(Workbook workbook, JSONObject parameters) throws JSONException {
        int action = parameters.getInt("action");
        switch (action) {
            case 254:
                return find(workbook, parameters);
            case 155:
                return statusFunctions(workbook, parameters);
            case 760:
            case 761:
                return copy(workbook, parameters);
            default:
                throw new JSONException("unsupported action " + action);
        }
    }

    private static String sheetId(JSONObject parameters) throws JSONException {
        String list = parameters.optString("sheetList", "");
        if (!list.isEmpty()) {
            JSONArray sheets = new JSONArray(list);
            Object first = sheets.length() > 0 ? sheets.get(0) : null;
            if (first instanceof JSONArray && ((JSONArray) first).length() > 0) {
                return ((JSONArray) first).getString(0);
            }
            if (first != null) {
                return first.toString();
            }
        }
        JSONObject activeCell = activeCell(parameters);
        return activeCell == null ? "0" : activeCell.optString("s", "0");
    }

    private static JSONObject activeCell(JSONObject parameters) throws JSONException {
        String text = parameters.optString("activeCell", "");
        return text.isEmpty() ? null : new JSONObject(text);
    }

    /** The selected ranges, [startRow, startCol, endRow, endCol] each, from rangeList (its first sheet's list), else the active cell. */
    private static List<int[]> ranges(JSONObject parameters) throws JSONException {
        List<int[]> ranges = new java.util.ArrayList<>();
        String text = parameters.optString("rangeList", "");
        if (!text.isEmpty()) {
            JSONArray lists = new JSONArray(text);
            JSONArray list = lists.length() > 0 ? lists.optJSONArray(0) : null;
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject range = list.getJSONObject(i);
                if (range.has("startRow")) {
                    ranges.add(new int[]{range.getInt("startRow"), range.getInt("startCol"), range.getInt("endRow"), range.getInt("endCol")});
                }
            }
        }
        if (ranges.isEmpty()) {
            JSONObject cell = activeCell(parameters);
            int row = cell == null ? 0 : cell.optInt("r");
            int col = cell == null ? 0 : cell.optInt("c");
            ranges.add(new int[]{row, col, row, col});
        }
        return ranges;
    }

    private static Sheet sheet(Workbook workbook, String sheetId) throws JSONException {
        Sheet sheet = workbook.getSheetById(sheetId);
        if (sheet == null) {
            throw new JSONException("no sheet " + sheetId);
        }
        return sheet;
    }

    /** The next (or previous) cell after the active one whose shown text matches; {"row": -1, "col": -1} when none does. */
    private static JSONObject find(Workbook workbook, JSONObject parameters) throws JSONException {
        String text = parameters.optString("cellContent", "");
        boolean next = !"false".equalsIgnoreCase(parameters.optString("isNext", "true"));
        boolean caseSensitive = "true".equalsIgnoreCase(parameters.optString("isCaseSensitive"));
        boolean exact = "true".equalsIgnoreCase(parameters.optString("isExactMatch"));
        int mode = parameters.optInt("traverseMode", 0);
        JSONObject activeCell = activeCell(parameters);
        int startRow = activeCell == null ? 0 : activeCell.optInt("r");
        int startCol = activeCell == null ? 0 : activeCell.optInt("c");
        List<Sheet> sheets = workbook.getSheets();
        Sheet startSheet = sheet(workbook, sheetId(parameters));
        int start = sheets.indexOf(startSheet);
        int direction = next ? 1 : -1;
        // the start sheet after the active cell, the other sheets (every sheet mode only), the start sheet up to the active cell
        int[] origin = searchOrigin(startSheet, mode, startRow, startCol);
        int[] found = scan(startSheet, mode, startRow, startCol, origin[0] + direction, origin[1], direction, text, caseSensitive, exact);
        for (int k = 1; found == null && mode == 3 && k < sheets.size(); k++) {
            Sheet sheet = sheets.get(Math.floorMod(start + direction * k, sheets.size()));
            int total = total(sheet);
            found = scan(sheet, mode, startRow, startCol, next ? 0 : total - 1, total, direction, text, caseSensitive, exact);
            if (found != null) {
                return new JSONObject().put("row", found[0]).put("col", found[1]).put("sheet", sheet.getName());
            }
        }
        if (found == null) {
            int total = origin[1];
            int from = next ? 0 : total - 1;
            int count = next ? origin[0] + 1 : total - origin[0];
            found = scan(startSheet, mode, startRow, startCol, from, Math.min(count, total), direction, text, caseSensitive, exact);
        }
        if (found == null) {
            return new JSONObject().put("row", -1).put("col", -1).put("sheet", startSheet.getName());
        }
        return new JSONObject().put("row", found[0]).put("col", found[1]).put("sheet", startSheet.getName());
    }

    private static int total(Sheet sheet) {
        return sheet.getUsedRowCount() * Math.max(sheet.getUsedColumnCount(), 1);
    }

    /** {linear position of the active cell, cells in the sheet}; column by column in column mode, else row by row. */
    private static int[] searchOrigin(Sheet sheet, int mode, int row, int col) {
        int rows = sheet.getUsedRowCount();
        int cols = Math.max(sheet.getUsedColumnCount(), 1);
        return new int[]{mode == 2 ? col * rows + row : row * cols + col, rows * cols};
    }

    /** Looks at up to limit cells from position from in the direction; row and column modes skip other rows and columns. */
    private static int[] scan(Sheet sheet, int mode, int startRow, int startCol, int from, int limit, int direction, String text,
                              boolean caseSensitive, boolean exact) {
        int rows = sheet.getUsedRowCount();
        int cols = Math.max(sheet.getUsedColumnCount(), 1);
        int total = rows * cols;
        for (int i = 0, position = from; i < limit && position >= 0 && position < total; i++, position += direction) {
            int row = mode == 2 ? position % rows : position / cols;
            int col = mode == 2 ? position / rows : position % cols;
            if ((mode == 1 && row != startRow) || (mode == 2 && col != startCol)) {
                continue;
            }
            Sheet.Cell cell = sheet.getCell(row, col);
            if (cell != null && matches(cell.display, text, caseSensitive, exact)) {
                return new int[]{row, col};
            }
        }
        return null;
    }

    private static boolean matches(String value, String text, boolean caseSensitive, boolean exact) {
        if (value == null || text.isEmpty()) {
            return false;
        }
        if (exact) {
            return caseSensitive ? value.equals(text) : value.equalsIgnoreCase(text);
        }
        return caseSensitive ? value.contains(text) : value.toLowerCase().contains(text.toLowerCase());
    }

    /** {"statusFunc": {sum, min, max, avg, count, cn}} of the selected cells (each once): count counts filled cells, cn numbers. */
    private static JSONObject statusFunctions(Workbook workbook, JSONObject parameters) throws JSONException {
        Sheet sheet = sheet(workbook, sheetId(parameters));
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal min = null;
        BigDecimal max = null;
        int count = 0;
        int numbers = 0;
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (int[] range : ranges(parameters)) {
            int lastRow = Math.min(range[2], sheet.getUsedRowCount() - 1);
            int lastCol = Math.min(range[3], sheet.getUsedColumnCount() - 1);
            for (int row = range[0]; row <= lastRow; row++) {
                for (int col = range[1]; col <= lastCol; col++) {
                    Sheet.Cell cell = sheet.getCell(row, col);
                    if (cell == null || !seen.add(((long) row << 32) | col)) {
                        continue;
                    }
                    count++;
                    if ("FLOAT".equals(cell.type)) {
                        BigDecimal value = new BigDecimal(cell.value);
                        numbers++;
                        sum = sum.add(value);
                        min = min == null || value.compareTo(min) < 0 ? value : min;
                        max = max == null || value.compareTo(max) > 0 ? value : max;
                    }
                }
            }
        }
        JSONObject functions = new JSONObject().put("count", count).put("cn", numbers);
        if (numbers > 0) {
            functions.put("sum", sum.stripTrailingZeros().toPlainString())
                    .put("min", min.stripTrailingZeros().toPlainString())
                    .put("max", max.stripTrailingZeros().toPlainString())
                    .put("avg", sum.divide(BigDecimal.valueOf(numbers), 10, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
        }
        return new JSONObject().put("statusFunc", functions);
    }

    /** {"68": {"81": html}}: the selection as an HTML table, for the clipboard. */
    private static JSONObject copy(Workbook workbook, JSONObject parameters) throws JSONException {
        Sheet sheet = sheet(workbook, sheetId(parameters));
        int[] range = ranges(parameters).get(0);
        StringBuilder html = new StringBuilder("<table>");
        for (int row = range[0]; row <= range[2]; row++) {
            html.append("<tr>");
            for (int col = range[1]; col <= range[3]; col++) {
                Sheet.Cell cell = sheet.getCell(row, col);
                html.append("<td>").append(cell == null ? "" : escape(cell.display)).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table>");
        return new JSONObject().put("68", new JSONObject().put("81", html.toString()));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
