/*
 * Item-click callbacks for list entries, taking either a fragment with CommonProperties and a
 * parent list, or a name, category and auth token.
 */
package com.zoho.docs.apps.android.intefaces;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface ListviewItemCallbackInterface {
    public boolean onListviewItemClick(Fragment fragment, CommonProperties properties, String name, ArrayList<String> parentList);

    public boolean onListviewItemClick(String name, String categoryName, String auth_token);

}
