package com.zoho.sheet.android.reader.feature.stateidentifier;

/** One piece of the reader's screen state, shared by the views of one task through the view-model component. */
public abstract class AbstractStateIdentifier {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
