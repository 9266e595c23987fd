/*
 * Implements the sheet clip by adding an stc field to the shared fields of ServerClipImpl. The stc
 * value is stored as given.
 */
package com.zoho.sheet.android.data.workbook.range.type.serverclip;

/** See SheetServerClip. */
public class SheetServerClipImpl extends ServerClipImpl implements SheetServerClip {
    private String stc;

    @Override public String getStc() { return stc; }
    @Override public void setStc(String stc) { this.stc = stc; }
}
