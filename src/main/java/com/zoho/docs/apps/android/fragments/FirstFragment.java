/*
 * Empty abstract Fragment subclass that adds no members of its own.
 */
package com.zoho.docs.apps.android.fragments;

import androidx.fragment.app.Fragment;

public abstract class FirstFragment extends Fragment {

}
