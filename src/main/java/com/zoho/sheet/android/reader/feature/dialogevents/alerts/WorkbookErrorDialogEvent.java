package com.zoho.sheet.android.reader.feature.dialogevents.alerts;

import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent;

/** Carries the type of the document that failed to load, and whether the user asked to go back to the list. */
public class WorkbookErrorDialogEvent extends ZSAlertDialogEvent {
    private final String documentType;
    private boolean goBackToDoclisting;

    public WorkbookErrorDialogEvent(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentType() {
        return documentType;
    }

    public boolean getGoBackToDoclisting() {
        return goBackToDoclisting;
    }

    public void setGoBackToDoclisting(boolean goBackToDoclisting) {
        this.goBackToDoclisting = goBackToDoclisting;
    }
}
