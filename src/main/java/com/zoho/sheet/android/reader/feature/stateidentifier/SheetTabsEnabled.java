package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the sheet tabs are shown; they are by default. */
public class SheetTabsEnabled extends AbstractStateIdentifier {
    @Inject
    public SheetTabsEnabled() {
        setVisible(true);
    }
}
