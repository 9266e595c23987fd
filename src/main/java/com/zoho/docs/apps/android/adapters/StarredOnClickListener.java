/*
 * Toggles the favourite state of the item last given to setDocument when its view is clicked. It
 * records an analytics event and flips the flag in CursorUtil's cursor. It then queues an
 * Operation for the server request through CursorUtil.addOperation. If no item has been set, the
 * click only logs a warning.
 */
package com.zoho.docs.apps.android.adapters;

import android.util.Log;
import android.view.View;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.Operation;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.zanalytics.ZAnalyticsEvents;

public class StarredOnClickListener implements View.OnClickListener {

    private CommonProperties mCommonProperties;


    @Override
    public void onClick(View v) {
        if (null != mCommonProperties) {
            final Operation operation = new Operation();
            final String type;
            // A value of 1 means the item is starred, so the click unmarks it; any other value
            // marks it. The new flag passed to CursorUtil is |flag − 1|: 1 becomes 0, and 0
            // becomes 1.
            if (mCommonProperties.getIsFavourite() == 1) {
                ZAnalyticsEvents.addEvent("un_favourite_document","user_interface_actions");
                type = "unmark";
            } else {
                ZAnalyticsEvents.addEvent("favourite_document","user_interface_actions");
                type = "mark";
            }
            // update cursorUtil's temporary cursor
            CursorUtil.INSTANCE.favourite(mCommonProperties.getId(), mCommonProperties instanceof Folder,
                    Math.abs(mCommonProperties.getIsFavourite() - 1));

            // The favorite_url resource is a format string that is filled with the item id and
            // then "mark" or "unmark", in that order.
            String url = String.format(
                    ZDocsDelegate.delegate.getString(R.string.favorite_url),
                    mCommonProperties.getId(), type);

            operation.setUrl(url);
            operation.addParameters(mCommonProperties.getId(), type);
            operation.setResId(mCommonProperties.getId());
            // Anything that is not a Document, including a Folder, is sent with the category
            // "Folder".
            if (mCommonProperties instanceof Document) {
                operation.setCategory("Document");
            } else {
                operation.setCategory("Folder");
            }
            CursorUtil.INSTANCE.addOperation(operation);
        } else {
            Log.w(getClass().toString(), "document is null");
        }
    }

    /**
     * Only the reference is stored and it is read at click time, so setting another item retargets
     * the next click.
     */
    public void setDocument(CommonProperties properties) {
        mCommonProperties = properties;
    }
}
