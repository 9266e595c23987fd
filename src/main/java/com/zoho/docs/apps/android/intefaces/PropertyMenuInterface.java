/*
 * Host hooks for a fragment's property menu: open, close, visibility query and closing it from
 * outside.
 */
package com.zoho.docs.apps.android.intefaces;

import androidx.fragment.app.Fragment;

public interface PropertyMenuInterface {
    public void onPropertyMenuOpen(Fragment fragment);

    public void onPropertyMenuClose(Fragment fragment);

    public boolean isPropertyMenuShowing();

    public void closePropertyMenu();
}
