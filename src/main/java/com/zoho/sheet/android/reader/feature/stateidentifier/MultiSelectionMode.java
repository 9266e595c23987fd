package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether several ranges are being selected. */
public class MultiSelectionMode extends AbstractStateIdentifier {
    @Inject
    public MultiSelectionMode() {
    }
}
