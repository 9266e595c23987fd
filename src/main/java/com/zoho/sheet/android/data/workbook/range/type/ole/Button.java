package com.zoho.sheet.android.data.workbook.range.type.ole;

import java.util.List;

/** A form button over a sheet's cells, with the macros it runs. */
public interface Button extends Image {
    String getButtonId();
    void setButtonId(String buttonId);
    List<String> getMacros();
    void addMacro(String macroName);
}
