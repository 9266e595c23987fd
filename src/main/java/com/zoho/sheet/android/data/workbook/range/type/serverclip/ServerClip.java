package com.zoho.sheet.android.data.workbook.range.type.serverclip;

/** What another session copied (a range or a sheet), as the server relays it (key 138, "cC"). */
public interface ServerClip {
    String getRsid();
    void setRsid(String rsid);
    String getResourceId();
    void setResourceId(String resourceId);
    String getDocId();
    void setDocId(String docId);
    String getDocName();
    void setDocName(String docName);
    String getSheetName();
    void setSheetName(String sheetName);
    String getSheetId();
    void setSheetId(String sheetId);
    long getTimeStamp();
    void setTimeStamp(long timeStamp);
    String getLanguage();
    void setLanguage(String language);
    /** How long the clip may be pasted, in seconds. */
    int getCopyClip_TimeToLive();
    void setCopyClip_TimeToLive(int copyClipTimeToLive);
    /** 760 copy, 761 cut. */
    int getAction();
    void setAction(int action);
}
