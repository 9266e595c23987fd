/*
 * Holds one sheet's selection state. Selections live in a RangeList keyed by id, and the active
 * range is whatever that list last added or replaced. The fill range and the active cell are kept
 * apart from that list. Lookups by id check the fill range before the selections.
 */
package com.zoho.sheet.android.data.workbook.range.selection;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject;

import java.util.List;

/**
 * A sheet's selection state: the selected ranges (the last one is the active range), the active
 * cell, the fill range being dragged and the selected OLE object.
 */
public class ActiveInfo {
    private final RangeList selections = new RangeList();
    private Range<SelectionProps> activeCellRange;
    private int activeRow;
    private int activeCol;
    private Range<SelectionProps> fillRange;
    private OleObject selectedOleObject;

    public ActiveInfo() {
        // Takes an id from the shared IDGenerator counter, so each new ActiveInfo uses up one id.
        Range<SelectionProps> cell = new RangeImpl<>(0, 0, 0, 0);
        addSelection(cell, IDGenerator.get(), "Selection");
        // The active cell starts at row 0, column 0, as a range object separate from the initial
        // selection.
        setActiveCellRange(new RangeImpl<>(0, 0, 0, 0), 0, 0);
    }

    public Range<SelectionProps> addSelection(Range<SelectionProps> range, int id, String type) {
        return selections.add(range, id, type);
    }

    public Range<SelectionProps> getRange(int id) {
        // A fill range that has the same id as a selection shadows that selection here.
        if (fillRange != null && fillRange.getProperty() != null && fillRange.getProperty().getId() == id) {
            return fillRange;
        }
        return selections.getRange(id);
    }

    public List<Range<SelectionProps>> getRanges() {
        return selections.getRangeList();
    }

    /** The last selected range. */
    public Range<SelectionProps> getActiveRange() {
        return selections.getLastModifiedRange();
    }

    public int getActiveId() {
        Range<SelectionProps> range = getActiveRange();
        // Gives -1 when there is no active range or when it has no property.
        return range == null || range.getProperty() == null ? -1 : range.getProperty().getId();
    }

    public void clearRanges() {
        selections.removeAll();
    }

    /** Keeps only the active range. */
    public void clearMultiSelection() {
        Range<SelectionProps> active = getActiveRange();
        // Re-adding through RangeList.add gives the range new props with the same id and type, so
        // any data attached to the old props is dropped.
        selections.removeAll();
        if (active != null) {
            selections.add(active, active.getProperty().getId(), active.getProperty().getType());
        }
    }

    public Range<SelectionProps> getActiveCellRange() {
        return activeCellRange;
    }

    public void setActiveCellRange(Range<SelectionProps> activeCellRange, int activeRow, int activeCol) {
        this.activeCellRange = activeCellRange;
        this.activeRow = activeRow;
        this.activeCol = activeCol;
    }

    public int getActiveRow() { return activeRow; }

    public int getActiveCol() { return activeCol; }

    /** The range a fill handle drag covers; type is its direction, span how far it reaches. */
    public Range<SelectionProps> addFill(Range<SelectionProps> range, int id, String type, int span) {
        // The span is boxed into the data slot of the props, and any earlier fill range is
        // replaced.
        range.setProperty(new SelectionProps(id, type, span));
        fillRange = range;
        return range;
    }

    public Range<SelectionProps> getFillRange() { return fillRange; }

    /**
     * Only clears the reference; the selections are untouched.
     */
    public void removeFill() { fillRange = null; }

    public OleObject getSelectedOleObject() { return selectedOleObject; }

    public void setSelectedOleObject(OleObject selectedOleObject) { this.selectedOleObject = selectedOleObject; }
}
