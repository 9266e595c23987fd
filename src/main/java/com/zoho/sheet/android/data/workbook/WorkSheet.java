/*
 * Declares a workbook's sheet registry. create records a sheet's properties and createSheetObject
 * builds its Sheet, so a sheet can be listed without a Sheet object. The remaining methods look
 * sheets up by id, name or position, or change a sheet by id.
 */
package com.zoho.sheet.android.data.workbook;

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A workbook's sheets: the properties of every sheet of the sheet list, and Sheet objects for the
 * sheets that have been opened (createSheetObject).
 */
public interface WorkSheet {
    void create(String name, String sheetId, int position, String styleName, boolean isHidden);
    boolean doesSheetPropertyExists(String sheetId);
    boolean doesSheetInstanceExists(String sheetId);
    Sheet createSheetObject(String sheetId);
    Sheet getSheetById(String sheetId);
    Sheet getSheetByName(String sheetName);
    Sheet getSheetByPosition(int position);
    String getWorksheetId(String sheetName);
    String getSheetNameFromId(String sheetId);
    void removeById(String sheetId);
    void moveById(String sheetId, int newPosition);
    void renameById(String sheetId, String newName);
    void setTabColor(String sheetId, String color);
    List<SheetProperties> getSheetList();
    ArrayList<SheetProperties> getOrderedSheetList();
    Map<String, SheetProperties> getSheetPropertiesMap();
    /**
     * The concrete CopyOnWriteArrayList type is part of the contract, so callers can rely on
     * snapshot iteration.
     */
    CopyOnWriteArrayList<Sheet> getSheets();
    Map<String, ActiveInfo> getActiveInfoMap();
}
