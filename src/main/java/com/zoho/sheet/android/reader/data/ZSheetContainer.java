/*
 * Static registry of open documents. It maps resource ids to loaded Workbooks and resource ids to
 * task ids, keeps a list of tab ids per key, and holds one global document format plus per-key
 * action counts. clean() replaces all four maps, while clearAll() replaces only the workbook map.
 * remove() drops a workbook and also takes its id out of the tab list stored under
 * UserDataContainer's raw client id.
 */
package com.zoho.sheet.android.reader.data;

import com.zoho.sheet.android.data.workbook.Workbook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.zoho.sheet.android.utils.ZSLogger.LOGD;

public class ZSheetContainer {

	private static HashMap<String, Workbook> container = new HashMap<>();
	/**
	 * One task id per resource. Reverse lookups scan the entries in getRidForTaskId.
	 */
	private static HashMap<String, Integer> documentTaskMap = new HashMap<>();

	private static Map<String,List<String>> tabIdContainer = new HashMap<String, List<String>>();

	/**
	 * A single format shared by all documents, defaulting to "xlsx". clean() does not reset it.
	 */
	private static String docFormat ="xlsx";

	private static HashMap<String,Integer> actionCount = new HashMap<>();

	public static void clean() {
		tabIdContainer = new HashMap<>();
		documentTaskMap = new HashMap<>();
		container = new HashMap<>();
		actionCount = new HashMap<>();
	}

	public static boolean containsWorkbook(String resourceId) {
		return container.containsKey(resourceId);
	}

	public static void addWorkbook(String resourceId, Workbook wbook) {
		container.put(resourceId, wbook);
	}

	public static void addTask(String resourceId, Integer id) {
		LOGD(ZSheetContainer.class.getSimpleName(),"addTask "+resourceId+" task "+id);
		documentTaskMap.put(resourceId, id);
	}

	public static void removeTask(String resourceId) {
		LOGD(ZSheetContainer.class.getSimpleName(),"removeTask "+resourceId);
		documentTaskMap.remove(resourceId);
	}

	public static void removeAllTasks() {
		documentTaskMap.clear();
	}

	public static Integer getTaskId(String resourceId) {
		return documentTaskMap.get(resourceId);
	}

	public static boolean containsTaskId(Integer id) {
		return documentTaskMap.containsValue(id);
	}

	public static void clearAll() {
		container = new HashMap<>();
	}

	/**
	 * A missing resource raises Workbook.NullException instead of returning null, so callers must
	 * handle that case.
	 */
	public static Workbook getWorkbook(String resourceId) throws Workbook.NullException {
		if (!container.containsKey(resourceId)) {
			throw new Workbook.NullException("No workbook exists for resource ID "+resourceId);
		} else {
			return container.get(resourceId);
		}
	}

	/**
	 * The tab list is keyed by the raw client id, not by this resourceId. List.remove(Object)
	 * drops only the first matching entry.
	 */
	public static void remove(String resourceId){
		if(container.containsKey(resourceId))
			container.remove(resourceId);
		/**	remove from the tab container **/
		List<String> resourceIds = tabIdContainer.get(UserDataContainer.getInstance().getRawClientId());
		if(resourceIds != null && resourceIds.contains(resourceId)){
			resourceIds.remove(resourceId);
		}
	}

	public static void addResourceToTabContainer(String RID, String tabID){
		List<String> resourceIds;
		if(tabIdContainer.containsKey(RID)){
			resourceIds = tabIdContainer.get(RID);
		}else{
			resourceIds = new ArrayList<>();
		}
		// Duplicates are appended without a check. The put stores a newly created list, and for an
		// existing list it puts back the same object.
		resourceIds.add(tabID);
		tabIdContainer.put(RID, resourceIds);
	}

	public static List<String> getResourceIdsForPexId(String RID){
		if(tabIdContainer.containsKey(RID)){
			return tabIdContainer.get(RID);
		}
		return null;
	}

	/**
	 * For an unknown RID this stores an empty list, so getResourceIdsForPexId then returns an
	 * empty list rather than null.
	 */
	public static void removeResourceFromTabContainer(String RID, String tabID){
		List<String> resourceIds;
		if(tabIdContainer.containsKey(RID)){
			resourceIds = tabIdContainer.get(RID);
		}else{
			resourceIds = new ArrayList<>();
		}
		resourceIds.remove(tabID);
		tabIdContainer.put(RID, resourceIds);
	}

	public static Iterator<String> getResourceIdList() {	return container.keySet().iterator(); }

	/**
	 * The == compares an unboxed Integer with an int, so it tests numeric value, not object
	 * identity. If several resources share a task id, the HashMap iteration order decides which
	 * key is returned.
	 */
	public static String getRidForTaskId(Integer id) {
		if(documentTaskMap.containsValue(id)){
			for (Map.Entry<String, Integer> entry : documentTaskMap.entrySet()) {
				if(entry.getValue() == id.intValue()){
					return entry.getKey();
				}
			}
		}
		return null;
	}

	public static int getActiveTasksSize(){
		return documentTaskMap.size();
	}

	public static void removeWorkbook(String groupId) {
		container.remove(groupId);
		
	}

	public static void setDocumentFormat(String _format){
		docFormat = _format;
	}

	public static String getDocumentFormat(){
		return docFormat;
	}

	/**
	 * Does nothing when no workbook is registered for the resource.
	 */
	public static void setIsOffline(String resourceId, boolean value){
		if(container.containsKey(resourceId)){
			container.get(resourceId).setOffline(value);
		}
	}

	/**
	 * An unknown resource reads as online (false).
	 */
	public static boolean getIsOffline(String resourceId){
		if(container != null && container.containsKey(resourceId)){
			try {
				return getWorkbook(resourceId).isOffline();
			} catch (Workbook.NullException e) {
				LOGD(ZSheetContainer.class.getSimpleName(),"getIsOffline FATAL workbook is null");
			}
		}
		return false;
	}

	public static void setActionCount(String key, int count){
		actionCount.put(key, count);
	}

	/**
	 * A key that was never set, or was cleared, counts as 0.
	 */
	public static int getActionCount(String key){
		if(actionCount.containsKey(key)) {
			return actionCount.get(key);
		}
		return 0;
	}

	public static void clearActionCount(String key) {
		if(actionCount.containsKey(key)) {
			actionCount.remove(key);
		}
	}

}
