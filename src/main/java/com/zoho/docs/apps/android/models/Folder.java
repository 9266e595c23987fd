/*
 * Holds one folder's metadata and converts it between JSON responses, database cursors,
 * ContentValues and ContentProviderOperation builders. Every factory method starts from the
 * no-argument constructor, which fills defaults: id "1", author "Owner", current timestamps,
 * parent "-1" and fetched "true". Each factory then overwrites whichever fields its source
 * provides. The share, rename, trash, move and copy strings are read from string resources through
 * ZDocsDelegate.delegate, so that must be set before those methods run. getMode and
 * getPermissionList derive an access level from scope, permission and whether authorId matches the
 * current user's ZuId.
 */
package com.zoho.docs.apps.android.models;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.CommonProperties;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class represents the details of a folder. The details present in the JSON Response are presented here.
 */
public class Folder implements CommonProperties {
	/**
	 * Returned by getCategory; setCategory ignores its argument, so every Folder reports this
	 * value.
	 */
	public static final String CATEGORY = "Folder";
	/**
	 * parentFolderID is never null once set through setParentFolderId, because that setter maps
	 * null to "1".
	 */
	private String folderName, folderId, parentFolderID;
	private String author;
	private String lastModifiedAuthorName;
	/**
	 * Boxed and always set by the constructor; getLastModifiedTime unboxes it, so passing null to
	 * the setter makes that getter throw NullPointerException.
	 */
	private Long lastModifiedTime;
	private Long lastOpenedTime;
	private String authorId;
	private int scope;
	private int sharedStatus;
	private int trashed;
	private int permission;
	/**
	 * Holds "true" or "false" as text; the constructor sets "true", while createNewPrivateFolder,
	 * fromJSONObject and fromTrashedJSONObject set "false".
	 */
	private String fetched;
	/**
	 * Stored as 1 or 0 rather than a boolean, matching the is_favourite column.
	 */
	private int isFavourite;

	public Folder() {
		this(false);
	}

	/**
	 * Scope, permission and isFavourite stay at the int default 0, and name and authorId stay null
	 * until a caller sets them.
	 */
	public Folder(boolean isRoot) {
		super();
		this.setId("1");
		this.setAuthor("Owner");
		this.setLastModifiedAuthor("Owner");
		// One timestamp is used for both times, so a fresh folder has equal modified and opened
		// times.
		Long time = new Date().getTime();
		this.setLastModifiedTime(time);
		this.setLastOpenedTime(time);
		this.setSharedStatus(0);
		this.setTrashed(0);
		this.setParentFolderId("-1");
		this.setFetched("true");
	}

	/*
	 * Implementations of functions from CommonProperties Interface
	 */

	public String getId() {
		return folderId;
	}

	public String getName() {
		return folderName;
	}

	public String getAuthor() {
		return author;
	}

	public String getLastModifiedAuthor() {
		return lastModifiedAuthorName;
	}

	public Long getLastModifiedTime() {
		return lastModifiedTime.longValue();
	}

	public Long getLastOpenedTime() {
		return lastOpenedTime;
	}

	public void setId(String id) {
		this.folderId = id;
	}

	public void setName(String name) {
		this.folderName = name;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setLastModifiedTime(Long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public void setLastModifiedAuthor(String lastModifiedAuthor) {
		this.lastModifiedAuthorName = lastModifiedAuthor;
	}

	public void setLastOpenedTime(Long lastOpenedTime) {
		this.lastOpenedTime = lastOpenedTime;
	}

	@Override
	public int getScope() {
		return this.scope;
	}

	@Override
	public void setScope(int scope) {
		this.scope = scope;
	}

	public void setSharedStatus(int sharedStatus) {
		this.sharedStatus = sharedStatus;
	}

	public int getSharedStatus() {
		return this.sharedStatus;
	}

	public void setTrashed(int trashed) {
		this.trashed = trashed;
	}

	public int getTrashed() {
		return this.trashed;
	}

	@Override
	public int getIsFavourite() {
		return isFavourite;
	}

	@Override
	public void setIsFavourite(int isFavourite) {
		this.isFavourite = isFavourite;
	}

	/**
	 * @return the parentFolderId.
	 */
	@Override
	public String getParentFolderId() {
		return parentFolderID;
	}

	/**
	 * @param parentFolderId
	 *            the parentFolderId to set
	 */
	@Override
	public void setParentFolderId(String parentFolderId) {
		// A null parent is stored as "1", but an empty string is kept as is; fromJSONObject relies
		// on that to detect a missing key and try its fallback.
		if (parentFolderId == null) {
			this.parentFolderID = "1";
		} else {
			this.parentFolderID = parentFolderId;
		}
	}

	@Override
	public String shareToOther() {
		// Resolved through the shared ZDocsDelegate.delegate context, which must be set before the
		// call.
		return ZDocsDelegate.delegate.getString(R.string.share_external_folder);
	}

	@Override
	public String changeVisibility() {
		return ZDocsDelegate.delegate.getString(R.string.share_visibility_folder);
	}

	@Override
	public String changePermission() {
		return ZDocsDelegate.delegate.getString(R.string.share_update_folder);
	}

	@Override
	public String revokePermission() {
		return ZDocsDelegate.delegate.getString(R.string.share_remove_folder);
	}

	@Override
	public String getShareDetailsUrl() {
		return ZDocsDelegate.delegate.getString(R.string.share_details_folder);
	}

	@Override
	public String getRenameUrl() {
		return ZDocsDelegate.delegate.getString(R.string.rename_folder);
	}

	@Override
	public String getTrashUrl() {
		return ZDocsDelegate.delegate.getString(R.string.trash_folder);
	}

	@Override
	public int getMode() {
		// Shared mode applies when scope is 1, or when authorId is non-empty and differs
		// case-insensitively from the current ZuId; it then gives 22 for permission 3, 21 for 2,
		// and 20 otherwise, and any other case gives 1. For example, scope 0 with another user's
		// id and permission 2 gives 21, while scope 0 with an empty authorId gives 1.
		return (getScope() == 1 || (!getAuthorId().isEmpty() && !getAuthorId().equalsIgnoreCase(
				UserDetails.init(ZDocsDelegate.delegate).getZuId()))) ? getPermission() == 3 ? 22
				: getPermission() == 2 ? 21 : 20 : 1;
	}

	@Override
	public String[] getPermissionList(int participant) {
		// Only scope 1 together with permission 3 selects read_write_permission; every other
		// combination gets co_owner_permission.
		return (scope == 1 && permission == 3) ? ZDocsDelegate.delegate.getResources().getStringArray(
				R.array.read_write_permission) : ZDocsDelegate.delegate.getResources().getStringArray(
				R.array.co_owner_permission);
	}

	@Override
	public void setPermission(int permission) {
		this.permission = permission;
	}

	@Override
	public int getPermission() {
		return permission;
	}

	@Override
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	@Override
	public String getAuthorId() {
		// A null id is normalised to "", so getMode can call isEmpty and equalsIgnoreCase on the
		// result without a null check.
		if (this.authorId == null) {
			return "";
		}
		return this.authorId;
	}

	@Override
	public ContentValues toContentValue() {
		// These column names differ from the ones fromCursor reads (doc_id, name, folderID), so a
		// cursor passed there must come from a query that exposes those names; unlike
		// toContentProviderOperation, fetched is not written here.
		ContentValues values = new ContentValues();
		values.put("folder_id", this.getId());
		values.put("folder_name", this.getName());
		values.put("author", this.getAuthor());
		values.put("author_id", this.getAuthorId());
		values.put("last_modified_time", this.getLastModifiedTime());
		values.put("last_modified_by", this.getLastModifiedAuthor());
		values.put("last_opened_time", this.getLastOpenedTime());
		values.put("scope", this.getScope());
		values.put("permission", this.getPermission());
		values.put("shared_status", this.getSharedStatus());
		values.put("trashed", this.getTrashed());
		values.put("is_favourite", this.getIsFavourite());
		values.put("parent_folder_id", this.getParentFolderId());
		return values;
	}

	/**
	 * Builds a folder owned by the current user, with fetched "false", all flags zero and both
	 * times set to now; a null parentFolderId is stored as "1".
	 */
	public static Folder createNewPrivateFolder(String folderId, String folderName, String parentFolderId) {
		Folder newFolder = new Folder();
		newFolder.setId(folderId);
		newFolder.setName(folderName);
		newFolder.setParentFolderId(parentFolderId);
		newFolder.setAuthorId(UserDetails.init(ZDocsDelegate.delegate).getZuId());
		newFolder.setAuthor(UserDetails.init(ZDocsDelegate.delegate).getFullName());
		newFolder.setFetched("false");
		newFolder.setPermission(0);
		newFolder.setScope(0);
		newFolder.setSharedStatus(0);
		newFolder.setTrashed(0);
		newFolder.setLastModifiedAuthor(UserDetails.init(ZDocsDelegate.delegate).getFullName());
		Date time = new Date();
		newFolder.setLastModifiedTime(time.getTime());
		newFolder.setLastOpenedTime(time.getTime());
		newFolder.setIsFavourite(0);
		return newFolder;
	}

	/**
	 * Each column is looked up by name; fetched is not read, so it keeps the constructor's "true",
	 * and a null folderID value becomes "1" through setParentFolderId.
	 */
	public static Folder fromCursor(Cursor cursor) {
		Folder folder = new Folder();
		folder.setId(cursor.getString(cursor.getColumnIndex("doc_id")));
		folder.setName(cursor.getString(cursor.getColumnIndex("name")));
		folder.setAuthorId(cursor.getString(cursor.getColumnIndex("author_id")));
		folder.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
		folder.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex("last_modified_time")));
		folder.setLastModifiedAuthor(cursor
				.getString(cursor.getColumnIndex("last_modified_by")));
		folder.setLastOpenedTime(cursor.getLong(cursor.getColumnIndex("last_opened_time")));
		folder.setScope(cursor.getInt(cursor.getColumnIndex("scope")));
		folder.setPermission(cursor.getInt(cursor.getColumnIndex("permission")));
		folder.setSharedStatus(cursor.getInt(cursor.getColumnIndex("shared_status")));
		folder.setTrashed(cursor.getInt(cursor.getColumnIndex("trashed")));
		folder.setIsFavourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
		folder.setParentFolderId(cursor.getString(cursor.getColumnIndex("folderID")));
		return folder;
	}

	/**
	 * Any missing key makes this return null. AUTHORID is the author id and AUTHOR_NAME the author.
	 */
	public static Folder getWorkspaceFolder(JSONObject item, String folderId) {
		// Fields other than these four keep the constructor defaults, including parent "-1",
		// fetched "true" and the current timestamps.
		Folder folder = new Folder();
		try {
			folder.setId(item.getString("FOLDERID"));
			folder.setAuthorId(item.getString("AUTHORID"));
			folder.setName(item.getString("FOLDERNAME"));
			folder.setAuthor(item.getString("AUTHOR_NAME"));
		} catch (JSONException e) {
			return null;
		}
		return folder;
	}

	/**
	 * Required keys use getString, getLong and getInt, and optional ones use opt. Any exception is
	 * caught and the partly filled folder is still returned. For example, if AUTHOR is missing,
	 * the id, name and authorId are set, but lastModifiedAuthor stays "Owner", scope stays 0,
	 * isFavourite stays 0 and parent stays "-1".
	 */
	public static Folder fromFavouriteJSONObject(JSONObject item) {
		Folder folder = new Folder();
		try {
			folder.setId(item.getString("DOCID"));
			folder.setName(item.getString("DOCNAME"));
			folder.setAuthorId(item.optString("AUTHOR_ID"));
			folder.setAuthor(item.getString("AUTHOR"));
			folder.setLastModifiedAuthor(item.getString("LAST_MODIFIEDBY_AUTHOR_NAME"));
			folder.setLastModifiedTime(item.getLong("LAST_MODIFIEDTIME_IN_MILLISECONDS"));
			folder.setLastOpenedTime(item.getLong("LAST_OPENED_TIME_IN_MILLISECONDS"));
			folder.setScope(item.getInt("SCOPE"));
			folder.setPermission(item.optInt("PERMISSION"));
			// A missing IS_SHARED reads as false and becomes 0.
			folder.setSharedStatus(item.optBoolean("IS_SHARED") ? 1 : 0);
			folder.setTrashed(0);
			folder.setIsFavourite(1);
			String parentFolderId = item.optString("PARENT_FOLDER_ID");
			// A parent of "folder", in any case, is mapped to "1"; a missing key gives "" from
			// optString, which is stored unchanged.
			if (parentFolderId.equalsIgnoreCase("folder")) {
				parentFolderId = "1";
			}
			folder.setParentFolderId(parentFolderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folder;
	}

	/**
	 * Only opt readers are used, so a missing key yields "", 0 or false rather than an exception.
	 * For example, an item with only FOLDERID "42" first gets id "" from FOLDER_ID, then takes
	 * "42" from the fallback key. trashStatus is stored unchanged as the trashed value.
	 */
	public static Folder fromJSONObject(JSONObject item, int trashStatus) {
		Folder folder = new Folder();
		try {
			folder.setId(item.optString("FOLDER_ID"));
			folder.setName(item.optString("FOLDER_NAME"));
			// equalsIgnoreCase("") acts only as an emptiness test; it triggers when FOLDER_ID is
			// absent.
			if (folder.getId().equalsIgnoreCase("")) {
				folder.setId(item.optString("FOLDERID"));
			}
			if (folder.getName().equalsIgnoreCase("")) {
				folder.setName(item.optString("FOLDERNAME"));
			}
			folder.setAuthorId(item.optString("AUTHOR_ID"));
			folder.setAuthor(item.optString("AUTHOR_NAME"));
			folder.setLastModifiedAuthor(item.optString("LAST_MODIFIED_AUTHOR_NAME"));
			folder.setLastModifiedTime(item.optLong("LAST_MODIFIED_TIME"));
			folder.setLastOpenedTime(item.optLong("LAST_OPENED_TIME"));
			folder.setScope(item.optInt("SCOPE"));
			folder.setPermission(item.optInt("PERMISSION", 0));
			folder.setSharedStatus(item.optBoolean("IS_SHARED") ? 1 : 0);
			folder.setTrashed(trashStatus);
			folder.setIsFavourite(item.optBoolean("IS_FAVOURITE") ? 1 : 0);
			folder.setParentFolderId(item.optString("PARENT_FOLDER_ID"));
			// The fallback runs only because setParentFolderId keeps "" as is; if both keys are
			// missing, the parent stays "".
			if (folder.getParentFolderId().equalsIgnoreCase("")) {
				folder.setParentFolderId(item.optString("PARENTFOLDERID"));
			}
			folder.setFetched("false");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folder;
	}

	@Override
	public String toString() {
		return "Name: " + folderName + " Folder ID: " + folderId + " Parent Folder ID: " + parentFolderID
				+ " Clicked for Docs: " + fetched;
	}

	@Override
	public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("folder_id", this.getId());
		builder.withValue("folder_name", this.getName());
		builder.withValue("author_id", this.getAuthorId());
		builder.withValue("author", this.getAuthor());
		builder.withValue("last_modified_by", this.getLastModifiedAuthor());
		builder.withValue("last_modified_time", this.getLastModifiedTime());
		builder.withValue("last_opened_time", this.getLastOpenedTime());
		builder.withValue("scope", this.getScope());
		builder.withValue("permission", this.getPermission());
		builder.withValue("shared_status", this.getSharedStatus());
		builder.withValue("trashed", this.getTrashed());
		builder.withValue("is_favourite", this.getIsFavourite());
		builder.withValue("parent_folder_id", this.getParentFolderId());
		builder.withValue("fetched", this.getFetched());
		return builder;
	}

	@Override
	public String getCategory() {
		return CATEGORY;
	}

	public String getFetched() {
		return fetched;
	}

	public void setFetched(String fetched) {
		this.fetched = fetched;
	}

	@Override
	public void setCategory(String category) {

	}

	@Override
	public Bundle getBundle() {
		return null;
	}

	@Override
	public Intent getIntent(Intent intent) {
		return null;
	}

	@Override
	public long getSize() {
		// Folders report a size of zero.
		return 0;
	}

	@Override
	public int getImageResource() {
		return R.drawable.ic_property_folder_preview;
	}

	@Override
	public int getThumbnailImageResource() {
		return R.drawable.ic_listview_folders;
	}

	@Override
	public String getMoveUrl() {
		return ZDocsDelegate.delegate.getString(R.string.move_folder);
	}

	@Override
	public String getCopyUrl() {
		return ZDocsDelegate.delegate.getString(R.string.copy_folder);

	}

	/**
	 * Mirrors fromJSONObject, but trashed is always 0 and PARENT_FOLDER_ID is read with getString,
	 * which throws when the key is absent. The catch then leaves parent at "-1" and fetched at
	 * "true", because setFetched runs after that read.
	 */
	public static Folder fromTrashedJSONObject(JSONObject item) {

		Folder folder = new Folder();
		try {
			folder.setId(item.optString("FOLDER_ID"));
			folder.setName(item.optString("FOLDER_NAME"));

			if (folder.getId().equalsIgnoreCase("")) {
				folder.setId(item.optString("FOLDERID"));
			}
			if (folder.getName().equalsIgnoreCase("")) {
				folder.setName(item.optString("FOLDERNAME"));
			}

			folder.setAuthorId(item.optString("AUTHOR_ID"));
			folder.setAuthor(item.optString("AUTHOR_NAME"));
			folder.setLastModifiedAuthor(item.optString("LAST_MODIFIED_AUTHOR_NAME"));
			folder.setLastModifiedTime(item.optLong("LAST_MODIFIED_TIME"));
			folder.setLastOpenedTime(item.optLong("LAST_OPENED_TIME"));
			folder.setScope(item.optInt("SCOPE"));
			folder.setPermission(item.optInt("PERMISSION", 0));
			folder.setSharedStatus(item.optBoolean("IS_SHARED") ? 1 : 0);
			folder.setTrashed(0);
			folder.setIsFavourite(item.optBoolean("IS_FAVOURITE") ? 1 : 0);
			folder.setParentFolderId(item.getString("PARENT_FOLDER_ID"));

			folder.setFetched("false");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folder;
	}

	@Override
	public String getMimeType() {
		return null;
	}

	@Override
	public boolean isCloudPrintSupported() {
		return false;
	}

	@Override
	public boolean isZohoFile() {

		return false;
	}

	/* (non-Javadoc)
	 * @see com.zoho.docs.apps.android.intefaces.CommonProperties#getColor()
	 */
	@Override
	public int getColor() {
		// Every folder uses the same fixed grey, parsed from the hex string on each call.
		return Color.parseColor("#828282");
	}

}
