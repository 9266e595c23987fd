/*
 * Holds the collaborator presence state for a workbook view and sends the tasks that exchange it
 * with the server. Its three task observers are built by an injected method that runs after field
 * injection, because each observer wraps an injected task. Each request method then prepares task
 * data through an observer and dispatches it. The outgoing data reads the workbook, the shared
 * user container and the sign-in SDK only when the task asks for each value. A shared
 * request-status map makes sure each user's photo is requested only once.
 */
package com.zoho.sheet.android.reader.feature.userpresence

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.model.user.UserPresence
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class CollaboratorPresenceViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var getWMSUsersTask: GetWMSUsersTask

    @Inject
    lateinit var fetchPhotoUsingZUIDTask: FetchPhotoUsingZUIDTask

    @Inject
    lateinit var sendPresenceTask: SendPresenceTask

    var showUserPresence: Boolean = false

    @Bindable
    var showUserPresenceDialog = false
        set(value) {
            field = value
            // Tells data binding that the value changed, so a bound dialog shows or hides right
            // away.
            notifyPropertyChanged(BR.showUserPresenceDialog)
        }

    var userColorValue: String? = null

    @Inject
    lateinit var userPresenceParser: UserPresenceParser

    /**
     * Entries may be null, and removeOwnerPresence passes over the null ones.
     */
    var userPresenceList = arrayListOf<UserPresence?>()

    lateinit var getWMSUsersTaskObserver: TaskObserver<GetWMSUsersTask>

    lateinit var sendPresenceTaskObserver: TaskObserver<SendPresenceTask>

    lateinit var fetchPhotoTaskObserver: TaskObserver<FetchPhotoUsingZUIDTask>

    init {
        ZSLogger.LOGD("CollaboratorPresenceViewModel", "CollaboratorPresenceViewModel ")
    }

    /**
     * The injector calls this after it sets the lateinit tasks, so every task exists here. Until
     * this runs, the observers are uninitialized, and reading one throws.
     */
    @Inject
    fun initTaskObserver(){
        sendPresenceTaskObserver = TaskObserver(sendPresenceTask)
        fetchPhotoTaskObserver = TaskObserver(fetchPhotoUsingZUIDTask)
        getWMSUsersTaskObserver = TaskObserver(getWMSUsersTask)
    }

    /**
     * Removes every entry whose rsid equals this client's raw client id. For example, [A, me, me,
     * B] becomes [A, B]. Without the decrement, the second "me" would move into the checked slot
     * and be skipped.
     */
    fun removeOwnerPresence() {
        var i = 0
        while (i < userPresenceList.size) {
            if (userPresenceList.get(i) != null && (userPresenceList.get(i)?.rsid == UserDataContainer.getInstance().rawClientId)) {
                userPresenceList.remove(userPresenceList.get(i))
                // stay on the same index after the list shrank
                i--
            }
            i++
        }
    }

    var cachedImages: LruCache<String, Bitmap>? = null


    /**
     * If the zuid is already in the map, the method returns and sends no request.
     */
    fun fetchPhotoUsingZUID(zuid: String, imagesize: Int) {
        var imageRequestStatus: HashMap<String, String> =
            CollaboratorHolder.getInstance().imageRequestStatus
        if (!imageRequestStatus.containsKey(zuid)) {
            fetchPhotoTaskObserver.value?.prepare(object : FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskData() {

                override fun zuid(): String = zuid

                override fun imageSize(): Int = imagesize

            })?.dispatch()
            // mark the photo as requested so it is fetched only once
            imageRequestStatus.put(zuid, "1")
            // Writes the map back to the shared holder, so later calls from any screen see the
            // mark.
            CollaboratorHolder.getInstance().imageRequestStatus = imageRequestStatus
        }

    }

    /**
     * Asks for the users present on the workbook's resource; the data carries only the offline
     * flag, resource id and context.
     */
    fun makeJoinCollaboratorReq() {
        getWMSUsersTaskObserver.value?.prepare(GetWMSUsersTaskData())?.dispatch()
    }

    fun sendOurPresence(isInEditMode: Boolean) {
        // The edit-mode flag goes into the task data unchanged.
        sendPresenceTaskObserver.value?.prepare(SendPresenceTaskData(isInEditMode))?.dispatch()
    }

    /**
     * Each getter reads the workbook again when called, so the task sees the active sheet and
     * range as they are when it runs, not when the data was built.
     */
    private inner class SendPresenceTaskData(private var inEditMode: Boolean): SendPresenceTask.SendPresenceTaskData() {

        override fun supportOffline(): Boolean = workbook.isOffline()

        override fun getRid(): String = workbook.resourceId

        override fun getRawClientId(): String = UserDataContainer.getInstance().rawClientId

        override fun getSheetName(): String? = workbook?.activeSheet?.name

        override fun getActiveRange(): Range<*>? = workbook.activeSheet?.activeInfo?.activeRange

        /**
         * Returns an empty name when no user is signed in.
         */
        override fun getDisplayName(): String =
            if (IAMOAuth2SDK.getInstance(applicationContext).currentUser != null)
                IAMOAuth2SDK.getInstance(applicationContext).currentUser.displayName else ""

        override fun getUserZuid(): String = UserDataContainer.getInstance().userZuid

        /**
         * Uses userColorValue when it is set and otherwise falls back to a fixed default hex
         * color.
         */
        override fun getUserColor(): String {
            if (userColorValue != null) {
                return userColorValue as String
            } else return "ae3800"
        }

        override fun isInEditMode(): Boolean = inEditMode

        override fun getTabId(): String = workbook.tabId

        override fun getSheetId(): String? = workbook.activeSheet?.associatedName

        override fun getCollabId(): String = workbook.collabId

        override fun getContext(): Context = applicationContext

        /**
         * Needs an active sheet and throws a NullPointerException without one. getSheetName and
         * getSheetId return null in that case instead.
         */
        override fun activeSheetInfo(): ActiveInfo = workbook.activeSheet!!.activeInfo


    }

    private inner class GetWMSUsersTaskData :GetWMSUsersTask.GetWMSUsersTaskData() {

        override fun supportOffline(): Boolean = workbook.isOffline()

        override fun getResourceId(): String  =  workbook.resourceId

        override fun getContext(): Context  = applicationContext

    }

}
