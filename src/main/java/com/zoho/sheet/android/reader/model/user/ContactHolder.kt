/*
 * Collects contacts from three sources into two in-memory lists: a JSON string of fetched personal
 * or organisation contacts and the device's contact emails go into contacts, and device phone
 * numbers go into mobileNumberInfo. Each source sets its own flag once loaded, and
 * resetContactHolder clears both lists and all four flags. Duplicate emails are detected against
 * the contacts list of the holder exposed by UserDataContainer, not necessarily this instance.
 * Device lookups run synchronously through ContentResolver cursors and need the contacts read
 * permission.
 */
package com.zoho.sheet.android.reader.model.user

import android.content.ContentResolver
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.ContactsContract
import com.zoho.sheet.android.reader.data.UserDataContainer
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ContactHolder {

    /**
     * The four flags start false, become true after their load runs, and are cleared by
     * resetContactHolder; only this class sets them except through the two setter functions at the
     * end.
     */
    var isMobileContactsUpdated = false
        private set

    var isZohoContactupdated = false
        private set

    var isOrgContactUpdated = false
        private set

    var isMobileNumberInfoUpdated = false
        private set

    /**
     * CopyOnWriteArrayList lets iteration work on a snapshot while other threads add entries, and
     * provides addAllAbsent for updateContactInfo.
     */
    val contacts = CopyOnWriteArrayList<ContactInfo>()

    val mobileNumberInfo = ArrayList<ContactInfo>()

    fun  updateMobileContacts(resolver: ContentResolver) {
        getMobileContact(resolver)
    }

    fun updateMobileNumbers(resolver: ContentResolver) {
        getMobileNumbers(resolver)
    }

    /**
     * Null or empty input leaves lists and flags unchanged. On success the org flag or the
     * personal flag is set according to isOrg; a JSONException clears only the personal flag, even
     * for org input, and entries added before the failure stay in the list.
     */
    fun updateZohoContacts(zohoFetchContact: String?, isOrg: Boolean) {
        if (zohoFetchContact != null && zohoFetchContact.isNotEmpty()) {
            try {
                val contactArray = JSONObject(zohoFetchContact).getJSONArray("contacts")
                var contactArrayLength = contactArray.length()
                if (isOrg) {
                    // organisation contacts are limited to the first 1000 entries
                    contactArrayLength = minOf(1000, contactArrayLength)
                }
                // A contact without "first_name" keeps name null and so adds nothing, whatever
                // emails it has.
                for (i in 0 until contactArrayLength) {
                    val contactObj = contactArray.getJSONObject(i)
                    var name: String? = null
                    var email: String? = null
                    var zuid: String? = null
                    var emailObj: JSONArray? = null
                    if (contactObj.has("first_name")) {
                        name = contactObj.getString("first_name")
                    }
                    if (contactObj.has("emails")) {
                        emailObj = contactObj.getJSONArray("emails")
                    }
                    if (emailObj != null) {
                        val emailArrayLength = emailObj.length()
                        // isNewContact is reset for each email, so a matching email skips only that
                        // entry and the contact's remaining emails are still checked.
                        // email is not cleared between entries. An entry without an "email" key
                        // reuses the previous address, which then matches as a duplicate.
                        for (j in 0 until emailArrayLength) {
                            var isNewContact = true
                            val emailArray = emailObj.getJSONObject(j)
                            if (emailArray != null) {
                                if (emailArray.has("email")) {
                                    email = emailArray.getString("email")
                                }
                            }
                            // contact_id belongs to the contact, so every email of one contact
                            // gets the same zuid.
                            if (contactObj.has("contact_id")) {
                                zuid = contactObj.getString("contact_id")
                            }
                            if (email != null && name != null) {
                                // Entries added earlier in this loop are caught here only when
                                // this holder is the one UserDataContainer exposes.
                                for (contact in UserDataContainer.getInstance().contactHolder.contacts) {
                                    if (contact.email.equals(email)) {
                                        isNewContact = false
                                        break
                                    }
                                }
                                if (isNewContact) {
                                    // Both branches build the same ContactInfo, so a contact
                                    // without "contact_id" is added with a null zuid.
                                    if (zuid != null)
                                        // The initial is the first character of the upper-cased
                                        // name, e.g. "alice" gives "A". An empty first_name gives
                                        // an empty initial.
                                        contacts.add(
                                            ContactInfo(
                                                name, email, name.toUpperCase().take(1), null,
                                                zuid, isOrg
                                            )
                                        )
                                    else {
                                        contacts.add(
                                            ContactInfo(
                                                name, email, name.toUpperCase().take(1), null,
                                                zuid, isOrg
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                if (isOrg) {
                    isOrgContactUpdated = true
                } else {
                    isZohoContactupdated = true
                }
            } catch (e: JSONException) {
                isZohoContactupdated = false
                e.printStackTrace()
            }
        }
    }

    /**
     * Walks every device contact, runs a second query for that contact's email rows, and adds one
     * entry per contact that has an email not already present. The flag is set even when the
     * contacts query returns null, and the shared contacts list is returned.
     */
    private fun getMobileContact(resolver: ContentResolver): CopyOnWriteArrayList<ContactInfo> {
        var cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        var contactInfo: ContactInfo
        if (cursor != null) {
            while(cursor.moveToNext()) {
                //  Retrieve Display Name
                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                var contactCursor = resolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID+" = ? ", arrayOf<String>(id), null
                )
                var email: String? = null
                if (contactCursor != null) {
                    // Each row overwrites email, so only the last row is kept; a contact with rows
                    // a@x and b@x is stored as b@x.
                    while (contactCursor.moveToNext()) {
                        email = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                    }
                    // The photo is opened and decoded before the duplicate check, so it is read
                    // even for contacts that end up skipped.
                    val uri = ContactsContract.Contacts.openContactPhotoInputStream(resolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id.toInt().toLong()))
                    var image: Bitmap? = null
                    if (uri != null) {
                        image = BitmapFactory.decodeStream(uri)
                    }
                    var isNewContact = true
                    for (contact in UserDataContainer.getInstance().contactHolder.contacts) {
                        if (contact.email.equals(email)) {
                            isNewContact = false
                            break
                        }
                    }
                    if (email != null && isNewContact) {
                        // The initial is the first character of the upper-cased display name, e.g.
                        // "bob" gives "B".
                        contactInfo =
                            ContactInfo(name, email, name.toUpperCase()[0].toString() + "", image, null, false)
                        contacts.add(contactInfo)
                    }
                    // This close runs only when the email query returned a cursor.
                    contactCursor.close()
                }
            }
            cursor.close()
        }
        isMobileContactsUpdated = true
        return contacts
    }

    /**
     * Walks every device contact, queries its phone rows, and adds one entry per contact that has
     * a number. No duplicate check is made, so each call appends again until resetContactHolder
     * clears the list.
     */
    private fun getMobileNumbers(resolver: ContentResolver): ArrayList<ContactInfo> {
        var cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        var contactInfo: ContactInfo
        if (cursor != null) {
            while(cursor.moveToNext()) {
                //  Retrieve Display Name
                var displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                var contactCursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ? ", arrayOf<String>(id), null
                )
                var number: String? = null
                if (contactCursor != null) {
                    while (contactCursor.moveToNext()) {
                        // Each row overwrites both the number and the display name, so the values
                        // of the last phone row are used.
                        number = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        displayName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    }
                    val uri = ContactsContract.Contacts.openContactPhotoInputStream(resolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id.toInt().toLong()))
                    var image: Bitmap? = null
                    // The number goes where the email-based loaders put the email, with a decoded
                    // photo when the contact has one and null otherwise.
                    if (number != null) {
                        if (uri != null) {
                            image = BitmapFactory.decodeStream(uri)
                            contactInfo =
                                ContactInfo(
                                    displayName,
                                    number,
                                    displayName.toUpperCase()[0].toString() + "",
                                    image,
                                    null,
                                    false
                                )
                            mobileNumberInfo.add(contactInfo)
                        } else {
                            contactInfo =
                                ContactInfo(
                                    displayName,
                                    number,
                                    displayName.toUpperCase()[0].toString() + "",
                                    null,
                                    null,
                                    false
                                )
                            mobileNumberInfo.add(contactInfo)
                        }
                    }
                    contactCursor.close()
                }
            }
            cursor.close()
        }
        isMobileNumberInfoUpdated = true
        return mobileNumberInfo
    }

    /**
     * Clears everything from all three loaders, so the next updates rebuild both lists from
     * scratch.
     */
    fun resetContactHolder() {
        isMobileNumberInfoUpdated = false
        isMobileContactsUpdated = false
        isOrgContactUpdated = false
        isZohoContactupdated = false
        this.contacts.clear()
        this.mobileNumberInfo.clear()
    }

    /**
     * addAllAbsent appends only elements not already in the list by their equals, keeping existing
     * entries and order.
     */
    fun updateContactInfo(localContact: CopyOnWriteArrayList<ContactInfo>) {
        this.contacts.addAllAbsent(localContact)
    }

    /**
     * Public counterpart of the private setter, letting other code set the organisation flag
     * without loading contacts.
     */
    fun setIsOrgContactUpdated(isOrgContactUpdated: Boolean){
        this.isOrgContactUpdated = isOrgContactUpdated
    }

    /**
     * Same for the personal flag, which updateZohoContacts sets on success and clears on a JSON
     * error.
     */
    fun setIsZohoContactupdated(isZohoContactupdated: Boolean){
        this.isZohoContactupdated = isZohoContactupdated
    }

}
