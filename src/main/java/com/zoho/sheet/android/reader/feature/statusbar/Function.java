package com.zoho.sheet.android.reader.feature.statusbar;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.range.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * The status bar's results for one selection, in slots 0 sum, 1 min, 2 max, 3 average, 4 count and 5 numeric count.
 * Only the slots that hold a value are shown, in slot order; without arithmetic only the count is shown.
 */
public class Function {
    private static final String[] NAMES = {"SUM", "MIN", "MAX", "AVERAGE", "COUNT", "COUNTNUM"};

    private final Context context;
    private final String[] values = new String[NAMES.length];
    private boolean arithmeticOps = true;
    private boolean emptyCell;
    private Range<?> activeRange;

    public Function(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setFunctionValue(int slot, String value) {
        values[slot] = value;
    }

    public void enableArithmeticOps() {
        arithmeticOps = true;
    }

    public void disableArithmeticOps() {
        arithmeticOps = false;
    }

    public boolean isEmptyCell() {
        return emptyCell;
    }

    public void setEmptyCell(boolean emptyCell) {
        this.emptyCell = emptyCell;
    }

    public Range<?> getActiveRange() {
        return activeRange;
    }

    public void setActiveRange(Range<?> activeRange) {
        this.activeRange = activeRange;
    }

    private List<Integer> shownSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < values.length; slot++) {
            if (values[slot] != null && (arithmeticOps || slot == 4)) {
                slots.add(slot);
            }
        }
        return slots;
    }

    /** The number of results shown. */
    public int size() {
        return shownSlots().size();
    }

    public String getFunctionName(int position) {
        return NAMES[shownSlots().get(position)];
    }

    public String getFunctionValue(int position) {
        return values[shownSlots().get(position)];
    }

    /** The slot of a result's name, or -1 for an unknown name. */
    public int getType(String functionName) {
        for (int slot = 0; slot < NAMES.length; slot++) {
            if (NAMES[slot].equals(functionName)) {
                return slot;
            }
        }
        return -1;
    }
}
