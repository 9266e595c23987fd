/*
 * Declares the common contract for a listed file or folder entry: identity, authorship and
 * timestamps, display resources, and conversion to an Intent, ContentValues or a
 * ContentProviderOperation builder. It also covers permission and sharing actions, URL strings per
 * operation, and mutable state such as favourite, trash, scope and parent folder. The int
 * permission codes 0 to 4 are declared as constants at the end.
 */
package com.zoho.docs.apps.android.intefaces;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

public interface CommonProperties{

    public String getId();

    public String getName();

    public String getLastModifiedAuthor();

    /**
     * Times use a boxed Long, so an implementation can return null.
     */
    public Long getLastModifiedTime();

    public String getAuthor();

    public String getAuthorId();

    public String getMimeType();

    public int getImageResource();


    /**
     * This takes an Intent and returns one, so an implementation can fill an intent the caller
     * supplies.
     */
    public Intent getIntent(Intent intent);

    public ContentValues toContentValue();

    /**
     * Returns a builder, which lets the caller keep chaining onto the one it passed in.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder);

    public int getThumbnailImageResource();

    public int getPermission();

    public String changePermission();

    public String shareToOther();

    public String revokePermission();

    public String changeVisibility();

    public String[] getPermissionList(int permission);

    /**
     * These getters each return a string per operation, one each for copy, move, trash, share
     * details and rename.
     */
    public String getCopyUrl();

    public String getMoveUrl();

    public String getTrashUrl();

    public String getShareDetailsUrl();

    public String getRenameUrl();

    public String getCategory();

    public boolean isZohoFile();

    public boolean isCloudPrintSupported();

    public int getMode();

    public int getColor();

    public Bundle getBundle();

    public int getSharedStatus();

    public Long getLastOpenedTime();

    public int getScope();

    public int getIsFavourite();

    public long getSize();

    public int getTrashed();

    public String getParentFolderId();

    public void setCategory(String category);

    public void setSharedStatus(int is_shared);

    public void setLastOpenedTime(Long long1);

    public void setPermission(int permissionAsShared);

    public void setScope(int scope);

    public void setIsFavourite(int is_favourite);

    public void setId(String id);

    public void setName(String displayName);

    public void setAuthor(String displayName);

    public void setAuthorId(String id);

    public void setLastModifiedAuthor(String lastModifiedBy);

    public void setLastModifiedTime(Long lastModifiedTime);

    public void setTrashed(int trashed);

    public void setParentFolderId(String folderId);

    /**
     * Properties of permission
     */
    public static final int PRIVATE = 0;
    public static final int READ_ONLY = 1;
    public static final int READ_WRITE = 2;
    public static final int CO_OWNER = 3;
    public static final int READ_COMMENT = 4;

}
