package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the row and column headers are shown; they are by default. */
public class HeadersEnabled extends AbstractStateIdentifier {
    @Inject
    public HeadersEnabled() {
        setVisible(true);
    }
}
