/*
 * Adds one extra string, stc, to what ServerClip carries for a copied sheet.
 */
package com.zoho.sheet.android.data.workbook.range.type.serverclip;

/** A copied sheet. */
public interface SheetServerClip extends ServerClip {
    String getStc();
    void setStc(String stc);
}
