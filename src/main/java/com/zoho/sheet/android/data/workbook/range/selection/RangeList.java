package com.zoho.sheet.android.data.workbook.range.selection;

import com.zoho.sheet.android.data.workbook.range.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection ranges in the order they were added, each tagged with SelectionProps. Adding a range
 * under an id that is already listed replaces it; the last added or replaced one is the last
 * modified range.
 */
public class RangeList {
    private final List<Range<SelectionProps>> ranges = new ArrayList<>();
    private Range<SelectionProps> lastModifiedRange;

    public Range<SelectionProps> add(Range<SelectionProps> range, int id, String type) {
        range.setProperty(new SelectionProps(id, type, null));
        remove(id);
        ranges.add(range);
        lastModifiedRange = range;
        return range;
    }

    public Range<SelectionProps> getRange(int id) {
        for (Range<SelectionProps> range : ranges) {
            if (range.getProperty() != null && range.getProperty().getId() == id) {
                return range;
            }
        }
        return null;
    }

    public void remove(int id) {
        Range<SelectionProps> range = getRange(id);
        if (range != null) {
            ranges.remove(range);
            if (range == lastModifiedRange) {
                lastModifiedRange = ranges.isEmpty() ? null : ranges.get(ranges.size() - 1);
            }
        }
    }

    public void removeAll() {
        ranges.clear();
        lastModifiedRange = null;
    }

    public List<Range<SelectionProps>> getRangeList() {
        return ranges;
    }

    public Range<SelectionProps> getLastModifiedRange() {
        return lastModifiedRange;
    }
}
