/*
 * Turns JSON responses from the document service into model objects, local database changes and
 * localized toast strings, and builds the small JSON requests used to sync offline copies. Many
 * parse methods follow one path: parse the body (often through getResultJSON, which reaches
 * response.result), check APIUtil.INSTANCE.isActiveUser, and call logoutSession on the delegate
 * instead of parsing when that check fails. On a recognised success message, a cutil call changes
 * the local store before a message or localized string is returned. JSON errors are printed and
 * give null or an error string. The offline helpers form a round trip: cursor rows become
 * positional arrays, are wrapped with the device id into a getevents request or saved per user in
 * preferences, and are later replayed as intents to the download service.
 */
package com.zoho.docs.apps.android.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Comment;
import com.zoho.docs.apps.android.models.Contact;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.Offline;
import com.zoho.docs.apps.android.models.PushNotification;
import com.zoho.docs.apps.android.models.SharedDetail;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.models.UserDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-instance enum, so the fields below are shared by every caller of INSTANCE.
 */
public enum JSONUtil {
	INSTANCE;

	public int contactReqId = 100;
	public int visibilityReqId = 101;
	/**
	 * Both singletons are captured once, when the enum constant is created, and reused by every
	 * method.
	 */
	CursorUtil cutil = CursorUtil.INSTANCE;
	ZDocsDelegate delegate = ZDocsDelegate.delegate;

	/**
	 * Builds a Properties bag holding expiryDate, permaLink, visibility, an optional permission
	 * and a sharedList. getString throws when permaLink or visibility is missing, and that makes
	 * the whole result null. For an inactive user the session is logged out and an empty, non-null
	 * Properties is returned.
	 */
	public Properties parseSharedDetails(String responseJson, String resourceId) {
		Properties properties = new Properties();
		try {
			JSONObject resultJSON = getResultJSON(responseJson);
			if (APIUtil.INSTANCE.isActiveUser(resultJSON)) {
				if (resultJSON == null) {
					return null;
				}
				String permaLink = resultJSON.getString("permaLink");
				String visibility = resultJSON.getString("visibility");
				// optInt yields 0 for a missing or non-numeric value, so 0 is treated as absent
				// and the key is left out of the bag.
				int permission = resultJSON.optInt("permission");
				properties.put("expiryDate", resultJSON.optString("expiryDate"));
				properties.put("permaLink", permaLink);
				properties.put("visibility", visibility);
				if (permission != 0) {
					properties.put("permission", permission);
				}

				JSONObject readOnlyObj = resultJSON.optJSONObject("ReadOnly");
				JSONObject coOwnerObj = resultJSON.optJSONObject("coOwner");
				JSONObject readWriteObj = resultJSON.optJSONObject("ReadWrite");
				JSONObject readCommentObj = resultJSON.optJSONObject("ReadComment");
				ArrayList<SharedDetail> sharedList = new ArrayList<SharedDetail>();
				// The four calls append into the same list, so entries are ordered ReadOnly, then
				// coOwner, then ReadWrite, then ReadComment. A category missing from the response
				// adds nothing.
				parseSharedObject(readOnlyObj, resourceId, "ReadOnly", sharedList);
				parseSharedObject(coOwnerObj, resourceId, "coOwner", sharedList);
				parseSharedObject(readWriteObj, resourceId, "ReadWrite", sharedList);
				parseSharedObject(readCommentObj, resourceId, "ReadComment", sharedList);
				properties.put("sharedList", sharedList);
			} else {
			    ZDocsDelegate.delegate.logoutSession();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			properties = null;
		}
		return properties;
	}

	/**
	 * Appends this category's users, then groups, then emails to the caller's list and returns
	 * that same list. A null category object leaves the list untouched.
	 */
	private ArrayList<SharedDetail> parseSharedObject(JSONObject obj, String resourceId, String category,
			ArrayList<SharedDetail> sharedlist) {
		if (obj == null) {
			return null;
		}
		ArrayList<SharedDetail> users = parseSharedList("sharedUserZuids", "sharedUsers", "isDirectlyShared", category,
				resourceId, "user", obj);
		ArrayList<SharedDetail> groups = parseSharedList("sharedGroups", "sharedGroupNames", "isDirectlyGroupShared",
				category, resourceId, "group", obj);
		ArrayList<SharedDetail> mails = parseEmailList("sharedEmails", "isDirectlyEmailShared", category, resourceId,
				"email", obj);

		if (users != null) {
			sharedlist.addAll(users);
		}
		if (groups != null) {
			sharedlist.addAll(groups);
		}
		if (mails != null) {
			sharedlist.addAll(mails);
		}
		return sharedlist;
	}

	/**
	 * Splits three comma-separated strings in parallel: ids, names and per-entry direct-share
	 * flags. If the id and name counts differ, the whole category is dropped (null). For example,
	 * ids "11,12", names "Ann,Bob" and flags "true" give two entries: the first is directly
	 * shared, and the second hits index 1 of a one-element flag array, is caught and becomes
	 * false.
	 */
	private ArrayList<SharedDetail> parseSharedList(String idKey, String nameKey, String keyImplicit,
			String permission, String resourceId, String type, JSONObject resultJSON) {

		if (resultJSON == null) {
			return null;
		}

		ArrayList<SharedDetail> sharedList = null;

		String idList = resultJSON.optString(idKey);
		String nameList = resultJSON.optString(nameKey);
		String implicitList = resultJSON.optString(keyImplicit);

		// optString returns an empty string for a missing key, so in practice the empty-string
		// test is what rejects a category with neither ids nor names.
		if (idList == null && nameList == null || idList.equals("") && nameList.equals("")) {
			return null;
		}

		String[] sharedUsersIds = idList.split(",");
		String[] sharedUserNames = nameList.split(",");
		String[] implicitShare = implicitList.split(",");

		int sharedUsersCount = sharedUsersIds.length;
		if (sharedUsersCount == sharedUserNames.length) {
			sharedList = new ArrayList<SharedDetail>();
			for (int i = 0; i < sharedUsersCount; i++) {
				String id = sharedUsersIds[i];
				String name = sharedUserNames[i];
				SharedDetail sbean = new SharedDetail();
				try {
					// ReadComment entries are always marked as directly shared, whatever the flag
					// list holds.
					if (permission.equals("ReadComment")) {
						sbean.setSharedDirectly(true);
					} else {
						// Boolean.parseBoolean is true only for "true", ignoring case, so any
						// other token, including an empty one, means not direct.
						sbean.setSharedDirectly(Boolean.parseBoolean(implicitShare[i]));
					}
				} catch (ArrayIndexOutOfBoundsException ex) {
					sbean.setSharedDirectly(false);
				}
				sbean.setDocumentId(resourceId);
				sbean.setGroupId(id);
				sbean.setName(name);
				sbean.setPermission(permission);
				sbean.setType(type);
				sharedList.add(sbean);
			}
		}
		return sharedList;
	}

	/**
	 * Emails get a name but no group id. Unlike parseSharedList, the flag list must have exactly
	 * as many items as the email list, or every email in this category is dropped. For example,
	 * two emails with flags "true,false" give one direct entry and one indirect entry. The caller
	 * has already checked resultJSON for null.
	 */
	private ArrayList<SharedDetail> parseEmailList(String idKey, String keyImplicit, String permission,
			String resourceId, String type, JSONObject resultJSON) {

		String nameList = resultJSON.optString(idKey);
		String implicitList = resultJSON.optString(keyImplicit);

		if (nameList == null || nameList.equals("")) {
			return null;
		}

		String[] sharedEmailNames = nameList.split(",");
		String[] implicitShare = implicitList.split(",");

		if (sharedEmailNames.length != implicitShare.length) {
			return null;
		}

		int emailCount = sharedEmailNames.length;
		ArrayList<SharedDetail> sharedList = new ArrayList<SharedDetail>();
		for (int i = 0; i < emailCount; i++) {
			String email = sharedEmailNames[i];
			SharedDetail sbean = new SharedDetail();
			try {
				sbean.setSharedDirectly(Boolean.parseBoolean(implicitShare[i]));
			} catch (ArrayIndexOutOfBoundsException ex) {
                if (permission.equals("ReadComment")) {
                    sbean.setSharedDirectly(true);
                } else {
                    sbean.setSharedDirectly(false);
                }
			}
			sbean.setName(email);
			sbean.setDocumentId(resourceId);
			sbean.setPermission(permission);
			sbean.setType(type);
			sharedList.add(sbean);
		}
		return sharedList;
	}

	/**
	 * Returns TagDetails.message, whatever it is. Only on TAG_ADDED_SUCCESSFULLY are the returned
	 * tags written to the local store for this resource. An inactive user is logged out and gets
	 * null.
	 */
	public String parseAddDocToTag(String response, String resourceId) {
		String message = null;
		try {
			JSONObject resultJSON = getResultJSON(response);
			if (resultJSON == null) {
				return null;
			}
			if (APIUtil.INSTANCE.isActiveUser(resultJSON)) {
                JSONObject tagDetails = resultJSON.optJSONObject("TagDetails");
                message = tagDetails.optString("message");
                if (message.equals("TAG_ADDED_SUCCESSFULLY")) {
                    String tagResult = tagDetails.optString("tagDetails");
                    // The tag list is read with optString and parsed again. optString yields the
                    // JSON text when the value is already an array, so both an array and an array
                    // encoded as a string parse here.
                    JSONArray tagArray1 = new JSONArray(tagResult);
                    List<Tag> tagList = new ArrayList<>();
                    for (int i = 0; i < tagArray1.length(); i++) {
                        JSONObject tagJson = tagArray1.optJSONObject(i);
                        tagList.add(Tag.fromJSON(tagJson));
                    }
                    cutil.addDocToTag(resourceId, tagList);
                }
			} else {
			    ZDocsDelegate.delegate.logoutSession();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Returns the object at response.result, or null when response or result is absent or is not
	 * an object. An array-valued response throws instead, which sends callers expecting the object
	 * form into their own catch blocks. parseSharedResult reads the array form directly.
	 */
	public JSONObject getResultJSON(String response) throws JSONException {
		JSONObject responseJsonBean = new JSONObject(response);
		Object triedObj = responseJsonBean.opt("response");
		if (triedObj instanceof JSONArray) {
			throw new JSONException("");
		} else {
			JSONObject resonseJSON = responseJsonBean.optJSONObject("response");
			return resonseJSON == null ? null : resonseJSON.optJSONObject("result");
		}
	}

	/**
	 * Expects response to be an array of objects, each with a message. The loop stops at the first
	 * empty message and returns it, so messages "A","","B" give "", while "A","B" give "B". An
	 * empty array gives null.
	 */
	public String parseSharedResult(String response) {
		String resultMsg = null;
		try {
			JSONObject responseJson = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(responseJson)) {
				JSONArray shareddetails = responseJson.getJSONArray("response");
				for (int i = 0; i < shareddetails.length(); i++) {
					resultMsg = shareddetails.getJSONObject(i).optString("message");
					if (TextUtils.isEmpty(resultMsg)) {
						break;
					}
				}
				return resultMsg;
			} else {
                ZDocsDelegate.delegate.logoutSession();
            }
		} catch (Exception e) {
			resultMsg = null;
			e.printStackTrace();
		}
		return resultMsg;
	}

	/**
	 * Own contacts come first, followed by personal groups, in one list. Any exception, including
	 * a missing contacts object, gives null.
	 */
	public List<Contact> parseContactResult(String response) {
		try {
			JSONObject responseJson = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(responseJson)) {
				JSONObject contactsJson = responseJson.getJSONObject("contacts");
				JSONArray myContacts = contactsJson.optJSONArray("MY_OWN_CONTACTS");
				JSONArray myGroups = contactsJson.optJSONArray("PERSONAL_GROUPS");
				List<Contact> contactList = Contact.fromJSONArray(myContacts, "MY_OWN_CONTACTS", false);
				contactList.addAll(Contact.fromJSONArray(myGroups, "PERSONAL_GROUPS", false));
				return contactList;
			} else {
			    ZDocsDelegate.delegate.logoutSession();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks response.result.PlanType and returns its MESSAGE. Unlike most methods here, an
	 * inactive user only gets null; the session is not logged out.
	 */
	public String parseUserType(String response) {
		// {"response":{"result":{"PlanType":{"TYPE":"FREE","MESSAGE":"FREE"}},"uri":"/docs/files","action":"get"}}
		try {
			JSONObject responseJson = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(responseJson)) {
				responseJson = responseJson.getJSONObject("response");
				responseJson = responseJson.getJSONObject("result");
				responseJson = responseJson.getJSONObject("PlanType");
				return (String) responseJson.opt("MESSAGE");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The local tag link between rid and tagId is removed only when the message is exactly
	 * TAG_REMOVED_SUCCESSFULLY. Any other message is returned unchanged to the caller.
	 */
	public String parseRemoveTagResponse(String response, String rid, String element, String tagId) {
		String result = null;
		try {
			JSONObject responseJson = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(responseJson)) {
				JSONObject resp = responseJson.optJSONObject("response");
				JSONObject result1 = resp.optJSONObject("result");
				result = result1.getString("message");
				if (result.equals("TAG_REMOVED_SUCCESSFULLY")) {
					cutil.removeTagDocs(rid, tagId);
				}
			} else {
			    ZDocsDelegate.delegate.logoutSession();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * isFolder selects which success code counts and which local row is deleted. The local delete
	 * happens only on the exact success message, so on failure the local store keeps the item. A
	 * JSON error returns the document error string, even for folders.
	 */
	public String parseDeleteDocumentResponse(String response, String id, boolean isFolder) {
		try {
			JSONObject resultJSON = getResultJSON(response);
			if (APIUtil.INSTANCE.isActiveUser(resultJSON)) {
				String message = resultJSON.optString("message");
				String toastMsg = null;
				if (!isFolder) {
					if (message.equals("DOCUMENT_DELETED_SUCCESSFULLY")) {
						cutil.deleteDocument(id);
						toastMsg = delegate.getString(R.string.document_delete_success);
					} else {
						toastMsg = delegate.getString(R.string.document_delete_error);
					}
				} else {
					if (message.equals("FOLDER_DELETED_SUCCESSFULLY")) {
						cutil.deleteFolder(id);
						toastMsg = delegate.getString(R.string.folder_delete_success);
					} else {
						toastMsg = delegate.getString(R.string.folder_delete_error);
					}
				}
				return toastMsg;
			} else {
				ZDocsDelegate.delegate.logoutSession();
			}
		} catch (JSONException e) {
			String errorMsg = delegate.getString(R.string.document_delete_error);
			e.printStackTrace();
			return errorMsg;
		}

		return null;
	}

	/**
	 * Uses the same cutil restore calls as parseTrashDocumentResponse, passing null where that
	 * method passes "TRASHED". The success codes are compared exactly here.
	 */
	public String parseRestoreDocumentResponse(String response, String id, boolean isFolder) {
		try {
			JSONObject responseJson = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(responseJson)) {
				JSONObject resObj = responseJson.optJSONObject("response");
				JSONObject result = resObj.optJSONObject("result");
				String message = result.optString("message");
				String toastMessage = null;
				if (!isFolder) {
					if (message.equals("DOCUMENT_RESTORED_SUCCESSFULLY")) {
						cutil.restoreTrashDocument(id, null);
						toastMessage = delegate.getString(R.string.document_restore_success);
					} else {
						toastMessage = delegate.getString(R.string.document_restore_error);
					}
				} else {
					if (message.equals("FOLDER_RESTORED_SUCCESSFULLY")) {
						cutil.restoreTrashFolder(id, null);
						toastMessage = delegate.getString(R.string.folder_restore_success);
					} else {
						toastMessage = delegate.getString(R.string.folder_restore_error);
					}
				}
				return toastMessage;
			} else {
				ZDocsDelegate.delegate.logoutSession();
			}
		} catch (JSONException e) {
			String errorMsg = delegate.getString(R.string.document_restore_error);
			e.printStackTrace();
			return errorMsg;
		}

		return null;
	}

	/**
	 * A trashed document also loses its offline copy through removeOffline. The folder code is
	 * matched without regard to case, but the document code is matched exactly. Any exception, not
	 * only a JSON error, returns the document trash error string.
	 */
	public String parseTrashDocumentResponse(String response, String id, boolean isFolder) {
		try {
			JSONObject responseJson = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(responseJson)) {
				JSONObject resObj = responseJson.optJSONObject("response");
				JSONObject result = resObj.optJSONObject("result");
				String message = result.optString("message");
				String toastMessage = null;
				if (!isFolder) {
					if (message.equals("DOCUMENT_TRASHED_SUCCESSFULLY")) {
						cutil.restoreTrashDocument(id, "TRASHED");
						cutil.removeOffline(id);
						toastMessage = delegate.getString(R.string.document_trash_success);
					} else {
						toastMessage = delegate.getString(R.string.document_trash_error);
					}
				} else {
					if (message.equalsIgnoreCase("FOLDER_TRASHED_SUCCESSFULLY")) {
						cutil.restoreTrashFolder(id, "TRASHED");
						toastMessage = delegate.getString(R.string.folder_trash_success);
					} else {
						toastMessage = delegate.getString(R.string.folder_trash_error);
					}
				}
				return toastMessage;
			} else {
				ZDocsDelegate.delegate.logoutSession();
			}
		} catch (Exception e) {
			String errorMsg = delegate.getString(R.string.document_trash_error);
			e.printStackTrace();
			return errorMsg;
		}
		return null;
	}

	/**
	 * Looks for a message in three places, in order: Result.Message, then result.message, then
	 * FolderDetails.FolderDetail.message. Only the third path adds a folder locally. For example,
	 * a result holding only FolderDetails with FOLDER_CREATED_SUCCESSFULLY, folder_id "5" and
	 * folder_name "A" creates private folder 5 under pid.
	 */
	public String parseNewFolderResponse(String response, String pid) {
		String resultStr = null;
		try {
			JSONObject resultJSON = getResultJSON(response);
			if (APIUtil.INSTANCE.isActiveUser(resultJSON)) {
				if (resultJSON.has("Result")) {
					resultStr = resultJSON.optJSONObject("Result").optString("Message");
				} else {
					resultStr = resultJSON.optString("message");
				}

				if (resultStr == null || resultStr.equals("")) {
					JSONObject folderDetails = resultJSON.optJSONObject("FolderDetails");
					JSONObject folderInfo = folderDetails.optJSONObject("FolderDetail");
					resultStr = folderInfo.optString("message");

					// The folder is added to the local store only on this success code; every
					// other message is just returned.
					if (resultStr.equalsIgnoreCase("FOLDER_CREATED_SUCCESSFULLY")) {
						String fname = folderInfo.optString("folder_name");
						String fid = folderInfo.optString("folder_id");
						Folder folder = Folder.createNewPrivateFolder(fid, fname, pid);
						cutil.addFolder(folder);
					}
				}
			} else {
				ZDocsDelegate.delegate.logoutSession();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * isDocument only picks which detail object is read. The branch that runs is chosen by the
	 * message, so a document reply updates by DOCID and a folder reply updates by folder_id. The
	 * new name is put into the rename_successmsg format.
	 */
	public String parseRenameDocumentResponse(String response, boolean isDocument) {
		try {
			JSONObject responseJson = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(responseJson)) {
				JSONObject resultObj = responseJson.optJSONObject("response").optJSONObject("result");
				JSONObject jObject = isDocument ? resultObj.optJSONObject("DocumentDetails").optJSONObject(
						"DocumentDetail") : resultObj.optJSONObject("FolderDetails").optJSONObject("FolderDetail");
				String message = jObject.optString("message");
				String toastMsg = null;
				if (message.equals("DOCUMENT_RENAMED_SUCCESSFULLY")) {
					String id = jObject.optString("DOCID");
					String newName = jObject.optString("DOCUMENT_NAME");
					cutil.updateDocumentNameToDB(id, newName);
					toastMsg = String.format(delegate.getString(R.string.rename_successmsg), newName);
				} else if (message.equalsIgnoreCase("FOLDER_RENAMED_SUCCESSFULLY")) {
					String id = jObject.optString("folder_id");
					String newName = jObject.optString("folder_name");
					cutil.updateFolderNameToDB(id, newName);
					toastMsg = String.format(delegate.getString(R.string.rename_successmsg), newName);
				} else {
					toastMsg = delegate.getString(R.string.document_rename_error);
				}
				return toastMsg;
			} else {
				ZDocsDelegate.delegate.logoutSession();
			}
		} catch (JSONException e) {
			String errorMsg = delegate.getString(R.string.document_rename_error);
			e.printStackTrace();
			return errorMsg;
		}
		return null;
	}

	/**
	 * Accepts the handshake only when result reads "true"; optString also turns a boolean true
	 * into "true". The device id is then stored through UserDetails and returned. In every other
	 * case the method returns null and stores nothing.
	 */
	public String parseHandShakeResponse(JSONObject jObject) {
		String result = jObject.optString("result");
		String deviceId = null;
		if (result != null && result.equals("true")) {
			deviceId = jObject.optString("device_id");
			UserDetails.init(delegate).setDeviceId(deviceId, true, 1);
		}
		return deviceId;
	}

	/**
	 * Encodes each row as a positional array: id, name, version, service type and modified time,
	 * with author added when isPreview is set. Rows with a null document_id are skipped. The
	 * cursor is left open and past its last row; the caller must close it.
	 */
	public JSONArray parseOfflineDataFromCursor(Cursor cursor, boolean isPreview) {
		if (cursor == null || cursor.getCount() == 0 || cursor.isClosed()) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String did = cursor.getString(cursor.getColumnIndex("document_id"));
			if (did == null) {
				// The move must come before continue, or the loop would read the same row forever.
				cursor.moveToNext();
				continue;
			}
			String name = cursor.getString(cursor.getColumnIndex("document_name"));
			String version = cursor.getString(cursor.getColumnIndex("version"));
			String st = cursor.getString(cursor.getColumnIndex("serviceType"));
			String time = cursor
					.getString(cursor.getColumnIndex("last_modified_time"));
			JSONArray dataObject = new JSONArray();
			dataObject.put(did);
			dataObject.put(name);
			dataObject.put(version);
			dataObject.put(st);
			dataObject.put(time);
			if (isPreview) {
				String authId = cursor.getString(cursor.getColumnIndex("author"));
				dataObject.put(authId);
			}
			jsonArray.put(dataObject);
			cursor.moveToNext();
		}
		return jsonArray;
	}

	/**
	 * Wraps rows from parseOfflineDataFromCursor into a getevents request with the stored device
	 * id. Any failure gives null.
	 */
	public JSONObject getOfflineObjects(JSONArray jsonArray) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			String deviceId = UserDetails.init(delegate).getDeviceId();
			jsonObject.put("device_id", deviceId);
			jsonObject.put("type", "getevents");
			// This unquoted array text parses leniently into five key names, in the same order as
			// positions 0 to 4 of each values row.
			JSONArray jsonkeys = new JSONArray(
					"[resource_id,name,version,service_type,last_modified_time]");
			jsonObject.put("keys", jsonkeys);
			jsonObject.put("values", jsonArray);
		} catch (Exception e) {
			jsonObject = null;
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * A false or missing result gives null; a missing values array also gives null. Each row is
	 * read by position: 0 is id, 1 is name, 3 is service type, 4 is time and 5 is event. Rows
	 * marked NO CHANGE are skipped. A RENAMED row is kept but stored as NO CHANGE, and
	 * RENAMED_MODIFIED becomes MODIFIED. A time that is not a number falls back to the current
	 * time in milliseconds.
	 */
	public ArrayList<Offline> parseOfflineEvents(JSONObject offlineObj) {

		boolean result = offlineObj.optBoolean("result");
		if (!result) {
			return null;
		}

		JSONArray valueArray = offlineObj.optJSONArray("values");
		ArrayList<Offline> offline = null;
		if (valueArray != null) {
			int length = valueArray.length();
			offline = new ArrayList<Offline>();
			for (int i = 0; i < length; i++) {
				JSONArray eventArray = valueArray.optJSONArray(i);
				String did = eventArray.optString(0);
				String dname = eventArray.optString(1);
				String st = eventArray.optString(3);
				String time = eventArray.optString(4);
				String event = eventArray.optString(5);
				if (!event.equals("NO CHANGE")) {
					Offline offlineBean = new Offline();
					offlineBean.setId(did);
					offlineBean.setName(dname);
					if (event.equals("RENAMED")) {
						event = "NO CHANGE";
					}
					if (event.equals("RENAMED_MODIFIED")) {
						event = "MODIFIED";
					}
					offlineBean.setEvent(event);
					try {
						offlineBean.setUpdateTime(Long.valueOf(time));
					} catch (NumberFormatException e) {
						offlineBean.setUpdateTime(new Date().getTime());
					}
					offlineBean.setServiceType(st);
					offline.add(offlineBean);
				}
			}
		}

		return offline;
	}

	/**
	 * Snapshots every offline document, with author, into preferences keyed by the user's zuid.
	 * When there are no rows, null is saved. The cursor is closed only after the array has been
	 * built, because the conversion reads from it.
	 */
	public void saveOfflinePrefs() {
		Cursor cursor = CursorUtil.INSTANCE.getOfflineDocuments();
		String data = null;
		JSONArray jsonArray = parseOfflineDataFromCursor(cursor, true);
		if (cursor != null) {
			cursor.close();
		}
		UserDetails uDetails = UserDetails.init(delegate);
		if (jsonArray == null || jsonArray.length() == 0) {
			delegate.saveOfflinePrefs(data, uDetails.getZuId());
		} else {
			data = jsonArray.toString();
			delegate.saveOfflinePrefs(data, uDetails.getZuId());
		}
	}

	/**
	 * Reads back what saveOfflinePrefs stored for the current user. Null means nothing was stored
	 * or the stored text did not parse.
	 */
	public JSONArray getOfflinePrefs() {
		String key = delegate.getOfflinePrefs(UserDetails.init(delegate).getZuId());
		if (key == null) {
			return null;
		}
		try {
			return new JSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts one offline download per element, always with isUpdate false. It reads positions 0 to
	 * 6; optString gives an empty string for any position a row does not have.
	 */
	public void startOfflineServices(JSONArray dataArray) {
		if (dataArray == null) {
			return;
		}
		int count = dataArray.length();
		for (int i = 0; i < count; i++) {
			JSONArray data = dataArray.optJSONArray(i);
			String did = data.optString(0);
			String dn = data.optString(1);
			String version = data.optString(2);
			String st = data.optString(3);
			String time = data.optString(4);
			String event = data.optString(5);
			String authId = data.optString(6);
			Intent intent = new Intent();
			intent.putExtra("did", did);
			intent.putExtra("dn", dn);
			intent.putExtra("st", st);
			intent.putExtra("time", time);
			intent.putExtra("version", version);
			intent.putExtra("event", event);
			intent.putExtra("authId", authId);
			intent.putExtra("isUpdate", false);
			DownloadUtil.INSTANCE.startOfflineService(delegate, intent);
		}
	}

	/**
	 * Builds a getdetails request for one resource with the stored device id. The object exists
	 * before the puts, so a failure leaves a partly filled object rather than null.
	 */
	public JSONObject getGetDetailsObject(String did) {
		String deviceId = UserDetails.init(delegate).getDeviceId();
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("resource_id", did);
			object.put("device_id", deviceId);
			object.put("type", "getdetails");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * A non-empty CommentDetails.message gives an empty list. Otherwise COMMENTS may be an array
	 * of wrappers or one wrapper object, each holding a COMMENT; both forms are normalised into a
	 * list. Any exception gives null without being printed.
	 */
	public ArrayList<Comment> parseGetCommentsResponse(String response) {
		try {
			JSONObject resultJSON = getResultJSON(response);
			if (APIUtil.INSTANCE.isActiveUser(resultJSON)) {
				ArrayList<Comment> comments = null;
				JSONObject commentsList = resultJSON.optJSONObject("CommentDetails");
				String msg = commentsList.optString("message");
				// A message in place of comments means there is nothing to list
				if (msg != null && !msg.equals("")) {
                    comments = new ArrayList<>();
                } else {
					Object object = commentsList.optJSONArray("COMMENTS");
					if (object != null) {
						JSONArray commentsArray = (JSONArray) object;
						int length = commentsArray.length();
						comments = new ArrayList<Comment>();
						for (int i = 0; i < length; i++) {
							JSONObject jobject = commentsArray.optJSONObject(i);
							jobject = jobject.optJSONObject("COMMENT");
							Comment comment = Comment.fromJSON(jobject);
							comments.add(comment);
						}
					} else {
						object = commentsList.optJSONObject("COMMENTS");
						JSONObject jObject = (JSONObject) object;
						jObject = jObject.optJSONObject("COMMENT");
						Comment comment = Comment.fromJSON(jObject);
						comments = new ArrayList<Comment>();
						comments.add(comment);
					}
				}
				return comments;
			} else {
				ZDocsDelegate.delegate.logoutSession();
			}

		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Every field except MODIFIED_BY is required; a missing one throws JSONException to the
	 * caller. SERVICE_TYPE "folder" yields a Folder. Anything else yields a Document with lock,
	 * extension, kind, category and canEdit 0. Flags are stored as 1 or 0, and each result is
	 * marked not trashed with parent "-1".
	 */
	public CommonProperties parseProperties(String resourceId, JSONObject jsonResult) throws JSONException {
		CommonProperties attributes = null;
		String serviceType = jsonResult.getString("SERVICE_TYPE");
		String name = jsonResult.getString("DOCNAME");
		String author = jsonResult.getString("AUTHOR");
		String lmauthor = jsonResult.optString("MODIFIED_BY");
		Long lastModifiedTime = jsonResult.getLong("LAST_MODIFIEDTIME_IN_MILLISECONDS");
		int scope = jsonResult.getInt("SCOPE");
		String authorId = jsonResult.getString("AUTHOR_ID");
		String kind = jsonResult.getString("FILETYPE");
		String authorMailId = jsonResult.getString("AUTHOR_EMAIL");
		String fileExtension = jsonResult.getString("FILE_EXTN");
		int isShared = jsonResult.getBoolean("IS_SHARED") ? 1 : 0;
		int isLocked = jsonResult.getBoolean("IS_LOCKED") ? 1 : 0;
		int isFavourite = jsonResult.getBoolean("IS_FAVORITE") ? 1 : 0;
		if (serviceType.equals("folder")) {
			attributes = new Folder();
		} else {
			attributes = new Document();
			((Document) attributes).setIsLocked(isLocked);
			((Document) attributes).setFileExtn(fileExtension);
			((Document) attributes).setAuthorMailId(authorMailId);
			((Document) attributes).setKind(kind);
			((Document) attributes).setCanEdit(0);
			((Document) attributes).setServiceType(serviceType);
			((Document) attributes).setCategory(ZDocsUtil.getCategory(serviceType, kind, fileExtension));
		}

		attributes.setId(resourceId);
		attributes.setName(name);
		attributes.setAuthor(author);
		attributes.setAuthorId(authorId);
		attributes.setLastModifiedTime(lastModifiedTime);
		attributes.setLastModifiedAuthor(lmauthor);
		attributes.setScope(scope);
		attributes.setSharedStatus(isShared);
		attributes.setIsFavourite(isFavourite);
		attributes.setTrashed(0);
		attributes.setParentFolderId("-1");
		return attributes;
	}

	/**
	 * Input that is not an array gives an empty list. A failing element stops the loop, but the
	 * items parsed before it are kept. FILETYPE "folder" is matched without regard to case.
	 */
	public ArrayList<CommonProperties> getFavouriteList(Object resultObject) {
		ArrayList<CommonProperties> arrayList = new ArrayList<>();
		if (resultObject == null) {
			return arrayList;
		}
		try {
			if (resultObject instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) resultObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.getString("FILETYPE").equalsIgnoreCase("folder")) {
						CommonProperties folder = Folder.fromFavouriteJSONObject(jsonObject);
						arrayList.add(folder);
					} else {
						CommonProperties document = Document.fromJSONObject(jsonObject, null);
						arrayList.add(document);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Each element is parsed in its own try, so a bad element is skipped and the rest are still
	 * returned.
	 */
	public  ArrayList<PushNotification>  getNotification(JSONArray jsonArray) {
		ArrayList<PushNotification> arrayList = new ArrayList<>();
		if (jsonArray == null) {
			return arrayList;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PushNotification pushNotification = PushNotification.fromJson(jsonObject);
				arrayList.add(pushNotification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arrayList;
	}

	/**
	 * UserTagDetails is read from the top level of the body, not under response. An inactive user
	 * gets an empty list, with no logout and no analytics event. On an error, the tags added
	 * before it are returned and an api_error event is recorded.
	 */
	public ArrayList<Tag> getItemizedTagsList(String response) {
		ArrayList<Tag> tagList = new ArrayList<Tag>();
		try {
			JSONObject respobj = new JSONObject(response);
			if (APIUtil.INSTANCE.isActiveUser(respobj)) {
				JSONArray userTags = respobj.getJSONArray("UserTagDetails");
				int length = userTags.length();
				tagList = new ArrayList<Tag>();
				for (int i = 0; i < length; i++) {
					JSONObject tag = userTags.getJSONObject(i);
					tagList.add(Tag.fromJSON(tag));
				}
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_tags");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_tags");

		}
		return tagList;
	}

	// SavePresentation
	// {"response":{"result":{"FOLDER_ID":-1,"DOCUMENT_NAME":"myshow",
	// "CREATED_DATE":1447074244055,
	// "RESOURCE_ID":25799000000057137}, "uri" :"/docs/files" , "action" :"run"}}
	public void savePresentation(JSONObject jsonObj) {
		// Records a newly created presentation locally, with fixed type fields and the current
		// user as author and last modifier. CREATED_DATE is used as both the modified time and the
		// opened time.
		try {
			JSONObject rootObj = jsonObj.getJSONObject("response");
			JSONObject res = rootObj.getJSONObject("result");
			Document presnDoc = new Document();
			presnDoc.setKind("zohoshow");
			presnDoc.setFileExtn("zslide");
			presnDoc.setCategory("Presentations");
			presnDoc.setCanEdit(1);
			presnDoc.setTrashed(0);
			presnDoc.setServiceType("zohoshow");
			presnDoc.setIsLocked(0);
			presnDoc.setIsFavourite(0);
			presnDoc.setSize(0L);
			UserDetails details = UserDetails.init(ZDocsDelegate.delegate);
			presnDoc.setAuthorId(details.getZuId());
			presnDoc.setAuthor(details.getFullName());
			presnDoc.setAuthorMailId(details.getEmailId());
			presnDoc.setLastModifiedAuthor(details.getFullName());

			String name = res.getString("DOCUMENT_NAME");
			String resId = res.getString("RESOURCE_ID");
			Long createdTime = res.getLong("CREATED_DATE");
			String folderId = res.getString("FOLDER_ID");
			presnDoc.setId(resId);
			presnDoc.setName(name);
			presnDoc.setLastModifiedTime(createdTime);
			presnDoc.setLastOpenedTime(createdTime);
			// getString turns a numeric FOLDER_ID into text, so the sample's -1 becomes "-1" and
			// is kept as the parent. Only an empty value or the text "null" falls back to parent
			// "1".
			if (!TextUtils.isEmpty(folderId)
					&& !folderId.equalsIgnoreCase("null")) {
				presnDoc.setParentFolderId(folderId);
			} else {
				presnDoc.setParentFolderId("1");
			}
			cutil.addDocument(presnDoc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// RenamePresentation
	// {"DOCID":"25799000000057137","message":"DOCUMENT_RENAMED_SUCCESSFULLY",
	// "status":"success","DOCUMENT_NAME":"myshow"}
	public void renamePresentation(JSONObject jsonObj) {
		// Only a success message, matched without regard to case, changes anything. In that case
		// the name column of the Documents row whose doc_id matches DOCID is updated, and no
		// message is returned.
		String res = jsonObj.optString("message");
		if (!TextUtils.isEmpty(res)
				&& res.equalsIgnoreCase("DOCUMENT_RENAMED_SUCCESSFULLY")) {
			try {
				String did = jsonObj.getString("DOCID");
				String name = jsonObj.getString("DOCUMENT_NAME");
				ContentValues cv = new ContentValues();
				cv.put("name", name);
				String where = "doc_id = ?";
				String[] whereArgs = new String[] { did };
				CursorUtil.INSTANCE.updateTable(ZDocsContract.Documents.CONTENT_URI, cv,
						where, whereArgs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Returns previewUrl when the key is present, otherwise null, including when the body is not
     * valid JSON. Both the raw response and the URL are logged.
     */
    public String parseFilePreviewJson(String response){
        String previewUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("previewUrl")){
                previewUrl = jsonObject.getString("previewUrl");
                ZDocsUtil.INSTANCE.printLog(1,getClass().toString(),"-----Check JSONUtil parseFilePreviewJson response:" + response);
                ZDocsUtil.INSTANCE.printLog(1,getClass().toString(),"-----Check JSONUtil parseFilePreviewJson previewUrl:" + previewUrl);
            }
        } catch (JSONException e) {
            ZDocsUtil.INSTANCE.printLog(1,getClass().toString(),"-----Check JSONUtil PasswordProtectedDeepLinking JSONException : " + e.toString());
        }
        return previewUrl;
    }

    /**
     * Return json string
     * @param obj @T - pass the object
     * @return the JSON string, or null if serialization fails
     */
    public static<T> String getJsonStringFromObject(T obj){
        // A new mapper is made on each call. NON_NULL leaves properties with null values out of
        // the output instead of writing them as null.
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = null;
        try {
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            jsonString = mapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            ZDocsUtil.INSTANCE.printLog(1, "JSONUtil", "-----Check JSONUtil getJsonStringFromObject JSONException : " + e.toString());
        }
        return jsonString;
    }
}
