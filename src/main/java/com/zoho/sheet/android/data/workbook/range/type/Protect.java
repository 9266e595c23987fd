/*
 * Carries one locked flag, set at construction and changeable later, as the property of a
 * protected range.
 */
package com.zoho.sheet.android.data.workbook.range.type;

/** The property of a protected range. */
public class Protect {
    private boolean locked;

    public Protect(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
}
