package com.zoho.docs.apps.android.panesLibrary;

import android.content.Context;
import android.view.View;

/**
 * A fragment shown in a pane: it gives the action bar its title, subtitle and custom view, its
 * pane kind (for the PaneSizer) and the navigation drawer lock mode it wants.
 */
public interface FragmentContainer {

    String getTitle();

    String getSubTitle();

    void setTitle(CharSequence title);

    int getType();

    boolean getFocused();

    View getActionBarCustomView(Context context);

    int getDefaultNavigationLockMode();
}
