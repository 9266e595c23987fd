package com.zoho.sheet.android.data.workbook.range.type.namedRange;

import com.zoho.sheet.android.data.workbook.range.WRange;

/** A name given to an expression of the workbook, such as a range ("Sheet1.A1:B4"). */
public interface NamedExpression {
    String getExpressionName();
    String getExpressionStr();
    void setExpressionStr(String expressionStr);
    /** 0 for a workbook-wide name. */
    int getScope();
    /** The range the expression names, or null when it names no valid range. */
    WRange<Object> getRange();
}
