package com.zoho.sheet.android.reader.network.useraction.actionObject;

import com.zoho.sheet.android.data.workbook.range.WRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A user action to send to the server: its code (see ActionProperties), the ranges it acts on and
 * its parameter values, in the order of ActionProperties(action).params.
 */
public interface ActionObject {
    int getAction();

    ArrayList<WRange<?>> getRangeList();

    List<String> getValues();

    /** The id the action is queued under until the server answers. */
    void setQActionId(long actionId);

    long getQActionId();

    void setResourceId(String resourceId);

    String getResourceId();
}
