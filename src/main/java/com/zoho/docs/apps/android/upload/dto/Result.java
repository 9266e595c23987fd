/*
 * Holds a document name and an uploaded document id as two plain string fields, each read and
 * written through its own getter and setter.
 */
package com.zoho.docs.apps.android.upload.dto;

public class Result {
    private String documentname;
    private String uploaddocid;

    public String getDocumentname() {
        return documentname;
    }

    public void setDocumentname(String documentname) {
        this.documentname = documentname;
    }

    public String getUploaddocid() {
        return uploaddocid;
    }

    public void setUploaddocid(String uploaddocid) {
        this.uploaddocid = uploaddocid;
    }
}
