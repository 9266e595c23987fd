package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the find bar is open. */
public class FindMode extends AbstractStateIdentifier {
    @Inject
    public FindMode() {
    }
}
