/*
 * Sends pending data through SyncManager.doAction, either on an AsyncTask with a listener callback
 * or directly on the calling thread. Both treat a positive result as success.
 */
package com.zoho.janalytics;

public class FlushData {
    /**
     * Flushes data in the background and notifies the listener of the outcome
     */
    static void flushData(final FlushDataListener listener) {
        SyncManager object = new SyncManager();
        HelperAsyncTask syncTask = new HelperAsyncTask(object) {
            @Override
            protected void onPostExecute(String result) {
                // doInBackground returns the doAction result as text, so "3" leads to
                // onDataFlushed and "0" or "-1" to onDataFlushError.
                final int responseCode = Integer.parseInt(result);
                if (responseCode > 0) {
                    listener.onDataFlushed();
                } else {
                    listener.onDataFlushError();
                }
            }
        };
        syncTask.execute();
    }

    static boolean flushDataFromBackground(){
        boolean ret = false;
        SyncManager syncManager = new SyncManager();
        // Blocks the caller until doAction returns.
        int outcome = syncManager.doAction();
        if(outcome>0){
           ret = true;
        }
        return ret;
    }
}
