/*
 * Shows the collaborators currently present in the workbook in a bottom-sheet list, and draws each
 * one's selection on the grid as a coloured selection box labelled with their name. Presence
 * states come from the view model's parser as INIT_LIST, ADD and REMOVE. userPresenceObserver
 * merges them into viewModel.userPresenceList and keeps upCsbMap, keyed by rsid, in step with the
 * boxes it adds to or removes from GridViewManager. The local user's own selection goes out
 * through sendOurPresence, called from the grid and tap listeners hooked up in attachListeners.
 * The dialog follows viewModel.showUserPresenceDialog, and its switch turns drawing of others'
 * presence on or off through viewModel.showUserPresence. init must run before show or any observer
 * callback, because it creates the map, the dialog and the adapter.
 */
package com.zoho.sheet.android.reader.feature.userpresence

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.dialogevents.UserPresenceDialogEvent
import com.zoho.sheet.android.reader.feature.grid.CellStyleUtil
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.model.user.UserPresence
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import com.zoho.sheet.android.zscomponents.textfield.RobotoTextView

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONObject

/**
 * This class show the list of users who are all accessing the sheet from various clients
 * **/
@ActivityScope
class CollaboratorPresenceView @Inject constructor(owner: LifecycleOwner, val viewModel: CollaboratorPresenceViewModel) : ZSBaseView<CollaboratorPresenceViewModel>(owner, viewModel) {

    /**
     * Content of the bottom sheet, inflated once in initView. Every dialog lookup, including the
     * theme recolouring, goes through this view.
     */
    lateinit var rootView: View
    lateinit var enableUpView : View
    lateinit var activeCollabTitle: View
    lateinit var activeUserListView : RecyclerView

    /**
     * Mirrors viewModel.showUserPresence. Its listener joins the collaboration or tears down every
     * drawn box.
     */
    lateinit var upSwitch: Switch
    @Inject
    lateinit var activity: AppCompatActivity
    @Inject
    lateinit var toolbarView: ToolbarView

    /**
     * Maps a collaborator's rsid to the grid box drawn for them. A key may hold null, which
     * addUser stores for a user seen on another sheet. addSelectionBox treats a null entry like a
     * missing one and creates a new box.
     */
    lateinit var upCsbMap : HashMap<String, CustomSelectionBox?>
    lateinit var adapter: ActiveUsersAdapter
    @Inject
    lateinit var gridViewManager: GridViewManager
    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    @Named("rid")
     lateinit var rid : StringBuffer
    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    /**
     * Created in initView and reused for every show. Dismissal and every list refresh first check
     * isAdded, so a dialog that is not showing is left untouched.
     */
    private var upDialog : BottomSheetDialog? =null

    /**
     * Reacts only to the dialog flag. Callers open or close the sheet by changing
     * viewModel.showUserPresenceDialog, as the menu click and dialog events do, and this method
     * then shows or dismisses it.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if(propertyId == BR.showUserPresenceDialog) {
            if(viewModel.showUserPresenceDialog) {
                show()
            } else {
                dimissDialog()
            }
        }
    }

    /**
     * The order is needed: the map must exist before any observer reaches createCsb, and initView
     * must build the dialog and adapter before show can run. The last check replays the current
     * flag, so a dialog that should already be open is shown.
     */
    override fun init() {
        upCsbMap = HashMap()
        initView()
        // Presence states from the parser are routed to userPresenceObserver, with the activity as
        // lifecycle owner.
        val userPresenceObservable = viewModel.userPresenceParser.userPresenceObservable
        userPresenceObservable.observe(activity, userPresenceObserver)
        if (viewModel.showUserPresenceDialog) {
            onPropertyChanged(null, BR.showUserPresenceDialog)
        }
    }

    @Receiver
    fun onDialogEventReceived(event: UserPresenceDialogEvent) {
        // Dialog events are ignored unless the dialog flag is set. Event type 0 reapplies theme
        // colours to the sheet and its visible rows. Type 1 clears the flag, which dismisses the
        // sheet through onPropertyChanged.
        if(viewModel.showUserPresenceDialog) {
            when(event.eventType) {
                0 -> {
                    initializeColors()
                }
                1 -> {
                    setCollabDialogVisibility(false)
                }
            }
        }
    }

    fun initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.zs_collaborator_presence_layout,null,false)
        // viewModel.removeOwnerPresence is also called when the adapter is constructed and after
        // each presence update while the dialog is showing.
        viewModel.removeOwnerPresence()
        upDialog = BottomSheetDialog()
        upDialog?.swipeDownToDismiss = true
        // Both height bounds come from dimension resources and are truncated to whole pixels by
        // toInt.
        upDialog?.minHeight = activity.resources.getDimension(R.dimen.insert_delete_layout_max_height).toInt()
        upDialog?.maxHeight = activity.resources.getDimension(R.dimen.user_presence_layout_max_height).toInt()
        // The dialog is set to retain its instance and carries a UserPresenceDialogEvent, the
        // event type that onDialogEventReceived handles.
        upDialog?.shouldRetainInstance(true)?.setContentView(rootView)?.setEventInstance(UserPresenceDialogEvent())
        val spreadSheetHolder = SpreadsheetHolder.getInstance()
        // The image cache object is taken from SpreadsheetHolder, so this view reads and fills the
        // same cache the holder keeps.
        viewModel.cachedImages = spreadSheetHolder.cachedImages
        initListener()
    }

    private fun initListener() {
        // The collaborators entry in the app bar menu opens the sheet by setting the flag, then
        // closes the overflow menu. If the entry is not found, no listener is attached.
        toolbarView.appbarMenuView.findViewById<View>(R.id.option_collaborators)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setCollabDialogVisibility(true)
                toolbarView.overflowMenu?.dismiss()
            }
        })
        enableUpView = rootView.findViewById(R.id.user_indication_layout);
        upSwitch = rootView.findViewById(R.id.user_indication_switch)
        activeCollabTitle = rootView.findViewById(R.id.active_collab_title)
        activeUserListView = rootView.findViewById(R.id.up_list)
        activeUserListView.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        activeUserListView.setItemAnimator(DefaultItemAnimator())
        setAdapter()
        upSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (viewModel.showUserPresence != isChecked) {
                viewModel.showUserPresence = isChecked
                // Turning the switch on asks the server for the current collaborators. Turning it
                // off removes every drawn box and empties the list.
                if (isChecked) {
                    JanalyticsEventUtil.addEvent("ENABLE_USER_PRESENCE","zsandroid_userpresence")
                    initUserPresence()
                } else {
                    JanalyticsEventUtil.addEvent("DISABLE_USER_PRESENCE","zsandroid_userpresence")
                    removeUserPresenceSelection()
                }
            }
        }
        upSwitch.isChecked = viewModel.showUserPresence
        // Tapping anywhere on the row flips the switch, which then goes through the listener
        // above.
        enableUpView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                upSwitch.isChecked = !upSwitch.isChecked
            }
        })
    }

    /**
     * Only a dialog that is currently added is dismissed, so calling this while the sheet is
     * closed does nothing.
     */
    internal fun dimissDialog() {
        if (upDialog != null && upDialog?.isAdded == true) {
            upDialog?.dismiss()
        }
    }

    private fun setAdapter() {
        // The adapter holds viewModel.userPresenceList itself, so changes to that list appear
        // after a notify call without rebuilding the adapter.
        adapter = ActiveUsersAdapter(activity, R.layout.zs_share_list, viewModel.userPresenceList)
        activeUserListView.setAdapter(adapter)
    }

    /**
     * Notifying right after show rebinds the rows with changes that arrived while the sheet was
     * closed, because the observers skip refreshing a dialog that is not added.
     */
    fun show() {
        upDialog?.show(activity.supportFragmentManager, CollaboratorPresenceView::class.java.simpleName)
        adapter.notifyDataSetChanged()
    }

    /**
     * Starts a photo download only for a known zuid that has no cached bitmap, at the avatar
     * dimension in pixels. fetchPhotoUsingZUIDTaskObserver handles completion and rebinds the
     * rows, so the letter label can be replaced by the photo.
     */
    private fun getCollaboratorDp(zuid : String?) {
        if (zuid != null && viewModel.cachedImages?.get(zuid) == null) {
            viewModel.fetchPhotoTaskObserver.observe(activity, fetchPhotoUsingZUIDTaskObserver)
            viewModel.fetchPhotoUsingZUID(zuid,activity.resources.getDimension(R.dimen.user_avatar_dimension).toInt())
        }
    }

    private fun getCollaboratorDp() {
        for (i in 0 until viewModel.userPresenceList.size) {
             try {
                if (i < viewModel.userPresenceList.size) {
                    val userPresence = viewModel.userPresenceList[i]
                    if (viewModel.cachedImages?.get(userPresence?.zuid) != null && userPresence?.zuid != null) {
                        viewModel.fetchPhotoTaskObserver.observe(activity, fetchPhotoUsingZUIDTaskObserver)
                        viewModel.fetchPhotoUsingZUID(userPresence.zuid!!,activity.resources.getDimension(R.dimen.user_avatar_dimension).toInt())
                    }
                }
            } catch(ex : Exception) {
                ZSLogger.LOGD("CollaboratorPresenceView", "getCollaboratorDp " + ex)
            }
        }
    }

    /**
     * Acts only on task status 1. It trims the shared image cache with trimToSize(2800), then
     * rebinds the rows if the dialog is showing.
     */
    private val fetchPhotoUsingZUIDTaskObserver = object : Observer<FetchPhotoUsingZUIDTask> {
        override fun onChanged(fetchPhotoUsingZUIDTask: FetchPhotoUsingZUIDTask) {
            if(fetchPhotoUsingZUIDTask != null && fetchPhotoUsingZUIDTask.taskStatus == 1) {
                viewModel?.cachedImages?.trimToSize(2800)
                notifyAdapter(); }
        }

    }

    /**
     * Nothing is stored or drawn while viewModel.showUserPresence is off. INIT_LIST adds or
     * removes a whole batch. REMOVE drops one entry matched by rsid or tabid. ADD replaces or
     * appends one entry and moves its box. After any state, an open dialog is refreshed.
     */
    private val userPresenceObserver = object : Observer<UserPresenceParser.UserPresenceState> {
        override fun onChanged(userPresenceState: UserPresenceParser.UserPresenceState) {
            if (viewModel.showUserPresence && userPresenceState?.state == UserPresenceParser.INIT_LIST) {
                val createCsbList = userPresenceState.createCsbList
                for (userPresence in createCsbList) {
                    // A box is requested only when both the rsid and the selection type are known.
                    // createCsb accepts a null box and then only measures the name.
                    val csb = if (userPresence.rsid != null && userPresence.selectiontypeUserpresence != null) addSelectionBox(userPresence.rsid!!, userPresence.selectiontypeUserpresence!!, null) else null
                    createCsb(csb, userPresence.collaboratorName, userPresence.rsid)
                    if (userPresenceState.isAdd) {
                        // foundClient counts the entries whose zuid differs from the incoming one,
                        // so it equals the list size only when no entry shares that zuid. Example:
                        // for list zuids [a, b], an incoming c gives 2 == 2 and is added, while an
                        // incoming a gives 1 and is skipped.
                        var foundClient  = 0
                        for (i in 0 until viewModel.userPresenceList.size) {
                            val obj = viewModel.userPresenceList[i]
                            if (obj?.zuid != userPresence.zuid) foundClient++
                        }

                        // Entries whose rsid is this device's tab id or raw client id are never
                        // listed.
                        if (!isSameClient(userPresence.rsid!!) && !viewModel.userPresenceList.contains(userPresence) &&foundClient == viewModel.userPresenceList.size) {
                            viewModel.userPresenceList.add(userPresence)
                            addUser(userPresence)
                        }
                    } else if (userPresenceState.isRemove) {
                        // For removal the test is inverted: it runs only when at least one entry
                        // shares the zuid. The list removal then matches by equality with the
                        // incoming object.
                        var foundClient  = 0
                        for (i in 0 until viewModel.userPresenceList.size) {
                            val obj = viewModel.userPresenceList[i]
                            if (obj?.zuid != userPresence.zuid) foundClient++
                        }
                        if (foundClient != viewModel.userPresenceList.size) {
                            removeUser(userPresence)
                            viewModel.userPresenceList.remove(userPresence)
                        }
                    }
                }
                if (userPresenceState.userColor != null) {
                    viewModel.userColorValue = userPresenceState.userColor
                }
            }
            if (viewModel.showUserPresence && userPresenceState?.state == UserPresenceParser.REMOVE) {
                val removeUserId: String?
                removeUserId = userPresenceState.removeUserId
                // The size is read once, and the loop breaks right after its single removal, so
                // the shrunken list is never indexed past its end.
                var i = 0
                val size = viewModel.userPresenceList.size
                while (i < size) {
                    val userPresence = viewModel.userPresenceList[i]
                    if (removeUserId == userPresence?.rsid || removeUserId == userPresence?.tabid) {
                        if (userPresence != null) removeUser(userPresence)
                        viewModel.userPresenceList.remove(userPresence)
                        break
                    }
                    i++
                }
                // The grid is repainted even when no entry matched.
                gridViewPresenter.updateGridPaint()
            }
            if (viewModel.showUserPresence && userPresenceState?.state == UserPresenceParser.ADD) {
                val addUser: UserPresence?
                addUser = userPresenceState.addUser
                // An entry with the same rsid but a different range is replaced by the incoming
                // object, its box is moved, and the loop ends. If the last index is reached and no
                // entry holds that rsid, the user is appended instead. Because the size is read
                // once, an appended entry is not visited again. With an empty list no iteration
                // runs, so this branch appends nothing.
                var i = 0
                val size = viewModel.userPresenceList.size
                while (i < size) {
                    val userPresence = viewModel.userPresenceList[i]
                    if (userPresence != null && addUser != null && addUser.rsid == userPresence.rsid && userPresenceState.addUserRange != userPresence.getRange()) {
                        viewModel.userPresenceList[i] = addUser
                        var csb = getCsb(addUser.rsid)
                        val addUserRange = userPresenceState.addUserRange

                        // A missing box, such as one dropped while the user was on another sheet,
                        // is created at the incoming range and registered before the type check
                        // below.
                        if (csb == null) {
                            csb = addSelectionBox(addUser.rsid!!, "UserPresenceSelection", WRangeImpl(addUser.upSheetId!!, addUser.startRow, addUser.startColumn, addUser.endRow, addUser.endCol))
                            createCsb(csb, addUser.collaboratorName, addUser.rsid)
                            getCsb(addUser.rsid)?.selectionBoxType = "UserPresenceSelection"
                            csb = getCsb(addUser.rsid)
                        }
                        // getCsb sets the tag to the rsid it was asked for, so the tag check holds
                        // for any box taken from the map under this rsid.
                        if (csb != null && (csb.selectionBoxType == "UserPresenceSelection" || csb.selectionBoxType == "UserPresenceEditSelection") && csb.tag == addUser.rsid) {
                            // The old box is removed before the range is updated. addUser then
                            // draws a new box at the updated coordinates.
                            removeUser(addUser)
                            if (addUserRange != null) {
                                viewModel.userPresenceList[i]?.updateRange(addUser.sheetName!!, addUserRange.startRow, addUserRange.startCol, addUserRange.endRow, addUserRange.endCol)
                            }
                            addUser(addUser)
                            break
                        }
                    }
                    // The append runs only on the last iteration and only when no entry already
                    // holds this rsid. A rsid belonging to this device is never appended.
                    if (addUser != null && i + 1 == viewModel.userPresenceList.size && viewModel.userPresenceList.none { it?.rsid == addUser.rsid }) {
                        if (!isSameClient(addUser.rsid!!)) {
                            createCsb(addSelectionBox(addUser.rsid!!, addUser.selectiontypeUserpresence!!, null), addUser.collaboratorName, addUser.rsid)
                            viewModel.userPresenceList.add(addUser)
                            addUser(addUser)
                        }
                    }
                    i++
                }
            }
            // Only an attached dialog is refreshed here. A closed one is refreshed by show.
            if (upDialog != null && upDialog?.isAdded == true) {
                viewModel.removeOwnerPresence()
                adapter.notifyDataSetChanged()
            }
        }
    }

    private val getCollaboratorsTaskObserver = object : Observer<GetWMSUsersTask> {
        override fun onChanged(task: GetWMSUsersTask) {
            // A result is parsed only for task status 1, request code 200 and a non-empty
            // response. The parsed list reaches the parser's observable. Parsing errors are
            // printed and dropped. Code -2 is only logged.
            if (task!!.getTaskStatus() == 1) {
                if (task.getResult()!!.requestCode == 200) {
                    if (task.getResult()!!.response != null) {
                        if (task.getResult()!!.response != null && task.getResult()!!.response!!.length != 0) {
                            try {
                                viewModel.userPresenceParser.parseInitList(JSONObject(task.getResult()!!.response))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else if (task.getResult()!!.requestCode == -2) {
                    ZSLogger.LOGD(CollaboratorPresenceView::class.java.simpleName, "exception ")
                }
            }
        }
    }

    /**
     * Logs every change of the send task and does nothing else.
     */
    private val sendPresenceTaskObserver = object : Observer<SendPresenceTask> {
        override fun onChanged(task: SendPresenceTask) {
            ZSLogger.LOGD(CollaboratorPresenceView::class.java.simpleName,"User presence Sent ")
        }
    }

    /**
     * The same isAdded guard as elsewhere: rows are rebound only while the sheet is on screen.
     */
    private fun notifyAdapter() {
        if (upDialog != null && upDialog?.isAdded == true) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun initializeColors() {
        // Above API 28 one fixed set of colour resources is used. At or below it, the stored
        // dark-theme flag chooses between a dark set and a light set.
        if(Build.VERSION.SDK_INT > 28) {
            setColor(rootView.context,
                    R.color.bottomsheet_background_new,
                    R.color.zs_text_color,
                    R.color.active_collab_background)
            listItemColor(R.color.zs_text_color,
                    R.color.secondary_text_color)
        }
        else {
            if (PreferencesUtil.getDarkThemeModeFlag(rootView.context)) {
                setColor(rootView.context,
                        R.color.bottomsheet_background_new_dark,
                        R.color.zs_white_color,
                        R.color.active_collab_background_dark)
                listItemColor(R.color.fab_material_white,
                        R.color.secondary_text_color_dark)
            } else {
                setColor(rootView.context,
                        R.color.fab_material_white,
                        R.color.zs_black_text_color,
                        R.color.active_collab_background_light)
                listItemColor(R.color.black,
                        R.color.secondary_text_color_light)
            }
        }
    }

    /**
     * Views are looked up again on each call. The local upSwitch is the switch's text label, not
     * the Switch field, and only its text colour changes.
     */
    private fun setColor(context:Context,bgColor:Int,txtColor:Int,headerbg:Int) {
        val upSwitch : TextView = rootView.findViewById(R.id.user_indication_text)
        val collabTitle : TextView =  rootView.findViewById(R.id.collab_title)
        val activeCollabTitle : TextView = rootView.findViewById(R.id.active_collab_title)
        rootView.setBackgroundColor(ContextCompat.getColor(context,bgColor))
        upSwitch.setTextColor(ContextCompat.getColor(context,txtColor))
        collabTitle.setTextColor(ContextCompat.getColor(context,txtColor))
        activeCollabTitle.setTextColor(ContextCompat.getColor(context,txtColor))
        collabTitle.setBackgroundColor(ContextCompat.getColor(context,headerbg))
        activeCollabTitle.setBackgroundColor(ContextCompat.getColor(context,headerbg))
    }

    /**
     * Only the rows attached to the RecyclerView right now are recoloured. Rows bound later get
     * their colours from onBindViewHolder, which applies the same API and theme rules.
     */
    private fun listItemColor(textColor : Int, secondaryTextColor: Int) {
        var activeUserListView : RecyclerView = rootView.findViewById(R.id.up_list)
            if(activeUserListView.getChildCount() > 0) {
                for(i in 0 until activeUserListView.getChildCount()) {
                    val nameTxt : RobotoTextView = activeUserListView.getChildAt(i).findViewById(R.id.name)
                    nameTxt.setTextColor(ContextCompat.getColor(rootView.context,textColor))
                    val emailTxt : RobotoTextView = activeUserListView.getChildAt(i).findViewById(R.id.email)
                    emailTxt.setTextColor(ContextCompat.getColor(rootView.context,secondaryTextColor))
                }
            }
    }

    /**
     * Sends only when a raw client id exists, the collaboration is joined, the workbook's editable
     * value is 1, a collab id is set and the accounts SDK has a current user. Any unmet condition
     * makes this call do nothing.
     */
    fun sendOurPresence(isInEditmode: Boolean) {
        if (UserDataContainer.getInstance().rawClientId != null && viewModel.workbook.isCollabJoined() && viewModel.workbook.isEditable() == 1 && viewModel.workbook.getCollabId() != null) {
            val iamoAuth2SDK = IAMOAuth2SDK.getInstance(activity)
            if (iamoAuth2SDK.currentUser != null) {
                viewModel.sendPresenceTaskObserver.observe(activity, sendPresenceTaskObserver)
                viewModel.sendOurPresence(isInEditmode)
            }
        }
    }

    /**
     * Redraws every listed collaborator's box, for example after the grid's selection boxes were
     * rebuilt.
     */
    fun refreshUserPresenceSelection() {
        refreshSelection()
    }

    /**
     * Only a signed-in user joins. The collaborator list then comes back through
     * getCollaboratorsTaskObserver.
     */
    private fun initUserPresence() {
        val iamOAuth2SDK = IAMOAuth2SDK.getInstance(activity)
        if(iamOAuth2SDK.isUserSignedIn) {
            viewModel.getWMSUsersTaskObserver.observe(activity, getCollaboratorsTaskObserver)
            viewModel.makeJoinCollaboratorReq()
        }
    }

    private fun removeUserPresenceSelection() {
        removeAllUserPresence()
    }

    /**
     * Boxes are removed before the list is cleared, because removeUser finds each box by that
     * entry's rsid.
     */
    private fun removeAllUserPresence() {
        val list = viewModel.userPresenceList
        for (i in 0 until list.size) {
            val userPresence = list[i]
            if (userPresence != null) removeUser(userPresence)
        }
        viewModel.userPresenceList.clear()
        if (upDialog != null && upDialog?.isAdded == true) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * An existing box for the rsid is reused. Otherwise GridViewManager creates one of the given
     * type, with a null range when called from the observers.
     */
    private fun addSelectionBox(rsid: String, selectionBoxType: String, range: Range<Any>?): CustomSelectionBox? {
        return if (upCsbMap[rsid] != null) upCsbMap[rsid] else gridViewManager.addSelectionBox(selectionBoxType, range)
    }

    private fun setCsb(rsid: String, csb: CustomSelectionBox?) {
        upCsbMap[rsid] = csb
    }

    /**
     * Reading has a side effect: a found box gets its tag set to the given rsid.
     */
    private fun getCsb(rsid: String?): CustomSelectionBox? {
        val csb = upCsbMap[rsid]
        if (rsid != null) csb?.tag = rsid
        return csb
    }

    /**
     * Sizes the name label drawn on the box and registers the box in upCsbMap as a
     * UserPresenceSelection under the rsid. With a null box nothing is stored. With a null rsid
     * the label is set but the box is not mapped.
     */
    fun createCsb(csb: CustomSelectionBox?, collaboratorName: String?, rsid: String?) {
        val upSheet = viewModel.workbook.activeSheet
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
        // Text size is 10 × device density × sheet zoom. Example: density 3 and zoom 1.0 give 30
        // px. With no active sheet the zoom is taken as 1.2, which gives 36 px.
        paint.textSize = 10 * SpreadsheetHolder.getInstance().deviceDensity * (upSheet?.zoom ?: 1.2f)
        paint.color = Color.WHITE
        val width = paint.measureText(collaboratorName)
        if (csb != null) {
            if (collaboratorName != null) csb.setUpCSbWidth(width, collaboratorName, paint)
            if (rsid != null) {
                csb.tag = rsid
                csb.selectionBoxType = "UserPresenceSelection"
                upCsbMap.put(rsid, csb)
            }
        }
    }

    /**
     * Does nothing while presence is off. Each entry's box is removed, its range is rebuilt from
     * the stored sheet name and coordinates, and addUser draws it again, so boxes follow the
     * current state of the sheets.
     */
    fun refreshSelection() {
        if (viewModel.showUserPresence) {
            for (i in 0 until viewModel.userPresenceList.size) {
                val userPresence = viewModel.userPresenceList[i]
                if (userPresence != null) {
                    removeUser(userPresence)
                    if (userPresence.sheetName != null) {
                        userPresence.updateRange(userPresence.sheetName!!, userPresence.startRow, userPresence.startColumn, userPresence.endRow, userPresence.endCol)
                    }
                    addUser(userPresence)
                }
            }
        }
    }

    /**
     * Only boxes of the two presence types are removed, so other selection boxes that share the
     * map key are left on the grid.
     */
    private fun removeUser(userPresence: UserPresence) {
        val csb = getCsb(userPresence.rsid)
        if (csb != null && (csb.selectionBoxType == "UserPresenceSelection" || csb.selectionBoxType == "UserPresenceEditSelection")) {
            gridViewManager.removeSelectionBox(csb)
            upCsbMap.remove(userPresence.rsid)
            gridViewPresenter.updateGridPaint()
        }
    }

    /**
     * Draws one collaborator, and only while presence is on. A user on another sheet is removed
     * instead. Otherwise the box is reused or created, coloured, given a fresh range id and placed
     * on the grid.
     */
    fun addUser(userPresence: UserPresence) {
        if (viewModel.showUserPresence) {
            // Missing sheet data, or an active sheet whose associated name is not the user's sheet
            // id, means the user must not be drawn here.
            if (userPresence.upSheetId == null || userPresence.getActiveSheet() == null || userPresence.getActiveSheet()!!.getAssociatedName() != userPresence.upSheetId) {
                removeUser(userPresence)
                // For a real sheet mismatch with a known range, null is stored for the rsid, so
                // the next addSelectionBox call creates a new box.
                if (userPresence.getActiveSheet() != null && userPresence.getActiveSheet()!!.getAssociatedName() != userPresence.upSheetId && userPresence.getRange() != null) {
                    if (userPresence.rsid != null) setCsb(userPresence.rsid!!, null)
                }
                gridViewPresenter.updateGridPaint()
                return
            }
            var csb = getCsb(userPresence.rsid)
            var range: Range<Any>? = null
            range = WRangeImpl(userPresence.upSheetId!!, userPresence.startRow, userPresence.startColumn, userPresence.endRow, userPresence.endCol)
            ZSLogger.LOGD(UserPresence::class.java.simpleName,"csb " + csb + "  " + range)
            if (csb == null) {
                csb = addSelectionBox(userPresence.rsid!!, userPresence.selectiontypeUserpresence!!, WRangeImpl(userPresence.upSheetId!!, userPresence.startRow, userPresence.startColumn, userPresence.endRow, userPresence.endCol))
                setCsb(userPresence.rsid!!, csb)
                createCsb(csb, userPresence.collaboratorName, userPresence.rsid)
            }
            if (CellStyleUtil.checkForStyle(userPresence.colorCode)) {
                csb?.setUserColor(GridUtils.parseColor(userPresence.colorCode))
            } else {
                csb?.setUserColor(GridUtils.parseColor("#ae3800"))
            }
            // Each call gives the range a new selection id, and the box's rangeId follows it.
            val sid = IDGenerator.get()
            range.property = SelectionProps(sid, "UserPresenceSelection", null)
            if (csb != null) csb.rangeId = (range.property as SelectionProps?)?.id
            if (userPresence.selectiontypeUserpresence != null && csb != null) {
                csb.selectionBoxType = userPresence.selectiontypeUserpresence!!
            }
            csb?.tag = userPresence.rsid
            // The argument order is rows first, then columns: startRow, endRow, startCol, endCol.
            csb?.updateSelectionBox(range.startRow, range.endRow, range.startCol, range.endCol)
            if (csb != null) gridViewManager.addSelectionBoxView(csb)
            gridViewPresenter.updateGridPaint()
        }
    }

    /**
     * True when the rsid equals the workbook's tab id or the raw client id. Example: with tab id
     * t1 and client id c1, both t1 and c1 return true and any other rsid returns false.
     */
    private fun isSameClient(rsid: String): Boolean {
        val workBook = viewModel.workbook
        var sameClient = false
        sameClient = if (workBook.tabId == null || workBook.tabId != rsid) {
            UserDataContainer.getInstance().rawClientId != null && UserDataContainer.getInstance().rawClientId == rsid
        } else true
        return sameClient
    }

    /**
     * Only sets the flag. onPropertyChanged does the actual showing or dismissing.
     */
    fun setCollabDialogVisibility(visibility: Boolean) {
        viewModel.showUserPresenceDialog = visibility
    }

    @Inject
    fun attachListeners(selectionView:SelectionView, gridLayoutCallbackView: GridLayoutCallbackView) {

        gridViewManager?.eventListener?.add(object : GridViewManager.GridViewManagerEvent() {
            override fun onSelectionBoxArrayUpdate(isInEditMode:Boolean,inFormulaEditMode:Boolean) {
                super.onSelectionBoxArrayUpdate(isInEditMode, inFormulaEditMode)
                // In formula edit mode neither the redraw nor the send happens. Presence is also
                // not sent for a remote workbook or while the range selector is visible.
                if(!inFormulaEditMode) {
                    refreshUserPresenceSelection()
                    if (!viewModel.workbook!!.isRemote() && !rangeSelectorMode.isVisible())
                        sendOurPresence(isInEditMode)
                }
            }
        });

        gridLayoutCallbackView?.onEditListener?.add(object : OnEditListener.AfterDoubleTap {
            override fun afterDoubleTap(chainCompleted: Boolean) {
                // A double tap is reported as editing. The tap, stop and range-update hooks below
                // report a plain selection.
                sendOurPresence(true)
            }
        });

        selectionView?.tapListener?.add(object : OnTapListener.AfterOnTap {
            override fun afterOnTap(it: Sheet, actCell: Range<SelectionProps>?, x: Float, y: Float, tempRange: Range<Any>?, isSelectionBoxHolderActive: Boolean, chainCompleted: Int, tappedCell: Range<SelectionProps>?, insertFormula: CustomSelectionBox?, event: MotionEvent?) {
                sendOurPresence(false)
            }
        });

        selectionView?.tapListener?.add(object : OnTapListener.AfterOnStop {
            override fun afterOnStop(xp0: Float, yp0: Float, sheet: Sheet, selBox: CustomSelectionBox?, actCell: Range<SelectionProps>?, fillCell: Boolean, event: MotionEvent?) {
                sendOurPresence(false)
            }
        });

        selectionView?.tapListener?.add(object : OnTapListener.AfterUpdateSelectionRange {
            override fun afterUpdateSelectionRange(actCell: Range<SelectionProps>?, rng: Range<Any>) {
                sendOurPresence(false)

            }
        });
    }

    /**
     * Rows bind from the list passed in, while getItemCount reads viewModel.userPresenceList.
     * setAdapter passes that same list, so the two stay in step.
     */
    inner class ActiveUsersAdapter(var context: Context, resource: Int, var list: List<UserPresence?>) : RecyclerView.Adapter<ActiveUsersAdapter.MyViewHolder>() {

        inner class MyViewHolder(upView: View) : RecyclerView.ViewHolder(upView) {
            lateinit var name: TextView
            lateinit var range: TextView
            lateinit var permission: ImageView
            lateinit var label: TextView
            lateinit var photo: DpView

            init {
                name = upView.findViewById(R.id.name)
                range = upView.findViewById(R.id.email)
                permission = upView.findViewById(R.id.permsn_icon)
                label = upView.findViewById(R.id.collab_name_label)
                // The permission icon is fixed at 48 × 48 pixels and shows the user's colour as a
                // tinted background.
                permission.layoutParams.width = 48
                permission.layoutParams.height = 48
                photo = upView.findViewById(R.id.collab_contact_photo)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.zs_share_list, viewGroup, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: ActiveUsersAdapter.MyViewHolder, pos: Int) {
                val userPresence : UserPresence? = list[pos]
                holder.name.text = userPresence?.collaboratorName
                if (userPresence?.getRange() != null) {
                    // The range line reads as the connector string, a space, then the sheet name
                    // and range joined by a dot. A user without a range gets empty text.
                    holder.range.text = context.getString(R.string.user_range_connector) + " " + userPresence?.sheetName + "." + userPresence?.getRange()
                } else {
                    holder.range.text = ""
                }
                // Rows whose colour code is the literal "#null" get only name and range text. The
                // icon, photo and click handler are cleared for them.
                if(!userPresence?.colorCode.equals("#null")) {
                    val color: Int
                    // The colour is chosen by the same rule addUser uses for the grid box, so a
                    // row's icon matches that user's box.
                    if (CellStyleUtil.checkForStyle(userPresence?.colorCode)) {
                        color = GridUtils.parseColor(userPresence?.colorCode)
                    } else {
                        color = GridUtils.parseColor("#ae3800")
                    }
                    var strokeDrawable = context.getDrawable(R.drawable.name_label)!!
                    strokeDrawable!!.setTint(color)
                    holder.permission.background = strokeDrawable
                    // Text colours follow the same API-level and dark-flag split as listItemColor.
                    if(Build.VERSION.SDK_INT > 28) {
                        holder.name.setTextColor(ContextCompat.getColor(context, R.color.zs_text_color))
                        holder.range.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color))
                    }
                    else {
                        if (PreferencesUtil.getDarkThemeModeFlag(context)) {
                            holder.name.setTextColor(ContextCompat.getColor(context, R.color.zs_white_color))
                            holder.range.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color_dark))
                        } else {
                            holder.name.setTextColor(ContextCompat.getColor(context, R.color.zs_black_text_color))
                            holder.range.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color_light))
                        }
                    }
                    // A cached photo replaces the letter label. Otherwise a fetch starts, and the
                    // row shows a letter until the fetch observer rebinds it.
                    if (userPresence?.zuid != null && (viewModel.cachedImages?.get(userPresence?.zuid) != null)) {
                        holder.label.visibility = View.GONE
                        holder.photo.visibility = View.VISIBLE
                        holder.photo.setBitmapImage(viewModel.cachedImages?.get(userPresence?.zuid))
                    } else {
                        getCollaboratorDp(userPresence?.zuid)
                        holder.label.visibility = View.VISIBLE
                        holder.photo.visibility = View.GONE
                        // The label is the first character of the name in upper case.
                        holder.label.text = userPresence?.collaboratorName?.toUpperCase()?.get(0).toString() + ""
                        // The label colour is looked up as a colour resource named after the
                        // lower-cased first character. A name starting with k looks up a resource
                        // named k. If none exists, the id is 0 and dark gray is kept.
                        var resId: Int = context.resources.getIdentifier(userPresence?.collaboratorName?.toLowerCase()?.get(0).toString() + "", "color", context.packageName)
                        var labelColor = ContextCompat.getColor(context, android.R.color.darker_gray)
                        if (resId != 0) {
                            try {
                                labelColor = ContextCompat.getColor(context, resId)
                            } catch (e: Exception) {
                                labelColor = ContextCompat.getColor(context, android.R.color.darker_gray)
                                ZSLogger.LOGD(CollaboratorPresenceView::class.java.simpleName, "Exception : " + e)
                            }
                        }
                        strokeDrawable = context.getDrawable(R.drawable.name_label)!!
                        strokeDrawable!!.setTint(labelColor)
                        holder.label.background = strokeDrawable
                    }
                    // Tapping a row with a range, while presence is on, moves the grid to that
                    // range on the sheet found by the user's sheet name, then closes the sheet.
                    holder.itemView.setOnClickListener {
                        if ((userPresence?.getRange() != null) && viewModel.showUserPresence) {
                            JanalyticsEventUtil.addEvent("USER_PRESENCE_NAVIGATION","zsandroid_userpresence")
                            var sheetId = viewModel.workbook.getSheetId(userPresence?.sheetName!!)
                            gridViewManager.goToRng(sheetId, userPresence.getRange() as Range<Any>,true)
                            dimissDialog()
                        }
                    }
                } else {
                    holder.permission.background = null
                    holder.label.visibility = View.GONE
                    holder.photo.visibility = View.GONE
                    holder.itemView.setOnClickListener(null)
                }
            }

        /**
         * Runs once when the adapter is built, before its first bind.
         */
        init {
            viewModel.removeOwnerPresence()
        }

        override fun getItemCount(): Int {
            return viewModel.userPresenceList.size
        }
    }
}
