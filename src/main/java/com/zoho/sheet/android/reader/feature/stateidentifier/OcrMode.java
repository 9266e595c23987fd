/*
 * Keeps one mutable flag beside the base state identifier's own state. The flag starts false and
 * changes only through setUnderOcrMode.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether data is being taken from the camera. */
public class OcrMode extends AbstractStateIdentifier {
    @Inject
    public OcrMode() {
    }

    private boolean underOcrMode;

    public boolean isUnderOcrMode() {
        return underOcrMode;
    }

    public void setUnderOcrMode(boolean underOcrMode) {
        this.underOcrMode = underOcrMode;
    }
}
