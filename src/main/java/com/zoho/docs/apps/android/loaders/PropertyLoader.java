/*
 * Loads one item's properties for a given mode and id, reading the local database first and
 * falling back to the server. A server result is persisted and then read back from the database,
 * so a fetched item is returned in its stored form. The last result is cached in the loader and
 * delivered at once on restart.
 */
package com.zoho.docs.apps.android.loaders;

import android.content.Context;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

public class PropertyLoader extends AsyncTaskLoader<CommonProperties> {

    /**
     * A value of -1 means no mode was given, and loadInBackground rejects it.
     */
    private int mode = -1;

    private String did;

    private CommonProperties commonProperties;

    private boolean strictNetwork;

    public PropertyLoader(Context context, int mode, String did) {
        this(context, mode, did, false);

    }

    public PropertyLoader(Context context, int mode, String did,
            boolean strictNetwork) {
        super(context);
        this.mode = mode;
        this.did = did;

        this.strictNetwork = strictNetwork;
    }

    @Override
    public CommonProperties loadInBackground() {
        // A missing mode or an empty id throws IllegalArgumentException on the loader's thread
        // instead of returning null.
        if (mode == -1 || TextUtils.isEmpty(did)) {
            throw new IllegalArgumentException("mode or document is not given");
        }
        // With strictNetwork the database is not checked first and the server is always fetched.
        if (!strictNetwork) {
            commonProperties = CursorUtil.INSTANCE.getFromDatabase(mode, did);
        } else {
            commonProperties = null;
        }
        if (commonProperties == null) {
            try {
                // fetch from the server, store it, then re-read from the database
                commonProperties = APIUtil.INSTANCE.getProperties(did);
                PersistHelper.persistCommonProperties(commonProperties,
                        getContext().getContentResolver());
                commonProperties = CursorUtil.INSTANCE.getFromDatabase(mode,
                        did);
            } catch (ResponseFailureException e) {
                // A failed fetch clears the cached result, so the next start loads again, and
                // records an api_error event.
                commonProperties = null;
                e.printStackTrace();
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","file_properties");
            }
        }
        return commonProperties;

    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (commonProperties != null) {
            deliverResult(commonProperties);
        }
        // Cached data is delivered first and then reloaded if the content changed. With nothing
        // cached, a load always runs.
        if (takeContentChanged() || commonProperties == null) {
            forceLoad();
        }
    }
}
