/*
 * Host callbacks for list navigation: opening a folder or a document from a fragment, popping a
 * given number of fragments, or opening a document by properties and name alone.
 */
package com.zoho.docs.apps.android.intefaces;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface ListViewFolderInterface {
    public boolean onFolderClick(Fragment fragment, CommonProperties properties, String z_id, String name, boolean isShared);

    public boolean onDocumentClick(Fragment fragment, CommonProperties properties, String name, ArrayList<String> parentList);

    public void popFragments(int fragmentCount);

    /**
     * This overload needs no fragment or parent list.
     */
    public boolean onDocumentClick(CommonProperties properties, String name);
}
