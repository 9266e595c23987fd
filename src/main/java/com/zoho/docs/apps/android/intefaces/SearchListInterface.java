/*
 * Passes a search query string from a fragment to the host.
 */
package com.zoho.docs.apps.android.intefaces;

import androidx.fragment.app.Fragment;

public interface SearchListInterface {
    public void onSearchClick(Fragment mFragment, String queryString);

}
