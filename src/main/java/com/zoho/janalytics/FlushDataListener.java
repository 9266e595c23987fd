package com.zoho.janalytics;

/**
 * Listener Class for Notifying Flushing Status
 */
public interface FlushDataListener {

    /**
     * Called after a sync whose result was positive.
     */
    void onDataFlushed();

    /**
     * Called when the sync result was zero or negative.
     */
    void onDataFlushError();

}
