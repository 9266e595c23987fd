/*
 * Lets a fragment ask its host to close the right drawer.
 */
package com.zoho.docs.apps.android.intefaces;

import androidx.fragment.app.Fragment;

public interface ManagerRightDrawerInterface {
    public void closeRightDrawer(Fragment fragment);
}
