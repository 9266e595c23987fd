/*
 * Holds one shared instance, created lazily by getInstance, with the collaborator list, link,
 * co-owner flag, user-presence entries and image request status keyed by user id. reset clears
 * most state and drops the shared instance, so the next getInstance builds a new holder;
 * showUserPresence and the presence list are cleared only by resetUserPresence or a new instance.
 */
package com.zoho.sheet.android.reader.model.user

import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo

class CollaboratorHolder {

    var collaboratorList = ArrayList<CollaboratorInfo>()
    var link: String? = null
    var isCoOwner = false
    var showUserPresence = false
    var userPresenceArrayList: MutableList<UserPresence> = ArrayList()

    var imageRequestStatus: HashMap<String, String> = HashMap()

    fun reset() {
        link = null
        isCoOwner = false
        collaboratorList.clear()
        // References obtained before this line keep pointing at the old, cleared object.
        ourInstance = null
        imageRequestStatus.clear()
    }

    fun resetUserPresence() {
        userPresenceArrayList.clear()
    }

    companion object {
        private var ourInstance: CollaboratorHolder? = null

        fun getInstance(): CollaboratorHolder {
            if (ourInstance == null) {
                ourInstance = CollaboratorHolder()
            }
            return ourInstance!!
        }
    }

    fun removeImageRequestStatus(zuid: String) {
        imageRequestStatus.remove(zuid)
    }
}
