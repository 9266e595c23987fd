/*
 * Looks up the device contact that matches a phone number and returns its display name and a
 * lookup URI for opening that contact. A caller calls create first to store the resource, then
 * subscribe, which stores the subscriber and starts the query. Subscribing first would read the
 * uninitialised lateinit resource and throw. The query runs in a coroutine that starts on the main
 * dispatcher and switches to the IO dispatcher. onComplete is called from inside that IO block, so
 * it runs off the main thread.
 */
package com.zoho.sheet.android.reader.service.offline.call

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadContactNameService : AbstractBaseService<LoadContactNameService.LoadContactNameServiceSubscription>(), BaseService<LoadContactNameService.LoadContactNameServiceResource> {
    /**
     * Lazy, so the scope is built on the first subscribe; each later subscribe launches another
     * coroutine in this same scope.
     */
    private val coroutineScope by lazy { CoroutineScope(Dispatchers.Main) }
    lateinit var resource: LoadContactNameServiceResource

    override fun subscribe(subscription: LoadContactNameServiceSubscription): LoadContactNameService {
        this.subscriber = subscription
        doTaskInBackground()
        return this
    }

    private fun doTaskInBackground() {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                val contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(resource.getPhoneNumber()))
                val projection = arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup.DISPLAY_NAME)
                var contactName: String? = null
                var contactUriToEditContact : Uri? = null
                val cursor = resource.context().contentResolver.query(contactUri, projection, null, null, null)
                // A null cursor and a zero-row cursor both leave the name and edit URI null; when
                // several contacts share the number, only the first row is read.
                if(cursor == null || cursor.count == 0) {
                    ZSLogger.LOGD(LoadContactNameService::class.java.simpleName, "doInBackground false $contactUri")
                }else if (cursor.moveToFirst()) {
                    ZSLogger.LOGD(LoadContactNameService::class.java.simpleName, "doInBackground true $contactUri")
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    val key = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY))
                    val contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID))

                    // Combines the row id and lookup key into a contact lookup URI, which the
                    // subscriber receives as contactToEditUri.
                    contactUriToEditContact = ContactsContract.Contacts.getLookupUri(contactId, key)
                }
                // Runs after both branches, so the cursor is closed before the result is built;
                // the safe call covers the null case.
                cursor?.close()

                val result = object : LoadContactNameServiceResult() {
                    // The code is 0 whether or not a contact was found, so callers can tell the
                    // cases apart only by a null contactName.
                    override fun getResultCode(): Int = 0
                }
                result.contactName = contactName
                result.contactToEditUri = contactUriToEditContact
                subscriber!!.onComplete(result)
            }
        }
    }

    override fun create(data: LoadContactNameServiceResource): LoadContactNameService {
        this.resource = data
        return this
    }

    abstract class LoadContactNameServiceSubscription : AbstractBaseService.Subscription<LoadContactNameServiceResult>() {
        abstract fun onComplete(serviceResult: LoadContactNameServiceResult)
    }

    abstract class LoadContactNameServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun context(): Context
        abstract fun getPhoneNumber(): String
    }

    abstract class LoadContactNameServiceResult : AbstractBaseService.ServiceResult() {
        var contactName : String? = null
        var contactToEditUri : Uri? = null
        abstract override fun getResultCode(): Int
    }
}
