/*
 * Lets a fragment ask its host to add, remove or trim fragments after a given one, and to check
 * for a phone layout.
 */
package com.zoho.docs.apps.android.intefaces;

import androidx.fragment.app.Fragment;

public interface FragmentTransactionRequest {
	public void addFragment(Fragment currentFragment,Fragment nextFragment);
	public void removeFragment(Fragment currentFragment);
	public boolean isPhone();
	public void removeAfter(Fragment fragment);
}
