package com.zoho.sheet.android.data.workbook.sheet;

import java.util.Arrays;

/**
 * The rows (or the columns) of a sheet: each index has a size and may be hidden; a hidden index
 * takes no space. Positions are the sums of the sizes before an index.
 */
public class SheetHeaders {
    private final int[] sizes;
    private final boolean[] hidden;
    private long[] positions;

    public SheetHeaders(int count, int defaultSize) {
        sizes = new int[count];
        hidden = new boolean[count];
        Arrays.fill(sizes, defaultSize);
    }

    public int getCount() { return sizes.length; }

    public void resize(int start, int count, int size) {
        Arrays.fill(sizes, clamp(start), clamp(start + count), size);
        positions = null;
    }

    public void setHidden(int start, int count, boolean isHidden) {
        Arrays.fill(hidden, clamp(start), clamp(start + count), isHidden);
        positions = null;
    }

    /** Moves the indexes from start on by count and gives the new ones the size. */
    public void insert(int start, int count, int size) {
        int from = clamp(start);
        int to = clamp(start + count);
        System.arraycopy(sizes, from, sizes, to, sizes.length - to);
        System.arraycopy(hidden, from, hidden, to, hidden.length - to);
        Arrays.fill(sizes, from, to, size);
        Arrays.fill(hidden, from, to, false);
        positions = null;
    }

    /** Removes count indexes from start on; the last ones take the size of the last index. */
    public void delete(int start, int count) {
        int from = clamp(start);
        int to = clamp(start + count);
        System.arraycopy(sizes, to, sizes, from, sizes.length - to);
        System.arraycopy(hidden, to, hidden, from, hidden.length - to);
        Arrays.fill(sizes, sizes.length - (to - from), sizes.length, sizes[Math.max(0, sizes.length - 1 - (to - from))]);
        Arrays.fill(hidden, hidden.length - (to - from), hidden.length, false);
        positions = null;
    }

    public int getSize(int index) {
        return hidden[index] ? 0 : sizes[index];
    }

    public boolean isHidden(int index) {
        return hidden[index];
    }

    private long[] positions() {
        if (positions == null) {
            positions = new long[sizes.length + 1];
            for (int i = 0; i < sizes.length; i++) {
                positions[i + 1] = positions[i] + getSize(i);
            }
        }
        return positions;
    }

    /** The distance from the first index to the start of index. */
    public int getPosition(int index) {
        return (int) positions()[Math.max(0, Math.min(index, sizes.length))];
    }

    /** The index shown at a distance from the first one (the last index past the end). */
    public int getIndexAt(float distance) {
        long[] pos = positions();
        int low = 0;
        int high = sizes.length - 1;
        while (low < high) {
            int mid = (low + high + 1) >>> 1;
            if (pos[mid] <= distance) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    /** The next shown index after index, or -1. */
    public int getNextVisible(int index) {
        for (int i = index + 1; i < hidden.length; i++) {
            if (!hidden[i]) return i;
        }
        return -1;
    }

    /** The last shown index before index, or -1. */
    public int getPrevVisible(int index) {
        for (int i = Math.min(index, hidden.length) - 1; i >= 0; i--) {
            if (!hidden[i]) return i;
        }
        return -1;
    }

    /** The first hidden index from index on, or -1. */
    public int getNextHidden(int index) {
        for (int i = Math.max(index, 0); i < hidden.length; i++) {
            if (hidden[i]) return i;
        }
        return -1;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, sizes.length));
    }
}
