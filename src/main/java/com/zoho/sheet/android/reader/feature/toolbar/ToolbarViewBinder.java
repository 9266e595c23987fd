/*
 * Looks up the toolbar's widgets in the activity's layout by resource id and writes them straight
 * into the ToolbarView's fields, doing so as soon as the binder is constructed.
 */
package com.zoho.sheet.android.reader.feature.toolbar;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class ToolbarViewBinder {
    public ToolbarViewBinder(ToolbarView view,Activity activity) {
        bindViews(view,activity);
    }
    /**
     * findViewById returns null for an id not present in the activity's current content view, so
     * that layout has to be set before this binder is created.
     */
    void bindViews(ToolbarView view,Activity activity){
        view.toolbarLayout = activity.findViewById(R.id.toolbar_layout);
        view.more = activity.findViewById(R.id.more_options_touch);
        view.toolbar = activity.findViewById(R.id.editor_toolbar);
        view.appbar = activity.findViewById(R.id.editor_app_bar_layout);
        view.spreadsheetTitle = activity.findViewById(R.id.sheetTitleName);
        view.saveProgressBar = activity.findViewById(R.id.saving_action_progress_bar);
    }
}
