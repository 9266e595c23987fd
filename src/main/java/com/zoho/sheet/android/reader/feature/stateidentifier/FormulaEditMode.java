package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether a formula is being typed, so that taps pick its references. */
public class FormulaEditMode extends AbstractStateIdentifier {
    @Inject
    public FormulaEditMode() {
    }

    private boolean formulaEditMode;

    public boolean isFormulaEditMode() {
        return formulaEditMode;
    }

    public void setFormulaEditMode(boolean formulaEditMode) {
        this.formulaEditMode = formulaEditMode;
    }
}
