package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** The document's state code, as its callers set it. */
public class DocumentState extends AbstractStateIdentifier {
    @Inject
    public DocumentState() {
    }

    private int stateValue;

    public int getStateValue() {
        return stateValue;
    }

    public void setStateValue(int stateValue) {
        this.stateValue = stateValue;
    }
}
