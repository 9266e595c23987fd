/*
 * Stand-in for the spreadsheet engine that opens local files for the offline reader (the maker's engine is not
 * served): called members only. It reads CSV/TSV by hand and XLSX through Apache POI into plain sheets of cells, and
 * answers in the numeric-key JSON of the reader's parsers; the local server (stubs/server) answers the same way.
 */
package com.zoho.sheet.action;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The data fetch (902): the cells of the ranges asked for, or, when none is given, the first block of the sheet.
 * Parameters: associatedSheetName (the sheet id) and ranges ([{"sheetId", "boundry" or "boundary": [sr, sc, er, ec]}]).
 */
public final class FetchDataAction {
    private FetchDataAction() {
    }

    public static String execute(WorkbookContainer container, String parameters) throws JSONException {
        return execute(container.getResourceId(), container.getWorkbook(), new JSONObject(parameters)).toString();
    }

    public static JSONObject execute(String rid, Workbook workbook, JSONObject parameters) throws JSONException {
        String sheetId = parameters.optString("associatedSheetName", "0");
        List<int[]> ranges = new ArrayList<>();
        String rangesText = parameters.optString("ranges", "");
        if (!rangesText.isEmpty()) {
            JSONArray list = new JSONArray(rangesText);
            for (int i = 0; i < list.length(); i++) {
                JSONObject range = list.getJSONObject(i);
                sheetId = range.optString("sheetId", sheetId);
                JSONArray bounds = range.has("boundary") ? range.getJSONArray("boundary") : range.optJSONArray("boundry");
                if (bounds != null && bounds.length() == 4) {
                    ranges.add(new int[]{Math.max(bounds.getInt(0), 0), Math.max(bounds.getInt(1), 0),
                            Math.min(bounds.getInt(2), ResponseUtils.MAX_ROWS - 1), Math.min(bounds.getInt(3), ResponseUtils.MAX_COLS - 1)});
                }
            }
        }
        Sheet sheet = workbook.getSheetById(sheetId);
        if (sheet == null) {
            throw new JSONException("no sheet " + sheetId);
        }
        if (ranges.isEmpty()) {
            ranges.add(new int[]{0, 0, Math.min(Math.max(sheet.getUsedRowCount(), 1), ResponseUtils.FIRST_ROWS) - 1,
                    Math.min(Math.max(sheet.getUsedColumnCount(), 1), ResponseUtils.FIRST_COLS) - 1});
        }
        return ResponseUtils.rangeResponse(rid, sheetId, sheet, ranges);
    }
}
