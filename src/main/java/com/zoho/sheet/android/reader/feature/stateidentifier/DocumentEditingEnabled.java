/*
 * Holds a docEditEnabled flag next to the inherited visible flag; both start false and change only
 * through their setters.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the open document may be edited. */
public class DocumentEditingEnabled extends AbstractStateIdentifier {
    @Inject
    public DocumentEditingEnabled() {
    }

    private boolean docEditEnabled;

    public boolean isDocEditEnabled() {
        return docEditEnabled;
    }

    public void setDocEditEnabled(boolean docEditEnabled) {
        this.docEditEnabled = docEditEnabled;
    }
}
