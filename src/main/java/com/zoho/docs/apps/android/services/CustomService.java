/*
 * IntentService base whose subclasses must accept a stop flag and may be handed a Handler, kept in
 * mHandler.
 */
package com.zoho.docs.apps.android.services;

import android.app.IntentService;
import android.os.Handler;

public abstract class CustomService extends IntentService {

    protected Handler mHandler;

	public abstract void setStopBoolean(boolean stopBoolean);

	public CustomService(String name) {
		super(name);
	}

    public final void sethandler(Handler handler) {
        this.mHandler = handler;
    }
}
