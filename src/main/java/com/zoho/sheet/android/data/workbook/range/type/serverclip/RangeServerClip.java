package com.zoho.sheet.android.data.workbook.range.type.serverclip;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;

import java.util.List;

/** A copied or cut set of ranges of one sheet. */
public interface RangeServerClip extends ServerClip {
    List<RangeImpl<Object>> getRange();
    void setRange(List<RangeImpl<Object>> range);
    /** The smallest range holding all copied ranges. */
    Range<Object> getCombinedRange();
    boolean getInsertOption();
    void setInsertOption(boolean insertOption);
    /** Whether pasting inserts cells (set from the insert option). */
    boolean getInsertType();
    void setInsertType();
    boolean isCopy();
    void setCopy(boolean copy);
    boolean isCut();
    void setCut(boolean cut);
    /** Whether the copied ranges are marked on the grid. */
    boolean hasCopySelection();
    void setCopySelectionEnabled(boolean enabled);
}
