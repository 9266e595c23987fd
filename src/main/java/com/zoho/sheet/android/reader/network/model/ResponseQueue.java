package com.zoho.sheet.android.reader.network.model;

import org.json.JSONObject;

/**
 * The server responses of one document that arrived ahead of their turn, kept by action id until
 * the actions before them have been applied.
 */
public interface ResponseQueue {
    long getLastExecutedActionId();
    long getMaxRecievedIDByClient();
    long getRequestedActionId();
    void setLastExecutedActionId(long lastExecutedActionId);
    void setMaxRecievedIDByClient(long maxRecievedIDByClient);
    void setRequestedActionId(long requestedActionId);
    boolean isResponseInOrder(long actionId);
    boolean isActionNotExecuted(long actionId);
    void addResponse(long actionId, JSONObject response);
    JSONObject getResponse(long actionId);
    void removeResponse(long actionId);
    boolean isEmpty();
    int getQueueSize();
    boolean isActionIdExpired(long actionId);
    boolean isResponseAdded(long actionId, JSONObject response);
    void tostring();
}
