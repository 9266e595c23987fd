/*
 * Holds a document's resource id, name, local file path and owning user's name and numeric id; all
 * are fixed at construction except the name, which setDocName can replace.
 */
package com.zoho.writer.android.model;

public class DocInfo {

    private String resourceId;
    private String docName;
    private String filePath;
    private String userName;
    /**
     * Numeric user id, kept as a long and read back through getuserZuid.
     */
    private long userZuid;

    public DocInfo(String resId, String docName, String filePath, String userName, long userZuid) {
        this.resourceId = resId;
        this.docName = docName;
        this.filePath = filePath;
        this.userName = userName;
        this.userZuid = userZuid;
    }

    public String getDocName() {
        return this.docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getuserName() {
        return this.userName;
    }

    public long getuserZuid() {
        return this.userZuid;
    }
}
