/*
 * Answers the binding system's lookups for this module and hands it the mappers of the modules
 * this one depends on. Its two lookup tables are nested holder classes, each set up on first use.
 * One turns the ids declared in BR back into their names. The other turns layout tags into layout
 * ids but holds no entries, so every layout query here falls through to a default of 0 or null.
 */
package com.zoho.docs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This table has no entries, so get returns 0 for any id, the tag checks below are not reached,
   * and both binder lookups end by returning null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map gives null, which becomes 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry, such as any value outside 0 to 27.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base adapters mapper and the two modules' mappers, so the binding system can
    // search them for layouts and ids this mapper does not hold.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.sheet.android.viewer.DataBinderMapperImpl());
    result.add(new com.zoho.zanalytics.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Each entry must match the BR constant of the same name, or convertBrIdToString returns the
     * wrong name for that id.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "arrowIcon");
      sKeys.put(2, "attachVar");
      sKeys.put(3, "attachmentsTitle");
      sKeys.put(4, "backgroundRes");
      sKeys.put(5, "blurIcon");
      sKeys.put(6, "buttonColor");
      sKeys.put(7, "cellImageProperty");
      sKeys.put(8, "commentReplyMode");
      sKeys.put(9, "commentViewVisible");
      sKeys.put(10, "defaultImpl");
      sKeys.put(11, "diagnosisVar");
      sKeys.put(12, "dialogVar");
      sKeys.put(13, "documentTitle");
      sKeys.put(14, "fileSize");
      sKeys.put(15, "functionResult");
      sKeys.put(16, "isNoteDialogShown");
      sKeys.put(17, "maskIcon");
      sKeys.put(18, "scribbleIcon");
      sKeys.put(19, "separatorColor");
      sKeys.put(20, "showAdvancedSearchView");
      sKeys.put(21, "showCallOptions");
      sKeys.put(22, "showSearchView");
      sKeys.put(23, "showUserPresenceDialog");
      sKeys.put(24, "taskStatus");
      sKeys.put(25, "textColor");
      sKeys.put(26, "title");
      sKeys.put(27, "url");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
