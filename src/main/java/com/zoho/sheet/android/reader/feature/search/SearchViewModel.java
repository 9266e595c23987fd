/*
 * Holds the find bar's state and starts find operations on the workbook. Dagger fills the public
 * fields after the empty constructor runs, so they are null until injection finishes. The two show
 * flags are Bindable and notify data binding on change; text, focus and match options are plain
 * fields with no change notice. findAction bundles its arguments with live workbook lookups,
 * prepares the shared FindActionTask with them and dispatches it. Results travel through the
 * lazily made TaskObserver rather than a return value.
 */
package com.zoho.sheet.android.reader.feature.search;

import android.content.Context;

import androidx.databinding.Bindable;

import com.zoho.sheet.android.base.ZSBaseViewModel;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.task.base.TaskObserver;
import com.zoho.sheet.android.reader.task.search.FindActionTask;
import com.zoho.sheet.android.viewer.BR;

import java.util.Map;

import javax.inject.Inject;

/** The find bar's state (text, options, visibility) and its find action, shared by SearchView and AdvancedSearchView. */
public class SearchViewModel extends ZSBaseViewModel {
    @Inject
    public Workbook workbook;
    @Inject
    public Context applicationContext;
    @Inject
    public FindActionTask findActionTask;
    @Inject
    public FindInputUseCase findInputUseCase;
    @Inject
    public EndOfSearchUseCase endOfSearchUseCase;
    @Inject
    public RefreshFindViewUseCase refreshFindViewUseCase;
    @Inject
    public SelecteTraversalModeUseCase selecteTraversalModeUseCase;

    /**
     * Made on first use, not at construction, because findActionTask is still null until field
     * injection has run.
     */
    private TaskObserver<FindActionTask> findTaskObserver;
    private boolean showSearchView;
    private boolean showAdvancedSearchView;
    /**
     * Starts empty, and the setter turns null into an empty string, so getFindEditTextStr never
     * returns null.
     */
    private String findEditTextStr = "";
    private boolean findEditTextFocus;
    private boolean matchCase;
    private boolean matchCell;
    private int selectedTraverseMode = SelecteTraversalModeUseCase.THIS_SHEET;

    @Inject
    public SearchViewModel() {
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    public TaskObserver<FindActionTask> getFindTaskObserver() {
        // Creates the observer on the first call and returns that same one on every later call, so
        // all listeners share one observer of one task.
        if (findTaskObserver == null) {
            findTaskObserver = new TaskObserver<>(findActionTask);
        }
        return findTaskObserver;
    }

    public Sheet getActiveSheet() {
        return workbook.getActiveSheet();
    }

    public Range<?> getActiveRange() {
        Sheet sheet = getActiveSheet();
        // Returns null when there is no active sheet or the sheet has no active info. For example,
        // with no active sheet both later lookups are skipped and null comes back.
        ActiveInfo activeInfo = sheet == null ? null : sheet.getActiveInfo();
        return activeInfo == null ? null : activeInfo.getActiveRange();
    }

    @Bindable
    public boolean getShowSearchView() {
        return showSearchView;
    }

    public void setShowSearchView(boolean showSearchView) {
        this.showSearchView = showSearchView;
        // Notifies even when the value is unchanged, so bound views refresh on every call.
        notifyPropertyChanged(BR.showSearchView);
    }

    @Bindable
    public boolean getShowAdvancedSearchView() {
        return showAdvancedSearchView;
    }

    public void setShowAdvancedSearchView(boolean showAdvancedSearchView) {
        this.showAdvancedSearchView = showAdvancedSearchView;
        notifyPropertyChanged(BR.showAdvancedSearchView);
    }

    public String getFindEditTextStr() {
        return findEditTextStr;
    }

    public void setFindEditTextStr(String findEditTextStr) {
        this.findEditTextStr = findEditTextStr == null ? "" : findEditTextStr;
    }

    public boolean getFindEditTextFocus() {
        return findEditTextFocus;
    }

    public void setFindEditTextFocus(boolean findEditTextFocus) {
        this.findEditTextFocus = findEditTextFocus;
    }

    public boolean getMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    public boolean getMatchCell() {
        return matchCell;
    }

    public void setMatchCell(boolean matchCell) {
        this.matchCell = matchCell;
    }

    public int getSelectedTraverseMode() {
        return selectedTraverseMode;
    }

    public void setSelectedTraverseMode(int selectedTraverseMode) {
        this.selectedTraverseMode = selectedTraverseMode;
    }

    /** The traverse mode of a clicked "search in" option, or -1. */
    public int getSelectedTraversalMode(int viewId) {
        return selecteTraversalModeUseCase.getTraverseMode(viewId);
    }

    /** The option view of a traverse mode, or -1. */
    public int setSelectedTraversalMode(int traverseMode) {
        // Changes no field: selectedTraverseMode stays as it is, and only the option view id is
        // looked up.
        return selecteTraversalModeUseCase.getOptionViewId(traverseMode);
    }

    /** The find bar's view ids, each with whether it is enabled for the text typed. */
    public Map<Integer, Boolean> refreshFindView(boolean init, String text) {
        return refreshFindViewUseCase.refreshFindView(init, text);
    }

    public boolean isEndOfSearch(boolean isNext, int activeRow, int activeCol, int row, int col, String sheetId) {
        Sheet sheet = getActiveSheet();
        // Passes the active sheet's associated name as the last argument, or null when no sheet is
        // active.
        return endOfSearchUseCase.isEndOfSearch(isNext, activeRow, activeCol, row, col, sheetId,
                sheet == null ? null : sheet.getAssociatedName());
    }

    /** Runs a find from (startRow, startCol) on the active sheet; the result reaches the find task's observers. */
    public void findAction(final String textToFind, final boolean isNext, final boolean isCaseSensitive, final boolean isExactMatch,
                           final int traverseMode, final int startRow, final int startCol) {
        // prepare is called on the one shared task, so each call gives it new data. The outcome
        // reaches the observer's listeners, not this method, which returns nothing.
        getFindTaskObserver().getValue().prepare(new FindActionTask.FindActionTaskData() {
            @Override
            public ActiveInfo getActiveInfo() {
                // Looked up each time the task asks, not captured when findAction runs, so a sheet
                // switch in between changes what the task sees.
                return workbook.getActiveSheet().getActiveInfo();
            }

            @Override
            public Map<String, ActiveInfo> getActiveInfoMap() {
                return workbook.getActiveInfoMap();
            }

            @Override
            public String getResourceId() {
                return workbook.getResourceId();
            }

            @Override
            public String getActiveSheetId() {
                return workbook.getActiveSheet().getAssociatedName();
            }

            @Override
            public int getStartRow() {
                // The row, column, text and flags are final parameters fixed at call time, unlike
                // the workbook lookups, which are live.
                return startRow;
            }

            @Override
            public int getStartCol() {
                return startCol;
            }

            @Override
            public String getTextToFind() {
                return textToFind;
            }

            @Override
            public boolean isNext() {
                return isNext;
            }

            @Override
            public boolean isCaseSensitive() {
                return isCaseSensitive;
            }

            @Override
            public boolean isExactMatch() {
                return isExactMatch;
            }

            @Override
            public int getTraverseMode() {
                return traverseMode;
            }

            @Override
            public Context getContext() {
                return applicationContext;
            }

            @Override
            public boolean supportOffline() {
                return workbook.isOffline();
            }
        }).dispatch();
    }
}
