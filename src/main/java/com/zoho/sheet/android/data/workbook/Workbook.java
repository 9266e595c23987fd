/*
 * Declares the client-side workbook model as one interface. It covers named row, column and cell
 * styles; the sheets and their order; pivots, pick lists, named expressions and images;
 * formula-selection ranges, comments and collaborators; and the session and permission flags of
 * the open document. Parsers read and change the model through these methods. ChartParser, for
 * example, reaches a sheet's chart list through getSheet and falls back to an empty list when that
 * returns null. The init methods take server JSON and declare checked exceptions, so callers must
 * handle JSONException or Exception.
 */
package com.zoho.sheet.android.data.workbook;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.WRange;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo;
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails;
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpression;
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedRangeManager;
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImage;
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListData;
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListItems;
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot;
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties;
import com.zoho.sheet.android.data.workbook.style.CellStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Workbook {
    // workbook properties
    boolean getIsVisited(String id);
    void setIsVisited(String id);
    /**
     * Row and column sizes are looked up by the dimension style name a row or column carries, not
     * by index. addRowStyle and addColumnStyle register such a name with its int dimension.
     */
    int getColumnDimension(String dimensionStyleName);
    int getRowDimension(String dimensionStyleName);
    CellStyle getCellStyle(String cellStyleName);
    /**
     * The sync methods take the previous and the new style name, for cell, column and row styles
     * alike. getMappedStyleName returns the name mapped to a given style name.
     */
    void syncCellStyles(String prevStyleName, String newStyleName);
    String getMappedStyleName(String styleName);
    void addRowStyle(String rowStyleName, int dimension) throws Exception;
    void addColumnStyle(String colStyleName, int dimension) throws Exception;
    /**
     * Cell styles are registered as a name plus a String definition, unlike row and column styles,
     * which carry an int. All three add methods declare a plain checked Exception.
     */
    void addCellStyle(String cellStyleName, String styleDefinition) throws Exception;
    WorkSheet getWorkSheet();
    List<WorkbookImage> getImageData();
    WorkbookImage getImageData(int id);
    boolean isPivotFilter(int row, int column);
    void setActiveSheet(String activeSheetId);
    ArrayList<SheetProperties> getOrderedSheetPropertiesList();
    Sheet getActiveSheet();
    String getActiveSheetId();
    /**
     * Returned as a CopyOnWriteArrayList, so iterating it never throws
     * ConcurrentModificationException. Each iterator walks the snapshot taken when it was created,
     * and every add or remove copies the backing array.
     */
    CopyOnWriteArrayList<Sheet> getSheets();
    /**
     * Sheets are also exposed as SheetProperties, both here and through
     * getOrderedSheetPropertiesList, which returns an ArrayList. Single sheets are looked up by
     * id, name or position.
     */
    List<SheetProperties> getSheetList();
    Sheet getSheet(String sheetId);
    void syncColumnStyle(String prevStyleName, String newStyleName);
    void syncRowStyle(String prevStyleName, String newStyleName);
    Sheet getSheetByName(String sheetName);
    Sheet getSheetByPosition(int position);
    void setZoom(float zoomFactor);
    Pivot getPivotById(String pivotId);
    /**
     * Ownership, sharing, commenting and editing are int-valued here, with int setters to match.
     * Workbook locking, team resource and edit enabling are booleans.
     */
    int isDocOwner();
    void setIsDocOwner(int isDocOwner);
    int isSharable();
    void setIsSharable(int isSharable);
    Range<SelectionProps> getActiveRange();
    String getWorkbookLockedBy();
    void setWorkbookLocked(boolean isWorkbookLocked);
    boolean isWorkbookLocked();
    void setWorkbookLockedBy(String workbookLockedBy);
    void initRowStyles(JSONObject obj) throws Exception;
    void initColumnStyles(JSONObject obj) throws Exception;
    void initCellStyles(JSONObject obj) throws Exception;
    void initSheetList(JSONArray sheetList) throws JSONException;
    void addPivot(Pivot pivotObj);
    void removePivot(String pivotId);
    void modifyPivot(String pivotId, WRange<Object> source, WRange<Object> target);
    /**
     * A new sheet is given its id, name, position, an activeDN string and whether it starts
     * hidden.
     */
    void addSheet(String id, String newSheetName, int sheetPosition, String activeDN, boolean isHidden);
    void removeSheet(String sheetId);
    void renameSheet(String sheetId, String newName);
    void moveSheet(String sheetId, int destinationPosition);
    void lockSheet(String sheetId, boolean lock);
    boolean isLocked(String sheetId);
    void setTabcolor(String sheetId, String tabColor);
    String getWorkbookName();
    void setWorkbookName(String newName);
    int isCommentable();
    int isEditable();
    boolean isTeamResource();
    void setIsTeamResource(boolean isTeamResource);
    void setIsEditable(int isEditable);
    long getLastSavedActionId();
    void setLastSavedId(long lastSavedId);
    void hideSheet(String id, String activeSheetId, boolean isHidden);
    float getZoom();
    int getUnreadCommentsCount();
    void setUnreadCommentsCount(int unreadCommentsCount);
    String getDocId();
    void setDocId(String docId);
    String getRemoteZuid();
    void setRemoteZuid(String remoteZuid);
    String getCheckedOutUserZuid();
    void setCheckedOutUserZuid(String checkedOutUserZuid);
    void setIsCommentable(int isCommentable);
    String getSheetId(String sheetName);
    void setResourceId(String resourceId);
    void setExecutedActionId(long executedActionId);
    void enableClientFirstOperation(boolean isClientFirstOperationEnabled);
    long getExecutedActionId();
    String getDefaultDateFormat();

    boolean isRemote();
    void setRemoteMode(boolean isScratchMode);

    boolean isCollabJoined();
    void setCollabJoined(boolean isMultiSelectionEnabled);

    String getRegionalFormat();
    void setRegionalFormat(String regionalFormat);
    boolean isOpen();
    void setIsOpen(boolean isOpen);
    void setDefaultDateFormat(String defaultDateFormat);
    void setTimeZone(String timeZone);
    void setLastSheetTapForSwitch(String lastSheetTapForSwitch);
    String getResourceId();
    boolean isClientFirstOperationEnabled();
    String getLastSheetTapForSwitch();
    /**
     * Pick lists are kept by int id. Adding or editing one supplies its default id and the full
     * list of items, and getPickList reads it back by the same id.
     */
    void addPickList(int plId, int defaultId, List<PickListItems> itemList);
    String getTimeZone();
    void deletePickList(int plID);
    void editPickList(int plId, int defaultId, List<PickListItems> editedItemList);
    void initPickList();
    PickListData getPickList(int plId);
    String getLanguage();
    void setLanguage(String language);
    String getCountry();
    void setCountry(String country);
    String getSeparator();
    void setSeparator(String separator);
    String getDecimalSeparator();
    void setDecimalSeparator(String decimalSeparator);
    /**
     * Collaborators and discussions are held in LinkedHashMaps, so their iteration follows
     * insertion order. Discussions map a String key to a list of DiscussionDetails.
     */
    void setSharedUserInfo(LinkedHashMap<String, CollaboratorInfo> sharedUserInfo);
    LinkedHashMap<String, CollaboratorInfo> getSharedUserInfo();
    void setDiscussionDetails(LinkedHashMap<String, ArrayList<DiscussionDetails>> discussionDetails);
    LinkedHashMap<String, ArrayList<DiscussionDetails>> getDiscussionDetails();
    void setModifiedTime(long modifiedTime);
    long getModifiedTime();
    String getCollabId();
    void setCollabId(String collabId);
    String getTabId();
    void setTabId(String tabId);
    void setEnableEdit(boolean enableEdit);
    void instantiateSheet(String sheetId);
    void setAccessType(String accessType);
    String getAccessType();
    boolean isEditEnabled();
    boolean isShowFormulas();
    void setShowFormulas(boolean showFormulas);
    boolean isSheetFaulty(String activeSheetId);
    void setSheetFaulty(String activeSheetId);
    void addNamedExpression(NamedExpression exp);
    int getMaxPermittedRows();
    void setMaxPermittedRows(int maxPermittedRows);
    int getMaxPermittedCols();
    void setMaxPermittedCols(int maxPermittedCols);
    boolean isOffline();
    void setOffline(boolean offline);
    NamedRangeManager getNamedRangeManager();
    HashMap<String, NamedExpression> getExpMap();
    void initNamedExpressions(JSONArray namedExpressionArray) throws JSONException;
    boolean doesPivotTableExists(String pivotId);
    String getResponseKey();
    void setResponseKey(String responseKey);
    void initWorkBookImages();
    void addImageData(List<? extends WorkbookImage> toList);
    /**
     * addMultiSelectionSheet returns a boolean, and the collected ids are read back through
     * getMultiSelectionSheetList.
     */
    boolean addMultiSelectionSheet(String sheetId);
    List<String> getMultiSelectionSheetList();
    boolean isRangeNameExists(String rangeName);
    boolean isPublishedDoc();

    boolean isAllowCopy();
    void setPublishedDoc(boolean publishedDoc);
    void setAllowCopy(boolean allowCopy);
    boolean isAllowExport();
    void setAllowExport(boolean allowExport);
    String getSheetName(String id);
    String getAccessIdentity();
    void setAccessIdentity(String accessIdentity);
    void deleteNamedExpression(String rangeName);
    void modifyNamedExpression(NamedExpression exp);
    /**
     * Formula selections are ranges held under an int id. The add returns a Range,
     * removeFormulaSelection and getRangeById use the same id, and clearAllFormulaSelection and
     * getAllFormulaRanges act on the whole set.
     */
    Range<SelectionProps> addFormulaSelection(Range<SelectionProps> newSelection, int id, String activeSheetId);
    void removeFormulaSelection(int id);
    void clearAllFormulaSelection();
    List<Range<SelectionProps>> getAllFormulaRanges();
    void flushMultiSelectionList();
    Map<String, ActiveInfo> getActiveInfoMap();
    /**
     * Looks up the pivot filter for a range on a given sheet; isPivotFilter instead asks by a
     * single row and column.
     */
    PivotFilter getPivotFilterByRange(String sheetId, Range<Object> range);
    Range<SelectionProps> getRangeById(int id);
    void reset();

    /**
     * Declared inside the interface, so it is implicitly public and static and can be created
     * without a Workbook instance. It is a checked exception carrying only a message.
     */
    class NullException extends Exception {
        public NullException(String message) {
            super(message);
        }
    }
}

