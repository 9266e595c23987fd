package com.zoho.sheet.android.data.workbook.range.type.namedRange;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;

import java.util.HashMap;

/** The workbook's named expressions by name, kept in step with sheet renames and deletions. */
public interface NamedRangeManager {
    HashMap<String, NamedExpression> getNamedExpMap();
    void addRangeOrExp(NamedExpression expression);
    void removeRangeOrExp(NamedExpression expression, Range<SelectionProps> activeCellRange);
    void onSheetDelete(String sheetId, Range<SelectionProps> activeCellRange);
    void renameSheet(String sheetId, String newName, Range<SelectionProps> activeCellRange);
}
