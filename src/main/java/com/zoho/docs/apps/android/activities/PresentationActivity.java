/*
 * Property-drawer activity whose right-drawer close hands the fragment straight to the inherited
 * close routine.
 */
package com.zoho.docs.apps.android.activities;

import androidx.fragment.app.Fragment;

public class PresentationActivity extends PropertyActivity {
    @Override
    public void closeRightDrawer(Fragment fragment) {
        onPropertyMenuClose(fragment);
    }
}
