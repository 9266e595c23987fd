/*
 * Keeps one named expression's name, scope and expression text, and resolves the text to a range
 * only when asked. The constructor reads the text from the definition's "exp" key, defaulting to
 * an empty string. It also stores the active sheet id, the sheet list and the sheet bounds that
 * resolution needs. getRange builds a fresh RangeValidatorImpl on every call, so it always
 * reflects the current text after setExpressionStr, and it returns null whenever the validator
 * rejects that text.
 */
package com.zoho.sheet.android.data.workbook.range.type.namedRange;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.WRange;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl;
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A named expression as the server sends it: [name, scope, {"exp": expression}]. The expression is
 * resolved against the sheet list; a sheet-less range refers to the active sheet.
 */
public class NamedExpressionImpl implements NamedExpression {
    private final String expressionName;
    private final int scope;
    /**
     * The only mutable field; NamedRangeManagerImpl.renameSheet rewrites it when a sheet is
     * renamed.
     */
    private String expressionStr;
    private final String activeSheetId;
    /**
     * The same list object the caller passed, so later changes to that list are seen by the next
     * getRange.
     */
    private final List<SheetProperties> sheetList;
    private final int maxRows;
    private final int maxCols;

    public NamedExpressionImpl(Map<String, SheetProperties> sheetPropertiesMap, Range<SelectionProps> activeCellRange,
                               String activeSheetId, String activeSheetName, StringBuffer resourceId, String expressionName,
                               int scope, JSONObject definition, List<SheetProperties> sheetList, int maxRows, int maxCols) {
        this.expressionName = expressionName;
        this.scope = scope;
        this.expressionStr = definition.optString("exp", "");
        this.activeSheetId = activeSheetId;
        this.sheetList = sheetList;
        this.maxRows = maxRows;
        this.maxCols = maxCols;
    }

    @Override public String getExpressionName() { return expressionName; }
    @Override public String getExpressionStr() { return expressionStr; }
    @Override public void setExpressionStr(String expressionStr) { this.expressionStr = expressionStr; }
    @Override public int getScope() { return scope; }

    @Override
    public WRange<Object> getRange() {
        RangeValidatorImpl validator = new RangeValidatorImpl(activeSheetId, sheetList, expressionStr, maxRows, maxCols);
        // Nothing is cached: every call validates again, and callers that loop over all names,
        // such as onSheetDelete, pay that cost once per name.
        return validator.isValidRange() ? validator.getRange() : null;
    }
}
