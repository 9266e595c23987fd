/*
 * Sends queued operations from the operations content table to the server on one background
 * thread, for as long as the network is available. Each start command queues a runnable on a
 * single-thread executor, so runs never overlap. A run queries every row and executes it through
 * the API utility. A row is deleted on success; on failure its failed-attempt count and reason are
 * updated, and it is deleted once the count reaches ATTEMPT_MAX. The run ends when the table is
 * empty or the network drops, and then stops the service with its own start id.
 */
package com.zoho.docs.apps.android.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.models.Operation;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

public class OperationService extends Service {

    /**
     * An operation is dropped at this many failed attempts; with 5, the fifth failure deletes its
     * row.
     */
    public static final int ATTEMPT_MAX = 5;
    
    private APIUtil apiUtil = APIUtil.INSTANCE;

    /**
     * With one thread, a second start command's runnable waits until the first has finished
     * draining.
     */
    private final ExecutorService drainExecutor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ReadOperation readOperation = new ReadOperation();
        readOperation.startId = startId;
        drainExecutor.execute(readOperation);
        // If the process dies before stopSelf runs, the intent is redelivered and a new drain
        // starts.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        drainExecutor.shutdown();
        super.onDestroy();
    }

    class ReadOperation implements Runnable {
        CursorUtil cursorUtil = CursorUtil.INSTANCE;
        int startId;

        @Override
        public void run() {
            // Rows that failed below the limit stay in the table, so each pass of this loop
            // retries them while the network lasts.
            while (ZDocsDelegate.delegate.isNetAvailable()) {
                Cursor cur = isAnyPendingOperations();
                int count = cur.getCount();
                if (count == 0) {
                    cur.close();
                    break;
                } else {
                    runPendingEvents(cur);
                }
            }
            
            // stopSelf with this start id only stops the service if no later start command has
            // arrived.
            stopSelf(startId);
        }

        private Cursor isAnyPendingOperations() {
            Cursor cur = getContentResolver().query(
                    ZDocsContract.Operations.CONTENT_URI, null, null, null,
                    null);
            return cur;

        }

        private void runPendingEvents(Cursor cur) {
            cur.moveToFirst();

            while (!cur.isAfterLast()
                    && ZDocsDelegate.delegate.isNetAvailable()) {
                Operation operation = new Operation(cur);

                try {
                    apiUtil.executeOperation(operation);
                    cursorUtil.deleteOperation(operation.getId());
                } catch (ResponseFailureException e) {
                    operation.addAttemptsFailed();
                    operation.setReasonNew(e.getMessage());
                    // With ATTEMPT_MAX 5, a row that fails for the fifth time reaches 5 here and
                    // is deleted.
                    if (operation.getAttemptsFailed() >= ATTEMPT_MAX) {
                        cursorUtil.deleteOperation(operation.getId());
                    }
                    cursorUtil.updateOperation(operation);
                }
                cur.moveToNext();
            }
            cur.close();
        }
    }
}
