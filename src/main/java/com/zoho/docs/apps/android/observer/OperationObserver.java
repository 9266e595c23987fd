package com.zoho.docs.apps.android.observer;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.services.OperationService;

/**
 * Watches the queued operations (favourites): when one is added and the network is up,
 * OperationService sends the queue to the server.
 */
public class OperationObserver extends ContentObserver {

    private final Context context;

    public OperationObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (ZDocsDelegate.delegate.isNetAvailable()) {
            context.startService(new Intent(context, OperationService.class));
        }
    }
}
