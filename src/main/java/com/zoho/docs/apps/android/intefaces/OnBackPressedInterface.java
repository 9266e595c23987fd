/*
 * Lets a component handle back presses and report the outcome as a boolean.
 */
package com.zoho.docs.apps.android.intefaces;

public interface OnBackPressedInterface {
    public boolean onBackPressed();
}
