package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether the formula bar is shown; it is by default. */
public class FormulaBarEnabled extends AbstractStateIdentifier {
    @Inject
    public FormulaBarEnabled() {
        setVisible(true);
    }
}
