package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether a cell is being edited. */
public class EditMode extends AbstractStateIdentifier {
    @Inject
    public EditMode() {
    }
}
