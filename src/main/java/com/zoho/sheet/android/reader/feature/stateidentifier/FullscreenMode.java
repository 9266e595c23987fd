package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the sheet is shown full screen. */
public class FullscreenMode extends AbstractStateIdentifier {
    @Inject
    public FullscreenMode() {
    }
}
