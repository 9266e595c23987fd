/*
 * Keeps the workbook's named expressions in a map keyed by expression name and updates them when a
 * sheet is deleted or renamed. Adding an entry replaces any existing entry of the same name, and
 * removing goes by name alone. Sheet events resolve each expression through its getRange. Entries
 * for which getRange returns null are left as they are.
 */
package com.zoho.sheet.android.data.workbook.range.type.namedRange;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.WRange;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;

import java.util.HashMap;
import java.util.Iterator;

/** See NamedRangeManager. */
public class NamedRangeManagerImpl implements NamedRangeManager {
    private final Workbook workbook;
    private final HashMap<String, NamedExpression> namedExpMap = new HashMap<>();

    public NamedRangeManagerImpl(Workbook workbook) {
        this.workbook = workbook;
    }

    @Override public HashMap<String, NamedExpression> getNamedExpMap() { return namedExpMap; }

    @Override
    public void addRangeOrExp(NamedExpression expression) {
        namedExpMap.put(expression.getExpressionName(), expression);
    }

    @Override
    public void removeRangeOrExp(NamedExpression expression, Range<SelectionProps> activeCellRange) {
        namedExpMap.remove(expression.getExpressionName());
    }

    /** Names of ranges on the deleted sheet go with it. */
    @Override
    public void onSheetDelete(String sheetId, Range<SelectionProps> activeCellRange) {
        // Removal goes through the iterator, so the map can shrink while it is being walked
        // without a ConcurrentModificationException.
        for (Iterator<NamedExpression> it = namedExpMap.values().iterator(); it.hasNext(); ) {
            WRange<Object> range = it.next().getRange();
            if (range != null && sheetId.equals(range.getSheetId())) it.remove();
        }
    }

    /** Expressions that name the sheet are rewritten with its new name. */
    @Override
    public void renameSheet(String sheetId, String newName, Range<SelectionProps> activeCellRange) {
        for (NamedExpression expression : namedExpMap.values()) {
            WRange<Object> range = expression.getRange();
            String exp = expression.getExpressionStr();
            // Takes the later of the last '.' and the last '!'. A result of 0 or -1 means there is
            // no sheet prefix before it, so the text is left alone.
            int dot = Math.max(exp.lastIndexOf('.'), exp.lastIndexOf('!'));
            if (range != null && sheetId.equals(range.getSheetId()) && dot > 0) {
                StringBuilder sb = new StringBuilder();
                // The -1 limit keeps trailing empty parts, so the joined text keeps every colon.
                // Example: renaming the sheet to Data turns "Sheet1.A1:Sheet1.B4" into
                // "Data.A1:Data.B4", and turns "Sheet1.A1:B4" into "Data.A1:B4" because B4 has no
                // prefix.
                String[] parts = exp.split(":", -1);
                for (int i = 0; i < parts.length; i++) {
                    int sep = Math.max(parts[i].lastIndexOf('.'), parts[i].lastIndexOf('!'));
                    if (i > 0) sb.append(':');
                    sb.append(sep > 0 ? newName + parts[i].substring(sep) : parts[i]);
                }
                // Only the stored text changes, not the map's keys, so the enclosing loop over
                // values() stays valid.
                expression.setExpressionStr(sb.toString());
            }
        }
    }
}
