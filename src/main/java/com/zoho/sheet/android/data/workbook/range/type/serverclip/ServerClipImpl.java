/*
 * Keeps the fields shared by RangeServerClipImpl and SheetServerClipImpl, so each subclass only
 * adds its own parts. Every member is a plain field with a getter and a setter, and no value is
 * checked.
 */
package com.zoho.sheet.android.data.workbook.range.type.serverclip;

/** The parts every ServerClip has. */
public abstract class ServerClipImpl implements ServerClip {
    private String rsid;
    private String resourceId;
    private String docId;
    private String docName;
    private String sheetName;
    private String sheetId;
    /**
     * Stored unchanged as a long; its unit and clock come from whoever sets it.
     */
    private long timeStamp;
    private String language;
    /**
     * Per the ServerClip contract, the number of seconds the clip may be pasted for. Nothing here
     * counts it down or compares it with timeStamp.
     */
    private int copyClip_TimeToLive;
    private int action;

    @Override public String getRsid() { return rsid; }
    @Override public void setRsid(String rsid) { this.rsid = rsid; }
    @Override public String getResourceId() { return resourceId; }
    @Override public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    @Override public String getDocId() { return docId; }
    @Override public void setDocId(String docId) { this.docId = docId; }
    @Override public String getDocName() { return docName; }
    @Override public void setDocName(String docName) { this.docName = docName; }
    @Override public String getSheetName() { return sheetName; }
    @Override public void setSheetName(String sheetName) { this.sheetName = sheetName; }
    @Override public String getSheetId() { return sheetId; }
    @Override public void setSheetId(String sheetId) { this.sheetId = sheetId; }
    @Override public long getTimeStamp() { return timeStamp; }
    @Override public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    @Override public String getLanguage() { return language; }
    @Override public void setLanguage(String language) { this.language = language; }
    @Override public int getCopyClip_TimeToLive() { return copyClip_TimeToLive; }
    @Override public void setCopyClip_TimeToLive(int copyClip_TimeToLive) { this.copyClip_TimeToLive = copyClip_TimeToLive; }
    /**
     * Per ServerClip, 760 means copy and 761 cut; any other int is stored just the same.
     */
    @Override public int getAction() { return action; }
    @Override public void setAction(int action) { this.action = action; }
}
