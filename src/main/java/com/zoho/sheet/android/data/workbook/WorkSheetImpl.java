/*
 * Keeps sheets in two places. properties, keyed by sheet id, describes every listed sheet, while
 * sheets holds only the Sheet objects that createSheetObject has built. Lookups by name or
 * position search properties and then resolve the id through sheets, so they give null for a sheet
 * that is listed but not built. Positions live in the properties, and removeById and moveById
 * renumber the others.
 */
package com.zoho.sheet.android.data.workbook;

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.data.workbook.sheet.SheetImpl;
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** See WorkSheet. Positions count from 0; moving a sheet renumbers the ones between. */
public class WorkSheetImpl implements WorkSheet {
    private final Workbook workbook;
    /**
     * Insertion order is kept, so getSheetList and the name and position scans follow creation
     * order, not positions. getOrderedSheetList sorts by position.
     */
    private final Map<String, SheetProperties> properties = new LinkedHashMap<>();
    /**
     * Copy-on-write lets the lookup loops iterate a snapshot while sheets are added or removed.
     */
    private final CopyOnWriteArrayList<Sheet> sheets = new CopyOnWriteArrayList<>();

    public WorkSheetImpl(Workbook workbook) {
        this.workbook = workbook;
    }

    @Override
    public void create(String name, String sheetId, int position, String styleName, boolean isHidden) {
        // A second create with the same id replaces its properties but leaves any built Sheet, and
        // that Sheet's name, as it was.
        properties.put(sheetId, new SheetProperties(sheetId, name, position, styleName, isHidden));
    }

    @Override
    public boolean doesSheetPropertyExists(String sheetId) {
        return properties.containsKey(sheetId);
    }

    @Override
    public boolean doesSheetInstanceExists(String sheetId) {
        return getSheetById(sheetId) != null;
    }

    @Override
    public Sheet createSheetObject(String sheetId) {
        Sheet sheet = getSheetById(sheetId);
        SheetProperties property = properties.get(sheetId);
        // An existing Sheet is returned as is. An id with no properties and no Sheet gives null,
        // so create must come first.
        if (sheet == null && property != null) {
            // The row and column limits and the zoom are copied from the workbook only when the
            // Sheet is built.
            sheet = new SheetImpl(sheetId, property.getName(), workbook.getMaxPermittedRows(), workbook.getMaxPermittedCols());
            sheet.setZoom(workbook.getZoom());
            sheet.setIsHidden(property.isHiddenSheet());
            sheets.add(sheet);
        }
        return sheet;
    }

    @Override
    public Sheet getSheetById(String sheetId) {
        for (Sheet sheet : sheets) {
            if (sheet.getAssociatedName().equals(sheetId)) return sheet;
        }
        return null;
    }

    @Override
    public Sheet getSheetByName(String sheetName) {
        // Names must match exactly, case included. With duplicate names, the first in insertion
        // order wins.
        String sheetId = getWorksheetId(sheetName);
        return sheetId == null ? null : getSheetById(sheetId);
    }

    @Override
    public Sheet getSheetByPosition(int position) {
        for (SheetProperties property : properties.values()) {
            // Null comes back both when no sheet holds this position and when the sheet holding it
            // has not been built.
            if (property.getPosition() == position) return getSheetById(property.getId());
        }
        return null;
    }

    @Override
    public String getWorksheetId(String sheetName) {
        for (SheetProperties property : properties.values()) {
            if (property.getName().equals(sheetName)) return property.getId();
        }
        return null;
    }

    @Override
    public String getSheetNameFromId(String sheetId) {
        SheetProperties property = properties.get(sheetId);
        return property == null ? null : property.getName();
    }

    @Override
    public void removeById(String sheetId) {
        SheetProperties removed = properties.remove(sheetId);
        Sheet sheet = getSheetById(sheetId);
        if (sheet != null) sheets.remove(sheet);
        if (removed != null) {
            for (SheetProperties property : properties.values()) {
                // This closes the gap: with positions 0 to 3 and the sheet at 1 removed, 2 becomes
                // 1 and 3 becomes 2. An unknown id renumbers nothing.
                if (property.getPosition() > removed.getPosition()) property.setPosition(property.getPosition() - 1);
            }
        }
    }

    @Override
    public void moveById(String sheetId, int newPosition) {
        SheetProperties moved = properties.get(sheetId);
        if (moved == null) return;
        int oldPosition = moved.getPosition();
        for (SheetProperties property : properties.values()) {
            int position = property.getPosition();
            // Moving from 1 to 3 shifts 2 and 3 down to 1 and 2, and moving from 3 to 1 shifts 1
            // and 2 up to 2 and 3. The moved sheet fails both tests, and newPosition is not
            // checked against the sheet count.
            if (oldPosition < newPosition && position > oldPosition && position <= newPosition) property.setPosition(position - 1);
            if (newPosition < oldPosition && position >= newPosition && position < oldPosition) property.setPosition(position + 1);
        }
        moved.setPosition(newPosition);
    }

    @Override
    public void renameById(String sheetId, String newName) {
        SheetProperties property = properties.get(sheetId);
        // Both the properties and any built Sheet are renamed, so lookups by name and the Sheet
        // agree.
        if (property != null) property.setName(newName);
        Sheet sheet = getSheetById(sheetId);
        if (sheet != null) sheet.setName(newName);
    }

    @Override
    public void setTabColor(String sheetId, String color) {
        SheetProperties property = properties.get(sheetId);
        if (property != null) property.setTabColor(color);
    }

    @Override
    public List<SheetProperties> getSheetList() {
        return new ArrayList<>(properties.values());
    }

    @Override
    public ArrayList<SheetProperties> getOrderedSheetList() {
        ArrayList<SheetProperties> ordered = new ArrayList<>(properties.values());
        // Collections.sort is stable, so sheets with equal positions keep their insertion order.
        Collections.sort(ordered, Comparator.comparingInt(SheetProperties::getPosition));
        return ordered;
    }

    @Override
    public Map<String, SheetProperties> getSheetPropertiesMap() {
        // This is the live map, so changes made through it skip the renumbering in removeById and
        // moveById.
        return properties;
    }

    @Override
    public CopyOnWriteArrayList<Sheet> getSheets() {
        return sheets;
    }

    @Override
    public Map<String, ActiveInfo> getActiveInfoMap() {
        Map<String, ActiveInfo> activeInfoMap = new HashMap<>();
        // Only built sheets appear, in a new map on each call.
        for (Sheet sheet : sheets) {
            activeInfoMap.put(sheet.getAssociatedName(), sheet.getActiveInfo());
        }
        return activeInfoMap;
    }
}
