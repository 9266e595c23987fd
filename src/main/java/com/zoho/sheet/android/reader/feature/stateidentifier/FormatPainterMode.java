package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the format painter is on. */
public class FormatPainterMode extends AbstractStateIdentifier {
    @Inject
    public FormatPainterMode() {
    }
}
