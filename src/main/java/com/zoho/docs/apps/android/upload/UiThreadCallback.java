/*
 * Callback contract for handing an Android Message to the UI thread.
 */
package com.zoho.docs.apps.android.upload;

import android.os.Message;

public interface UiThreadCallback {
    void publishToUiThread(Message msg);
}
