package com.zoho.sheet.android.data.workbook.range.type.pivot;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent;

/** The filter button of a pivot table's header cell: which icon it shows and what it filters. */
public class PivotFilter {

    public enum IconType {
        FILTER_NEW, FILTER_APPLIED, PIVOT_ASCENDING, PIVOT_DESCENDING, PIVOT_FILTER_ASCENDING, PIVOT_FILTER_DESCENDING
    }

    private IconType iconType;
    private Range<Object> filterRange;
    private String pft;
    private int hidx;
    private CellContent cellContent;

    /** pft is the filter's field type, hidx the index of its header. */
    public PivotFilter(IconType iconType, Range<Object> filterRange, String pft, int hidx, CellContent cellContent) {
        this.iconType = iconType;
        this.filterRange = filterRange;
        this.pft = pft;
        this.hidx = hidx;
        this.cellContent = cellContent;
    }

    public IconType getIconType() { return iconType; }
    public Range<Object> getFilterRange() { return filterRange; }
    public String getPft() { return pft; }
    public int getHidx() { return hidx; }
    public CellContent getCellContent() { return cellContent; }
}
