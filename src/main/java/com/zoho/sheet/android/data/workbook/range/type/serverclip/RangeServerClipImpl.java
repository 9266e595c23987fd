/*
 * Stores a clip of ranges from one sheet, on top of the common clip fields inherited from
 * ServerClipImpl, plus flags for copy, cut, insert and whether the copy is marked on the grid.
 * getCombinedRange folds the stored ranges into one bounding range.
 */
package com.zoho.sheet.android.data.workbook.range.type.serverclip;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;

import java.util.ArrayList;
import java.util.List;

/** See RangeServerClip. */
public class RangeServerClipImpl extends ServerClipImpl implements RangeServerClip {
    /**
     * Starts as an empty list rather than null, so getCombinedRange can test isEmpty; setRange
     * replaces the list reference with whatever is passed.
     */
    private List<RangeImpl<Object>> range = new ArrayList<>();
    private boolean insertOption;
    private boolean insertType;
    private boolean copy;
    private boolean cut;
    private boolean copySelection;

    @Override public List<RangeImpl<Object>> getRange() { return range; }
    @Override public void setRange(List<RangeImpl<Object>> range) { this.range = range; }

    @Override
    public Range<Object> getCombinedRange() {
        if (range.isEmpty()) return null;
        // Works on a clone of the first range, so union grows the clone and not the list's first
        // element. Example: rows 0-1, cols 0-1 and rows 3-4, col 3 combine to rows 0-4, cols 0-3.
        Range<Object> combined = range.get(0).clone();
        for (RangeImpl<Object> each : range) combined.union(each);
        return combined;
    }

    @Override public boolean getInsertOption() { return insertOption; }
    @Override public void setInsertOption(boolean insertOption) { this.insertOption = insertOption; }
    @Override public boolean getInsertType() { return insertType; }
    /**
     * Copies the current insertOption into insertType. Call setInsertOption first; a later change
     * to insertOption does not reach insertType until this runs again.
     */
    @Override public void setInsertType() { insertType = insertOption; }
    @Override public boolean isCopy() { return copy; }
    @Override public void setCopy(boolean copy) { this.copy = copy; }
    @Override public boolean isCut() { return cut; }
    @Override public void setCut(boolean cut) { this.cut = cut; }
    @Override public boolean hasCopySelection() { return copySelection; }
    @Override public void setCopySelectionEnabled(boolean enabled) { copySelection = enabled; }
}
