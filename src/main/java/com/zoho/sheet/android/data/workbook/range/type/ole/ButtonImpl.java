/*
 * Extends a sheet image with a button id and the ordered list of macro names the button runs.
 * getSubtype reports 2 to mark the object as a button.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole;

import java.util.ArrayList;
import java.util.List;

/** A button of a sheet (key 236 of the sheet meta). */
public class ButtonImpl extends SheetImageImpl implements Button {
    private String buttonId;
    private List<String> macros = new ArrayList<>();

    @Override public int getSubtype() { return 2; }
    @Override public String getButtonId() { return buttonId; }
    @Override public void setButtonId(String buttonId) { this.buttonId = buttonId; }
    @Override public List<String> getMacros() { return macros; }
    @Override public void addMacro(String macroName) { macros.add(macroName); }

    @Override
    public Image clone() {
        // The cast holds because Object.clone keeps the runtime class. The macro list is then
        // replaced so that the copy and the original don't share one list.
        ButtonImpl copy = (ButtonImpl) super.clone();
        copy.macros = new ArrayList<>(macros);
        return copy;
    }
}
