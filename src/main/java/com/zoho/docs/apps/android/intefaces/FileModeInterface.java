/*
 * Supplies a folder's contents list and a file's CommonProperties details.
 */
package com.zoho.docs.apps.android.intefaces;

import java.util.ArrayList;

public interface FileModeInterface {
    public ArrayList<? extends Object> getFolderDetails();
    public CommonProperties getFileDetails();
}
