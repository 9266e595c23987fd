package com.zoho.sheet.android.reader.network.model;

import com.zoho.sheet.android.reader.network.model.impl.ResponseQueueImpl;

import org.json.JSONObject;

/**
 * The response bookkeeping of one open document: the queue of responses that came out of order,
 * a save response waiting for its action, and the timings of the response wait.
 */
public class UserGridActions {
    private final String rid;
    private ResponseQueue responseQueue = new ResponseQueueImpl(-1, -1, -1);
    private long unOrderedWaitingTime;
    private long syncRetardTime;
    private long lastResponseReceivedTime;
    private long tempServerActionId = -1;
    private JSONObject serverSaveResponse;

    public UserGridActions(String rid) {
        this.rid = rid;
    }

    public String getRid() { return rid; }
    public ResponseQueue getResponseQueue() { return responseQueue; }
    public long getUnOrderedWaitingTime() { return unOrderedWaitingTime; }
    public void setUnOrderedWaitingTime(long unOrderedWaitingTime) { this.unOrderedWaitingTime = unOrderedWaitingTime; }
    public long getSyncRetardTime() { return syncRetardTime; }
    public void setSyncRetardTime(long syncRetardTime) { this.syncRetardTime = syncRetardTime; }
    public long getLastResponseReceivedTime() { return lastResponseReceivedTime; }
    public void setLastResponseReceivedTime(long lastResponseReceivedTime) { this.lastResponseReceivedTime = lastResponseReceivedTime; }
    public long getTempServerActionId() { return tempServerActionId; }
    public void setTempServerActionId(long tempServerActionId) { this.tempServerActionId = tempServerActionId; }
    public JSONObject getServerSaveResponse() { return serverSaveResponse; }
    public void setServerSaveResponse(JSONObject serverSaveResponse) { this.serverSaveResponse = serverSaveResponse; }

    /** Forgets the queued responses and the waiting save response. */
    public void reset() {
        responseQueue = new ResponseQueueImpl(-1, -1, -1);
        tempServerActionId = -1;
        serverSaveResponse = null;
    }
}
