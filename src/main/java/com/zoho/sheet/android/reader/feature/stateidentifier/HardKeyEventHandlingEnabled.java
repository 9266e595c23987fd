package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the grid handles hardware key events; the find bar turns it off while it is open. */
public class HardKeyEventHandlingEnabled extends AbstractStateIdentifier {
    @Inject
    public HardKeyEventHandlingEnabled() {
    }

    private boolean hardKeyEventHandlingEnabled = true;

    public boolean isHardKeyEventHandlingEnabled() {
        return hardKeyEventHandlingEnabled;
    }

    public void setHardKeyEventHandlingEnabled(boolean hardKeyEventHandlingEnabled) {
        this.hardKeyEventHandlingEnabled = hardKeyEventHandlingEnabled;
    }
}
