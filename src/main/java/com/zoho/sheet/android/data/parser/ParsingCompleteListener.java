/*
 * Defines what a response parse reports to: abstract getters for the collections a parse fills
 * with sheet, image, chart and button changes, and abstract notifications for each kind of change,
 * from sheet inserts and renames to grid, selection and comment refreshes.
 * Container.parseWorkbookData takes a listener and passes it to the response executors, and
 * ResponseParser and SheetMetaParser each receive one through setListener. Only onParsingException
 * has a body, and it is empty, so a subclass that does not override it drops parse failures
 * silently.
 */
package com.zoho.sheet.android.data.parser;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails;
import com.zoho.sheet.android.data.workbook.range.type.ole.Button;
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData;
import com.zoho.sheet.android.data.workbook.range.type.ole.Image;

import java.util.HashMap;
import java.util.List;
/**
 * A concrete subclass must also implement every method of
 * SheetMessageParser.SheetMessageParserListener, not only the abstract methods declared here.
 */
public abstract class ParsingCompleteListener implements SheetMessageParser.SheetMessageParserListener {
    /** A response that failed to parse; the executors report it here instead of rethrowing. */
    public void onParsingException(Exception e) {
    }

    /**
     * The faulty-list flag is a property the subclass stores; the faulty ranges themselves arrive
     * separately, through updateFaultyRange.
     */
    public abstract boolean getUpdateFaultyList();
    public abstract void setUpdateFaultyList(boolean updateFaultyList);
    /**
     * These lists and maps are exposed as abstract getters, so the subclass decides their lifetime.
     * Any clearing between responses has to happen outside this class.
     */
    public abstract List<String> getLockedSheetsList();
    public abstract List<String> getUnlockedSheetList();
    public abstract List<String> getSheetInsertList();
    public abstract List<String> getSheetDeleteList();
    public abstract List<String> getSheetUnhiddenList();
    public abstract List<String> getSheetHiddenList();
    public abstract HashMap<String, String> getSheetRenameMap();
    public abstract List<Image> getInsertedImages();
    public abstract HashMap<String, String> getSheetTabColorMap();
    /**
     * Each image map pairs one Image with another, so a move, resize or replace is held as a key
     * and its value. The matching callbacks onImageMoved, onImageResized and onImageReplaced take
     * only a sheet id and carry no image data.
     */
    public abstract HashMap<Image, Image> getMoveFromToMap();
    public abstract HashMap<String, Integer> getSheetPositionMap();
    public abstract HashMap<Image, Image> getResizeFromToMap();
    public abstract HashMap<Image, Image> getReplaceFromToMap();
    public abstract List<Button> getModifiedButtons();
    /**
     * The chart callbacks insertChart, modifyChart, moveChart and resizeChart take only a sheet id
     * and no ChartData.
     */
    public abstract List<ChartData> getInsertedCharts();
    public abstract List<ChartData> getModifiedCharts();
    public abstract List<ChartData> getMovedCharts();
    public abstract List<ChartData> getResizedCharts();
    /**
     * Each entry is a String array. ChartParser.editChart returns arrays of the form [code of the
     * part edited, chart id], or an empty array when the chart is unknown.
     */
    public abstract List<String[]> getChartEditData();
    public abstract void setSkipUIUpdate(boolean skipUIUpdate);
    public abstract void onSheetSwitch(String sheetId);
    public abstract String getCompleteUrl(String url);
    public abstract void initImageList();
    public abstract void onFilterUpdated(boolean isApplied);
    public abstract void updateCustomFunctions(String fileUrl);
    public abstract void onNameRangeDeleted(String expName);
    public abstract void updateBoundaries();
    /**
     * Cells arrive as a list of plain Objects together with an int maxCol; updateAffectedCFCells
     * takes the same pair of arguments.
     */
    public abstract void updateAffectedCells(List<Object> cells, int maxCol);
    public abstract void onMergeCellsUpdated(String sheetId, boolean isRemove);
    public abstract void refreshVisibilityChange();
    public abstract void updateAffectedCFCells(List<Object> cfCells, int maxCol);
    public abstract void refreshQuickFunctions();
    public abstract void onNameRangeUpdated();
    public abstract void refreshSelectionBox(String sheetId);
    public abstract void refreshContextMenu();
    public abstract void updateFormulaBarContent(String sheetId);
    public abstract void refreshSparkLine();
    public abstract void updateFaultyRange(List<Range<Object>> faultyRangeList);
    public abstract void updateLoggerBanner(String xaid);
    public abstract void onSheetLocked(List<String> lockedList);
    public abstract void onSheetUnlocked(List<String> unlockedList);
    public abstract void onSheetInserted();
    public abstract void onSheetDeleted();
    public abstract void onSheetHidden();
    public abstract void onSheetUnHidden();
    public abstract void onSheetRenamed();
    public abstract void onSheetTabColorChanged();
    public abstract void updateSheetView(String sheetId);
    public abstract void onSheetMoved();
    public abstract void updateActiveRange(String sheetId, Range<Object> activeRange);
    public abstract void onImageInserted(String sheetId);
    /**
     * Deletions name their targets differently from the other callbacks. Images are given as an
     * int array of indices, and charts and buttons as String arrays of ids, so one call can report
     * several removals on a sheet.
     */
    public abstract void onImageDeleted(String sheetId, int[] imgIndices);
    public abstract void onImageMoved(String sheetId);
    public abstract void onImageResized(String sheetId);
    public abstract void onImageReplaced(String sheetId);
    public abstract void updateEditingStatus();
    public abstract void initChartData();
    public abstract void insertChart(String sheetId);
    /**
     * ChartParser.deleteChart returns one removed id per call, while this callback takes an array
     * of ids.
     */
    public abstract void deleteChart(String sheetId, String[] chartId);
    public abstract void modifyChart(String sheetId);
    public abstract void moveChart(String sheetId);
    public abstract void resizeChart(String sheetId);
    public abstract void editChart(String sheetId);
    public abstract void onButtonModified(String sheetId);
    public abstract void onButtonDeleted(String sheetId, String[] buttonId);
    public abstract void isVersionReverted(boolean isReverted);
    public abstract void onPickListUpdated();
    public abstract void onCommentResponse(int responseType, DiscussionDetails commentObj, int commentId);
    public abstract void protectedSheetsRefresh();
    public abstract void updateGrid();
    public abstract void setRecalculateGrid(boolean reCalculateGrid);
    public abstract void updateFreezePanes(String sheetId);
    public abstract void isContainsOleObj(boolean isContains);
    public abstract void setRemoteZuid(String zuid);
    public abstract void setFetchCountryList(boolean isFetched);
    public abstract void setChangeDirection(boolean toUpdate);
    public abstract void updateProtectedRange();
}
