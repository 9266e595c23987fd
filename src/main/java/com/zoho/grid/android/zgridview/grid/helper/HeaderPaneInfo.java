/*
 * Caches header drawing data per label text, so a single entry collects both the label and its
 * divider line, whichever is added first. element() finds or creates that entry. Its box comes
 * from the first call and may be moved by later calls only until a label is set. clearAll empties
 * both maps before headers are computed again.
 */
package com.zoho.grid.android.zgridview.grid.helper;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.HashMap;

/**
 * The computed row and column header labels of one pane, keyed by header text. Header type 1 is a
 * row header, 2 a column header.
 */
public class HeaderPaneInfo {
    private final HashMap<String, CellInfo> rowHeaderInfoArray = new HashMap<>();
    private final HashMap<String, CellInfo> colHeaderInfoArray = new HashMap<>();

    public HashMap<String, CellInfo> getRowHeaderInfoArray() { return rowHeaderInfoArray; }
    public HashMap<String, CellInfo> getColHeaderInfoArray() { return colHeaderInfoArray; }

    public void clearAll() {
        rowHeaderInfoArray.clear();
        colHeaderInfoArray.clear();
    }

    /** True when the row's label is already computed in this pane. */
    public boolean getComputedRows(int row, String text) {
        // The lookup uses the text key alone.
        return rowHeaderInfoArray.containsKey(text);
    }

    public boolean getComputedCols(int col, String text) {
        return colHeaderInfoArray.containsKey(text);
    }

    public void addTextArea(float lp, float rp, float tp, float bp, float x, float y, String text, TextPaint paint,
                            boolean clipRect, int headerType) {
        // Header type 1 selects the row map, and any other value selects the column map.
        CellInfo info = element(headerType == 1 ? rowHeaderInfoArray : colHeaderInfoArray, text, lp, rp, tp, bp);
        // The paints are shared and changed between labels, so each label keeps its own copy.
        info.setLabel(text, x, y, new TextPaint(paint), clipRect);
    }

    public void addRowHeaderLinePoint(float lp, float rp, float tp, float bp, String text) {
        // The visible and hidden line methods differ only in the hidden flag they store.
        element(rowHeaderInfoArray, text, lp, rp, tp, bp).setHeaderLine(lp, rp, tp, bp, false);
    }

    public void addColHeaderLinePoint(float lp, float rp, float tp, float bp, String text) {
        element(colHeaderInfoArray, text, lp, rp, tp, bp).setHeaderLine(lp, rp, tp, bp, false);
    }

    public void addHiddenRowHeaderLinePoint(float lp, float rp, float tp, float bp, String text) {
        element(rowHeaderInfoArray, text, lp, rp, tp, bp).setHeaderLine(lp, rp, tp, bp, true);
    }

    public void addHiddenColHeaderLinePoint(float lp, float rp, float tp, float bp, String text) {
        element(colHeaderInfoArray, text, lp, rp, tp, bp).setHeaderLine(lp, rp, tp, bp, true);
    }

    /**
     * If a line is added first, it creates the entry with the line's box. A later label call then
     * moves the box to its own coordinates, because the text is still null. Once a label is set,
     * later calls leave the box as it is.
     */
    private static CellInfo element(HashMap<String, CellInfo> map, String text, float lp, float rp, float tp, float bp) {
        CellInfo info = map.get(text);
        if (info == null) {
            info = new CellInfo(lp, rp, tp, bp);
            map.put(text, info);
        } else if (info.getText() == null) {
            info.setBox(lp, rp, tp, bp);
        }
        return info;
    }
}
