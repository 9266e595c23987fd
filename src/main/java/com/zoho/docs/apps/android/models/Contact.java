/*
 * Models either a single contact or a contact group. One can be built from a JSON payload, from a
 * database cursor row, or from an email address alone. toContentValues writes the same column
 * names that fromCursor reads back. getContacts queries the contacts content URI sorted by type
 * and then name, and maps every row through listFromCursor. The local flag lives only in memory:
 * it is neither stored in ContentValues nor read from a cursor.
 */
package com.zoho.docs.apps.android.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zoho.docs.apps.android.database.ZDocsContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents a contact or a contact group.
 */
public class Contact implements Serializable {
	
	private static final long serialVersionUID	=	1L;
	private long	contactId;
	private String	contactName;
	private String	contactEmailId;
	private String	contactType;
	private boolean local;
	
	public Contact(boolean local) {
		this.local = local;
	}
	
	public Contact(String contactEmailId) {
		this(contactEmailId, false);
	}
	
	/**
	 * Both email-only constructors set the type "MY_OWN_CONTACTS", the same value fromJSONObject
	 * uses to tell a person from a group.
	 */
	public Contact(String contactEmailId, boolean local) {
		this.contactEmailId = contactEmailId;
		this.contactType	= "MY_OWN_CONTACTS";
		this.local = local;
	}

	public long getContactId() {
		return contactId;
	}
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
	public String getContactName() {
		if (contactName != null)	return contactName;
		else if (contactEmailId != null)	return contactEmailId;
		else return "";
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getContactEmailId() {
		return contactEmailId == null ?	"" :	contactEmailId;
	}
	public void setContactEmailId(String contactEmailId) {
		this.contactEmailId = contactEmailId;
	}
	public String getContactType() {
		return contactType;
	}
	public void setContactType(String contactType) {
		this.contactType = contactType;
	}
	public boolean isLocal() {
		return local;
	}
	public void setLocal(boolean local) {
		this.local = local;
	}
	
	/**
	 * Values are taken through the getters, so a contact with no name stores its email address in
	 * contact_name, and a missing email is stored as "".
	 */
	public ContentValues toContentValues () {
		ContentValues values = new ContentValues();
		values.put("contact_id", getContactId());
		values.put("contact_name", getContactName());
		values.put("contact_mail_id", getContactEmailId());
		values.put("contact_type", getContactType());
		return values;
	}
	
	public static Contact fromCursor (Cursor contactsCursor) {
		// Uses the email-only constructor, so every contact read from a cursor has the type set
		// from its row and local set to false.
		Contact contact = new Contact(contactsCursor.getString(contactsCursor.getColumnIndex("contact_mail_id")));
		contact.setContactId(contactsCursor.getLong(contactsCursor.getColumnIndex("contact_id")));
		contact.setContactName(contactsCursor.getString(contactsCursor.getColumnIndex("contact_name")));
		contact.setContactType(contactsCursor.getString(contactsCursor.getColumnIndex("contact_type")));
		return contact;
	}
	
	/**
	 * Rewinds to the first row whatever the cursor's current position, and reads until it passes
	 * the last row. An empty cursor yields an empty list. This method leaves the cursor open; the
	 * caller closes it.
	 */
	public static List<Contact> listFromCursor (Cursor contactsCursor) {
		List<Contact> list = new ArrayList<Contact>();
		contactsCursor.moveToFirst();
		while (!contactsCursor.isAfterLast()) {
			list.add(Contact.fromCursor(contactsCursor));
			contactsCursor.moveToNext();
		}
		return list;
	}
	
	public static Contact fromJSONObject (JSONObject jsonObject, String contactType, boolean local) {
		Contact contact = new Contact(local);
		contact.setContactType(contactType);
		// The comparison ignores case. Any other type string is treated as a group: the id and
		// name come from GROUP_ID and GROUP_NAME, and the email stays null, so the email getter
		// returns "". A null contactType throws NullPointerException.
		if (contactType.equalsIgnoreCase("MY_OWN_CONTACTS")) {
			contact.setContactId(jsonObject.optLong("ZUID"));
			contact.setContactEmailId(jsonObject.optString("EMAIL_ID"));
			contact.setContactName(jsonObject.optString("FULL_NAME"));
		}
		else {
			contact.setContactId(jsonObject.optLong("GROUP_ID"));
			contact.setContactName(jsonObject.optString("GROUP_NAME"));
		}
		return contact;
	}
	
	public static List<Contact> fromJSONArray (JSONArray jsonArray, String contactType, boolean local) {
		List<Contact> list = new ArrayList<Contact>();
		for (int i = 0; i < jsonArray.length(); ++i) {
			list.add(Contact.fromJSONObject(jsonArray.optJSONObject(i), contactType, local));
		}
		return list;
	}
	
	@Override
	public String toString() {
		// Prefers the email address over the name, which is the reverse of getContactName.
		if (!getContactEmailId().equals(""))	return getContactEmailId();
		return getContactName();
	}
	
	private static Uri sAllContacts	=	ZDocsContract.Contacts.CONTENT_URI;
	
	public static List<Contact> getContacts(Context context) {
		ContentResolver contactsContentResolver = context.getContentResolver();
		// A null projection returns every column, and passing no selection returns every row.
		Cursor contactsCursor = contactsContentResolver.query(sAllContacts, null, null, null, "contact_type, contact_name");
		try {
			return Contact.listFromCursor(contactsCursor);
		} finally {
			// Runs even if mapping a row throws, so the cursor is always released.
			contactsCursor.close();
		}
	}
}
