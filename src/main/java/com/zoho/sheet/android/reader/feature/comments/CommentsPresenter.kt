/*
 * Runs the reader's comments panel: it binds the panel's views, shows or hides the panel when the
 * view model reports BR.commentViewVisible, and switches the adapter between a filtered list
 * (layout type 2) and a single-comment detail view (layout type 3). On tablets the panel slides in
 * from the right at a fixed width; otherwise it grows up from the bottom through height animators
 * and can be flung to full height or back down. State shared across methods lives in the view
 * model: pagePosition, currentlySelectedType (0 all, 1 resolved, 2 unresolved), adapterLayoutType,
 * replyDiscussionDetails, the saved scroll row and the full-view flag. The injected inflate method
 * must have run before init or any other call, because nearly every method reads views and
 * animations set there.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.FilterCommentsDialogEvent
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.utils.gone
import com.zoho.sheet.android.utils.isVisible
import com.zoho.sheet.android.utils.visible
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SimpleAnimatorListener
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import javax.inject.Inject
import javax.inject.Named

/**
 * Presenter and adapter item-click handler in one; subclasses can swap the util and adapter
 * through initUtil and initializeAdapter and extend the open show, restore and click paths.
 */
@ReaderViewScope
open class CommentsPresenter @Inject constructor(lifecycleOwner: LifecycleOwner, private val viewModel: CommentsViewModel) : ZSBaseView<CommentsViewModel>(lifecycleOwner, viewModel),
    CommentsAdapter.ItemClick {
    /**
     * Typed as the interface, but the default initializeAdapter stores a CommentsAdapter and casts
     * back to it, so an override must keep whatever it stores compatible with the calls made here.
     */
    protected lateinit var commentsAdapter: CommentsAdapterInterface
    lateinit var recyclerView: RecyclerView
    lateinit var rootView: ConstraintLayout
    private lateinit var backView :View

    protected lateinit var commentsUtil: CommentsUtil
    private var closeComments: View? = null

    lateinit var commentBottomBar: View
    private lateinit var commentFilterTypeText: TextView
    private lateinit var commentFilteredTypeText: TextView

    private lateinit var slideIn: Animation
    private lateinit var slideOut: Animation
    protected lateinit var fadeIn: Animation
    private lateinit var gestureDetector: GestureDetector

    @Inject
    lateinit var sheetListView: SheetListView
    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject
    lateinit var formulaBarEnabled: FormulaBarEnabled
    @Inject
    lateinit var fullScreenMode: FullscreenMode
    @Inject
    lateinit var toolbarView: ToolbarView
    @Inject
    lateinit var gridViewPresenter: GridViewPresenter
    @Inject
    lateinit var olePresenter: OlePresenter

    private var sortByLayout: View? = null
    /**
     * Measured height of the activity_main layout; it is read again before every fling or
     * full-view resize, because the value taken in inflate is only as current as the last measure
     * pass.
     */
    private var parentHeight = 0

    @Inject
    lateinit var activity:AppCompatActivity

    /**
     * Resizes the panel between full parent height and the dialog height on a fling; pushUp opens
     * the panel from height 0 and pushDown closes it to 0. All three get 200 ms in inflate, the
     * same delay used by the handlers in hideComments and dispatchBackPress.
     */
    private val valueAnimator = ValueAnimator()
    private val pushUp = ValueAnimator()
    private val pushDown = ValueAnimator()
    /**
     * Kept so onCommentClick can save the first visible row and dispatchBackPress can scroll back
     * to it.
     */
    private var reccylerViewLayoutManager: LinearLayoutManager? = null

    /**
     * Called from inflate before initializeAdapter, which passes commentsUtil to the adapter, so
     * this must be set first.
     */
    protected open fun initUtil(){
        commentsUtil = CommentsUtil(rid, activity)
    }


    @Inject
    @field:Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Runs during injection and wires the whole panel: views, animations, gesture detector, util,
     * animators, click listeners, recycler, adapter, bottom bar, tablet sort popup and radio tint
     * list, in that order.
     */
    @Inject
    open fun inflate(){
        rootView = activity.findViewById<ConstraintLayout>(R.id.display_comment_layout)
        slideIn = AnimationUtils.loadAnimation(activity, R.anim.zs_slide_right_in)
        slideOut = AnimationUtils.loadAnimation(activity, R.anim.zs_slide_right_out)
        fadeIn = AnimationUtils.loadAnimation(activity, R.anim.zs_fade_in)
        val customGestureDetector = GestureListener()
        gestureDetector = GestureDetector(activity, customGestureDetector)
        initUtil()
        val parentView = activity.findViewById<RelativeLayout>(R.id.activity_main)
        // Gives 0 if the parent has not been measured yet, which is why later code measures again.
        parentHeight = parentView.measuredHeight
        backView = rootView.findViewById(R.id.detailed_cmt_back)
        commentBottomBar = rootView.findViewById(R.id.comment_bottom_bar)
        commentFilterTypeText = rootView.findViewById(R.id.comment_filter_type_text)
        commentFilteredTypeText = rootView.findViewById(R.id.filtered_type_text)
        closeComments = rootView.findViewById(R.id.comment_close)
        valueAnimator.duration = 200
        pushUp.duration = 200
        pushDown.duration = 200
        // Each frame writes the animated int straight into the panel's layout height and asks for
        // a new layout, so the panel visibly grows.
        pushUp.addUpdateListener { animator ->
            val layoutParams = rootView.layoutParams
            layoutParams.height = animator.animatedValue as Int
            ZSLogger.LOGD("CommentsPresenter","addUpdateListener called " + animator.animatedValue)
            rootView.requestLayout()
        }
        pushUp.addListener(object : SimpleAnimatorListener() {
            // Made visible at the start so the growth from 0 can be seen.
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                rootView.visible()
            }

            // Once open, the app bar is collapsed to 0, or to the input-bar height when the
            // formula bar is shown and fullscreen mode is not.
            override fun onAnimationEnd(animation: Animator) {
                var appbarheight = 0
                if(formulaBarEnabled.isVisible() && !fullScreenMode.isVisible())
                    appbarheight = activity.resources.getDimension(R.dimen.toolbar_gone_input_bar_visible).toInt()
                toolbarView.setAppbarHeight(appbarheight)
                toolbarView.animateAppBar(appbarheight,true)
                ZSLogger.LOGD("CommentsPresenter","onAnimationEnd animation end called "+rootView.isVisible()+" "+rootView.visibility)
            }
        })

        // Same per-frame height update as pushUp; hideComments makes the view gone after the
        // shrink.
        pushDown.addUpdateListener { animator ->
            val layoutParams = rootView.layoutParams
            layoutParams.height = animator.animatedValue as Int
            rootView.requestLayout()
        }
        registerListener()
        recyclerView = rootView.findViewById(R.id.comments_recycler_view)
        reccylerViewLayoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = reccylerViewLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)

        initializeAdapter()
        initBottomBarListener()
        initSortByPopup()

        // Tint for the tablet sort radio buttons: checked is always green; unchecked uses the tint
        // color above API 28 (P), white in dark theme on older versions, and black otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            val colors = intArrayOf(ContextCompat.getColor(activity, R.color.zsgreen), ContextCompat.getColor(activity, R.color.tint))
            myList = ColorStateList(states, colors)
        }else if (PreferencesUtil.getDarkThemeModeFlag(activity)){
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            val colors = intArrayOf(ContextCompat.getColor(activity, R.color.zsgreen), ContextCompat.getColor(activity, R.color.white))
            myList = ColorStateList(states, colors)
        }
        else{
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            val colors = intArrayOf(ContextCompat.getColor(activity, R.color.zsgreen), ContextCompat.getColor(activity, R.color.black))
            myList = ColorStateList(states, colors)
        }
    }

    /**
     * Set in every branch of inflate, so it is ready whenever the sort popup is shown.
     */
    lateinit var myList: ColorStateList

    /**
     * Reacts only to BR.commentViewVisible; onRestoreState also calls this directly with that id
     * to replay a stored visible state.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        ZSLogger.LOGD("CMTS:", "comments presenter onProperty:" + propertyId)
        if (propertyId == BR.commentViewVisible) {
            if (viewModel.getCommentViewVisible()) show() else hideComments()
        }
    }

    /**
     * Also run during injection: ties the panel to sheet renames and sheet switches and to the
     * toolbar's more-options menu.
     */
    @Inject
    fun injectListeners(){
        sheetListView.eventListeners.add(object: SheetListView.SheetListEventListener() {
            override fun onSheetRenamed(newName: String?, sheetId: String) {
                if(newName != null) {
                    updateRangeUponSheetRename(newName, sheetId)
                }
            }

            // On tablets the side panel is closed before the sheet changes; on phones it stays.
            override fun onPreSwitchRequest() {
                if(isTablet()) {
                    setVisibility(false)
                }
            }
        })

        toolbarView.eventListeners.add(object : ToolbarView.ToolbarEventListener() {
            override fun onToolbarOptionClick(itemId: Int) {
                super.onToolbarOptionClick(itemId)
                // The comments entry is disabled and dimmed to 0.38 alpha when an embedded object
                // was last clicked and the main cell selection box is not visible, i.e. no cell
                // range is selected; otherwise it is enabled at full alpha.
                if (itemId == R.id.more_options_touch) {
                    val commentsView = toolbarView.appbarMenuView?.findViewById<RelativeLayout>(R.id.comments)
                    val rngSelectionBox = gridViewPresenter?.getMainSelectionBox()
                    if (olePresenter.lastClickedObject != null && rngSelectionBox != null && rngSelectionBox.visibility != View.VISIBLE) {
                        toggleAppbarElements(commentsView, false,0.38.toFloat())
                    } else {
                        toggleAppbarElements(commentsView, true, 1.toFloat())
                    }
                }
            }
        })
    }

    /**
     * Runs after injection, so views and the adapter already exist when the stored state is
     * replayed.
     */
    override fun init() {
        ZSLogger.LOGD("AddComments","init : toolbarView : $toolbarView menu :  ${toolbarView.appbarMenuView}  view : ${toolbarView.appbarMenuView?.findViewById<View>(R.id.comments)}")
        onRestoreState()
    }

    /**
     * A null view, such as a menu not yet inflated, is skipped.
     */
    private fun toggleAppbarElements(view: View?, enable: Boolean, alpha: Float) {
        if (view != null) {
            view.isEnabled = enable
            view.alpha = alpha
        }
    }

    /**
     * The back arrow goes through dispatchBackPress, which returns to the list from the detail
     * view or hides the panel from the list; the close button always hides.
     */
    private fun registerListener() {
        backView.setOnClickListener { dispatchBackPress(false) }
        rootView.findViewById<FrameLayout>(R.id.filter_comments).setOnClickListener { v -> showFilterCommentsDialog(rootView.findViewById(R.id.filter_comments)) }
        rootView.findViewById<LinearLayout>(R.id.detailed_filter_comments_parent).setOnClickListener { v -> showFilterCommentsDialog(rootView.findViewById(R.id.detailed_filter_comments_parent)) }
        closeComments?.setOnClickListener { v -> setVisibility(false) }
        val fullViewIcon = rootView.findViewById<FrameLayout>(R.id.full_view_icon)
        if (fullViewIcon != null) {
            // Touches on the full-view handle go to the gesture detector, whose onFling resizes or
            // closes the panel.
            fullViewIcon.setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event) }
        }
    }

    /**
     * Registers this presenter both as the adapter's item-click target and as its listener.
     */
    protected open fun initializeAdapter() {
        commentsAdapter = CommentsAdapter(rid, this, activity, viewModel, recyclerView, commentsUtil, rootView)
        recyclerView.adapter = commentsAdapter as CommentsAdapter
        (commentsAdapter as CommentsAdapter).setListener(this)
    }

    private fun initBottomBarListener() {

        // Moves back one comment unless already at position 0; a null position stays null, and
        // updateOnNavigation then does nothing. Example: at position 3 it goes to 2 and the page
        // text reads 3 of N.
        commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).setOnClickListener {
            JanalyticsEventUtil.addEvent("NAVIGATE_COMMENT", "zsandroid_comment_actions")
            val currentlySelectedList: ArrayList<String> = viewModel.getCurrentlySelectedList()
            val currentPos = viewModel.pagePosition
            if (currentPos == null || currentPos - 1 != -1) {
                viewModel.pagePosition = if(null != viewModel.pagePosition)viewModel.pagePosition?.minus(1) else null
                updateOnNavigation(currentlySelectedList)
            }
        }

        commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).setOnClickListener {
            JanalyticsEventUtil.addEvent("NAVIGATE_COMMENT", "zsandroid_comment_actions")
            val currentlySelectedList: ArrayList<String> = viewModel.getCurrentlySelectedList()
            // Needs a non-null position: the !! throws if no comment was opened. It advances only
            // while pos + 1 < size, so with 5 comments position 4 is the last.
            val currentPos = viewModel.pagePosition!!
            if (currentPos + 1 < currentlySelectedList.size) {
                viewModel.pagePosition = if(null != viewModel.pagePosition)viewModel.pagePosition?.plus(1) else null
                updateOnNavigation(currentlySelectedList)
            }
        }

    }

    /**
     * Refreshes the comment map from the view model, then rebuilds the list and title with the
     * current filter; show calls this on every call.
     */
    private fun updateMapValues(){
        viewModel.getUpdatedCommentMap()
        updateList(viewModel.currentlySelectedType, viewModel.adapterLayoutType)
        updateTitle(viewModel.currentlySelectedType)
    }

    /**
     * The adapter is refreshed only when the view model reports that some comment range named the
     * renamed sheet.
     */
    fun updateRangeUponSheetRename(newSheetName: String, renamedSheetId: String) {
        if(viewModel.updateRangeUponSheetRename(newSheetName, renamedSheetId))
            commentsAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the first entry of the current list in the detail view; an empty list does nothing.
     */
    override fun moveToNextPage() {
        if(viewModel.listValues.size!=0) {
            val listValue = viewModel.listValues
            onCommentClick(listValue[0])
        }
    }

    /**
     * Returns to the list with the current filter, then, if given, sets the header text from that
     * comment's resolved state.
     */
    override fun updateListContent(commentInfo: DiscussionDetails?) {
        updateList(viewModel.currentlySelectedType, 2)
        if(commentInfo!=null){
            updateTopAndBottomBarUi(commentInfo)
        }
    }

    fun notifyItemChanged(position: Int) {
        commentsAdapter.notifyItemChanged(position)
    }

    /**
     * Saves the first visible row before leaving the list so dispatchBackPress can scroll back,
     * and stores the comment so onRestoreState can reopen it after recreation.
     */
    override fun onCommentClick(info: DiscussionDetails?) {
        info ?: return
        reccylerViewLayoutManager?.let {
            viewModel.setScrollPosition(it.findFirstVisibleItemPosition())
        }
        JanalyticsEventUtil.addEvent("VIEW_DETAILED_COMMENT", "zsandroid_comment_actions")
        viewModel.replyDiscussionDetails = info
        onCommentClicked(info, false)
    }

    override fun updateTopAndBottomBar(info: DiscussionDetails?) {
        info?.let { updateTopAndBottomBarUi(it) }
    }

    // The reader edits no comment: the adapter's edit, reply and range callbacks have nothing to do here.
    override fun editComment(info: DiscussionDetails?, position: Int) {}
    override fun closeEditComment(info: DiscussionDetails?) {}
    override fun sendEditComment(info: DiscussionDetails?, text: String?, position: Int) {}
    override fun performRangeSelector(info: DiscussionDetails?, commentContent: String?) {}
    override fun hideReply(hide: Boolean) {}
    override fun onReplyClick(discussionDetails: DiscussionDetails?) {}

    /**
     * Clears any edit state, marks the comment read, narrows the list to this comment and switches
     * to detail layout 3. fromRestoreState stops updatePageNumber from moving the grid when
     * replaying saved state.
     */
    open fun onCommentClicked(info: DiscussionDetails, fromRestoreState: Boolean) {
        commentsAdapter.disableEditStatus()
        info.isUnread = false
        val commentId = info.discussionId
        // The listener is replaced on the shared slideIn, which show also plays on tablets, so
        // after the first detail open the tablet slide-in also hides the list until it ends.
        slideIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(arg0: Animation) {
                recyclerView.gone()
            }

            override fun onAnimationRepeat(arg0: Animation) {}
            override fun onAnimationEnd(arg0: Animation) {
                recyclerView.visible()
            }
        })

        // The page number, bars and grid jump happen only when the view model accepts the comment
        // id.
        if (viewModel.updateListValue(commentId)) {
            updatePageNumber(info,fromRestoreState)
        }

        setCommentLayoutType(3)
        commentsAdapter.notifyDataSetChanged()
        recyclerView.startAnimation(slideIn)
        // The detail view always starts at the top of its rows.
        if (viewModel.listValues.size > 0) {
            recyclerView.scrollToPosition(0)
        }
        showCommentTitleBar(true)
    }

    protected open fun updateTopAndBottomBarUi(discussionDetails: DiscussionDetails) {
        // Type 1 labels the comment resolved; any other value labels it unresolved.
        if (discussionDetails.discussionType == 1) {
            commentFilteredTypeText.setText(activity.resources.getString(R.string.resolved_comments))
        } else {
            commentFilteredTypeText.setText(activity.resources.getString(R.string.unresolved_comments))
        }
     }

    /**
     * Finds the comment's index in the current filtered list and shows it one-based, e.g. index 2
     * of 7 gives "3 <of_label> 7". If the id is absent, pagePosition keeps its previous value.
     */
    private fun updatePageNumber(info: DiscussionDetails, restoreState: Boolean) {
        val commentId = info.discussionId
        val currentlySelectedList: ArrayList<String> = viewModel.getCurrentlySelectedList()
        for (i in currentlySelectedList) {
            if (commentId == i) {
                viewModel.pagePosition = currentlySelectedList.indexOf(commentId)
                val text = "${(viewModel.pagePosition?.plus(1))} " +
                        "${activity.resources.getString(R.string.of_label)} ${currentlySelectedList.size}"
                rootView.findViewById<TextView>(R.id.comment_page_number).setText(text)
                break
            }
        }
        updateTopAndBottomBarUi(info)
        if(!restoreState)
            navigateToCell(info)

        // Previous is disabled and dimmed to 0.33 only at position 0; a null position leaves it
        // enabled.
        if (viewModel.pagePosition == null || viewModel.pagePosition != 0) {
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isEnabled = true
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isClickable = true
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).alpha = 1.0f
        } else {
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isEnabled = false
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isClickable = false
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).alpha = 0.33f
        }

        // Next is disabled only when the position equals the comment map's size minus one, which
        // is compared against the whole map, not against the filtered list used by the next
        // button.
        if (viewModel.pagePosition == null || viewModel.pagePosition != viewModel.getCommentsMap().size - 1) {
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isEnabled = true
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isClickable = true
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).alpha = 1.0f
        } else {
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isEnabled = false
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isClickable = false
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).alpha = 0.33f
        }
    }

    /**
     * Converts the comment's range text within the workbook's row and column limits; a range that
     * fails to convert or fails validation against the sheet list shows an alert instead of moving
     * the grid.
     */
    private fun navigateToCell(info: DiscussionDetails) {
        val gRange = GridUtils.convertToRange(info.commentedRange, viewModel.workbook.getMaxPermittedRows(), viewModel.workbook.getMaxPermittedCols())
        if(gRange!=null) {
            val validator = RangeValidatorImpl(viewModel.workbook.activeSheet?.getAssociatedName(),viewModel.workbook.getSheetList(), gRange.toString(), viewModel.workbook.getMaxPermittedRows(), viewModel.workbook.getMaxPermittedCols())
            if (validator.isValidRange) {
                // Jumps to the range on the comment's own sheet.
                gridViewManager.goToRng(info.sheetId, gRange, true)
            } else {
                showAlertDialog()
            }
        }
        else
        {
            showAlertDialog()
        }
    }

    private fun showAlertDialog() {
        val alertDialog = ZSAlertDialog()
        alertDialog.setMessage(R.string.invalid_cell_reference)
        alertDialog.setPositiveActionLabel(R.string.ok)
        alertDialog.show(activity, "invalid_cell_reference")
    }


    /**
     * Opens the comment at the new pagePosition; page number and reply target change only when the
     * view model accepts the id, but the adapter is refreshed whenever details are found.
     */
    private fun updateOnNavigation(currentlySelectedList: ArrayList<String>) {
        if (viewModel.pagePosition != null) {
            val commentId = currentlySelectedList[viewModel.pagePosition!!]
            val listValues = viewModel.getDiscussionInfo(commentId)
            if(listValues !=null) {
                if (viewModel.updateListValue(currentlySelectedList[viewModel.pagePosition!!])) {
                    updatePageNumber(listValues[0], false)
                    viewModel.replyDiscussionDetails = listValues[0]
                }
                commentsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Does nothing if the panel is already hidden; the full-view flag is cleared on both tablet
     * and phone paths.
     */
    private fun hideComments() {
        if (rootView.isVisible()) {
            if (isTablet()) {
                commentsAdapter.disableEditStatus()
                closeComment()
            } else {
                // push the comments down to hide them
                pushDown.setIntValues(rootView.measuredHeight, 0)
                pushDown.start()
                Handler().postDelayed({ // make the comments gone after the animation is done
                    ZSLogger.LOGD("CommentsPresenter", "hideComments pushdown handler called")
                    rootView.gone()
                }, 200)
                // The sheet tabs that show hides on phones are brought back here; the !! assumes
                // the tab layout exists.
                val tabLayout = sheetListView.sheetTabLayout
                tabLayout!!.visible()
            }
            viewModel.setFullView(false)
        }
    }

    /**
     * Does no view work itself; show and hideComments are reached from onPropertyChanged when
     * BR.commentViewVisible changes.
     */
    fun setVisibility(commentViewVisible: Boolean) {
        ZSLogger.LOGD("CommentsPresenter","setVisibility called $commentViewVisible")
        viewModel.setCommentViewVisible(commentViewVisible)
    }

     /**
      * Always refreshes the list and title, but runs the open animation only when the panel is not
      * already on screen.
      */
     open fun show(){
        ZSLogger.LOGD("CommentsPresenter","show called ${!rootView.isShown}")
        updateMapValues()
        if (!rootView.isShown) {
            JanalyticsEventUtil.addEvent("VIEW_COMMENTS_LIST", "zsandroid_comment_actions")
            if (isTablet()) {
                // Tablet: a fixed-width, raised panel pinned to the parent's end edge that slides
                // in.
                val relativeLayoutParams = rootView.getLayoutParams() as RelativeLayout.LayoutParams
                relativeLayoutParams.width = activity.resources.getDimension(R.dimen.comment_dialog_width).toInt()
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                rootView.elevation = activity.resources.getDimension(R.dimen.popup_elevation)
                rootView.startAnimation(slideIn)
                rootView.visible()
            } else {
                ZSLogger.LOGD("CommentsPresenter","show else block")
                // Phone: after 50 ms the sheet tabs and toolbar are hidden, then the panel returns
                // to full height if it was there before, or grows from 0 to the dialog height.
                val handler = Handler()
                handler.postDelayed(Runnable { // push the comments up and show them
                    val tabLayout = sheetListView.sheetTabLayout
                    tabLayout!!.gone()
                    toolbarView.toolbarLayout.gone()
                    if (viewModel.isFullView()) {
                        ZSLogger.LOGD("CommentsPresenter","show swipeToFullView")
                        swipeToFullView()
                    } else {
                        ZSLogger.LOGD("CommentsPresenter","show pushup start")
                        pushUp.setIntValues(0, activity.resources.getDimension(R.dimen.comments_dialog_height).toInt())
                        pushUp.start()
                    }
                    rootView.visible()
                }, 50)
            }
        }
    }

    /**
     * true shows the detail header (filtered type text, its filter parent and the prev/next bar);
     * false shows the list header with the filter button; the back arrow follows on tablets only.
     */
    protected open fun showCommentTitleBar(enable: Boolean) {
        if (enable) {
            commentFilteredTypeText.visible()
            rootView.findViewById<View>(R.id.detailed_filter_comments_parent).visible()
            commentFilterTypeText.gone()
            rootView.findViewById<View>(R.id.filter_comments).gone()
            commentBottomBar.visible()
        } else {
            commentFilterTypeText.visible()
            commentFilteredTypeText.gone()
            rootView.findViewById<View>(R.id.detailed_filter_comments_parent).gone()
            rootView.findViewById<View>(R.id.filter_comments).visible()
            commentBottomBar.gone()
        }
        showBackButton(enable)
    }

    private fun showBackButton(enable: Boolean) {
        if (isTablet()) {
            if (enable) backView.visible() else backView.gone()
        }
    }

    /**
     * The item order All, Resolved, Unresolved matches the type values 0, 1 and 2. Tablets get the
     * drop-down popup; phones get a single-choice dialog with the current type checked.
     */
    private fun showFilterCommentsDialog(anchor: View) {
        val charArray = arrayOf(activity.resources.getString(R.string.all),
                activity.resources.getString(R.string.resolved_comments), activity.resources.getString(R.string.unresolved_comments))
        if (isTablet()) {
            showSortByPopupWindow(anchor)
        } else {
            val checkedItem = viewModel.currentlySelectedType
            val alert = ZSAlertDialog()
            val inflater = LayoutInflater.from(activity)
            sortByLayout = inflater.inflate(R.layout.zs_sort_by_layout, null, false)
            alert.setTitle(activity.resources.getString(R.string.comments_sort_by_label))
            // The @Receiver method below handles FilterCommentsDialogEvent, the event type passed
            // to the dialog here.
            alert.setOnClickEventInstance(FilterCommentsDialogEvent())
            setSingleChoiceItems(alert, charArray, checkedItem, activity.taskId)
            alert.show(activity, "showFilterCommentsDialog")
        }
    }

    @Receiver
    open fun onClickFilterCommentsDialog(event: FilterCommentsDialogEvent) {
        ZSLogger.LOGD("CommentsPresenter", "onClickFilterCommentsDialog listener called " + event.which)
        // -1 is ignored. 0, 1 and 2 refilter the list, store the type and dismiss; any other value
        // changes no list, but the title refresh and clearing of the reply target below still run.
        if (event.which != -1) {
            JanalyticsEventUtil.addEvent("SORT_BY_COMMENT_TYPE", "zsandroid_comment_actions")
            when (event.which) {
                1 -> {
                    updateList(1, 2)
                    viewModel.currentlySelectedType = 1
                    event.dialog.dismiss()
                }
                2 -> {
                    updateList(2, 2)
                    viewModel.currentlySelectedType = 2
                    event.dialog.dismiss()
                }
                0 -> {
                    updateList(0, 2)
                    viewModel.currentlySelectedType = 0
                    event.dialog.dismiss()
                }
                else -> {
                }
            }
            updateTitle(viewModel.currentlySelectedType)
            viewModel.replyDiscussionDetails = null
        }
    }

    /**
     * A type outside 0 to 2 leaves the current text.
     */
    private fun updateTitle(type: Int) {
        when (type) {
            0 -> commentFilterTypeText.setText(activity.resources.getString(R.string.all))
            1 -> commentFilterTypeText.setText(activity.resources.getString(R.string.resolved_comments))
            2 -> commentFilterTypeText.setText(activity.resources.getString(R.string.unresolved_comments))
        }
    }

    /**
     * The view model filters by the key and returns the new count; the list always goes back to
     * layout 2 with the list header, and a count of 0 swaps the list for the empty state.
     */
    private fun updateList(newSpinnerKey: Int, commentLayoutType: Int) {
        val updatedSize = viewModel.updateList(newSpinnerKey)
        setCommentLayoutType(2)
        showCommentTitleBar(false)
        commentsAdapter.notifyDataSetChanged()
        showEmptyState(updatedSize == 0)
    }

    /**
     * Returns true when the panel is on screen and the back press was used: detail view goes back
     * to the list, list view hides the panel. Unread status is updated first in both cases.
     */
    open fun dispatchBackPress(cancelledDueToSwipe: Boolean): Boolean {
        if(rootView.isShown) {
            viewModel.changeUnreadStatus()
            commentsAdapter.disableEditStatus()
            if (viewModel.adapterLayoutType == 3) {
                updateList(viewModel.currentlySelectedType, 2)
                // A saved row of -1 or 0 leaves the list at its top.
                if (viewModel.getScrollPosition() != -1) {
                    if (viewModel.getScrollPosition() > 0)
                        reccylerViewLayoutManager?.scrollToPositionWithOffset(viewModel.getScrollPosition(), viewModel.listValues.size)
                }
                viewModel.replyDiscussionDetails = null
            } else {
                setVisibility(false)
                // After a swipe-driven close, the toolbar comes back once the 200 ms close has
                // run.
                if (cancelledDueToSwipe) {
                    Handler().postDelayed({ toolbarView.showToolbar() }, 200)
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Replays a visible panel and, if a comment was open, reopens it without moving the grid, then
     * lets the adapter restore its own state.
     */
    protected open fun onRestoreState() {
        ZSLogger.LOGD("Comment","DisplayComment-onRestoreState>${viewModel.getCommentReplyMode()}  ${viewModel.currentEditCommentPosition}")
        if (viewModel.getCommentViewVisible()) {
            onPropertyChanged(null, BR.commentViewVisible)
            if (viewModel.replyDiscussionDetails !=null){
                onCommentClicked(viewModel.replyDiscussionDetails!!, true)
            }
            commentsAdapter.onRestoreInstanceState()
        }
    }

    /**
     * Also true while the flag is set but the phone panel is still waiting on its 50 ms delay or
     * running its animation.
     */
    fun isShown(): Boolean {
        return rootView.isShown || viewModel.getCommentViewVisible()
    }

    fun hideSubHeader(isHide: Boolean) {
        if (isHide) {
            rootView.findViewById<RelativeLayout>(R.id.comment_sub_header)?.gone()
        } else {
            rootView.findViewById<RelativeLayout>(R.id.comment_sub_header)?.visible()
        }
    }

    /**
     * Flings on the full-view handle; presenter exposes the outer instance.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        val presenter: CommentsPresenter get() = this@CommentsPresenter

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val diffY = e2.y - e1.y
            ZSLogger.LOGD("Comments", "onFling = " + e1.y + "  " + e2.y + "   " + diffY)
            // A downward fling from full parent height shrinks the panel to the dialog height;
            // from exactly the dialog height it shows the toolbar and hides the panel; at any
            // other height it does nothing. An upward fling goes to full view.
            if (e2.y > e1.y) {
                if (rootView.isVisible()) {
                    val parentView = activity.findViewById<RelativeLayout>(R.id.activity_main)
                    parentHeight = parentView.measuredHeight
                    if (rootView.measuredHeight == parentHeight) {
                        valueAnimator.setIntValues(rootView.measuredHeight, activity.resources.getDimension(R.dimen.comments_dialog_height).toInt())
                        valueAnimator.addUpdateListener { animator ->
                            val layoutParams = rootView.layoutParams
                            layoutParams.height = animator.animatedValue as Int
                            rootView.requestLayout()
                        }
                        valueAnimator.start()
                        viewModel.setFullView(false)
                    } else if (rootView.measuredHeight == activity.resources.getDimension(R.dimen.comments_dialog_height).toInt()) {
                        toolbarView.showToolbar()
                        setVisibility(false)
                    }
                }
            } else {
                if (rootView.isVisible()) {
                    swipeToFullView()
                }
            }
            return false
        }
    }

    /**
     * Tablet close: the slide-out starts and the view is marked gone in the same step.
     */
    private fun closeComment() {
        ZSLogger.LOGD("CommentsPresenter","closeComment called")
        rootView.startAnimation(slideOut)
        rootView.gone()
    }

    /**
     * The prev/next bar is only shown in detail layout 3.
     */
    fun showBottomBar(enable: Boolean) {
        if (enable && viewModel.adapterLayoutType == 3) commentBottomBar.visible() else commentBottomBar.gone()
    }

    private fun showEmptyState(enable: Boolean) {
        if (enable) {
            recyclerView.gone()
            rootView.findViewById<View>(R.id.comment_empty_state).visible()
        } else {
            recyclerView.visible()
            rootView.findViewById<View>(R.id.comment_empty_state).gone()
        }
    }

    /**
     * Only tablets build the popup, so popupWindow stays uninitialised on phones;
     * showFilterCommentsDialog only calls showSortByPopupWindow on tablets.
     */
    private fun initSortByPopup() {
        if (isTablet()) {
            val layoutInflater = LayoutInflater.from(activity)
            sortByLayout = layoutInflater.inflate(R.layout.zs_sort_by_layout, null)
            popupWindow = PopupWindow(activity)
            popupWindow.setOutsideTouchable(true)
            // Below API 23 the popup gets a white background; from 23 on it has none and
            // sortByLayout's own background color is used.
            if (Build.VERSION.SDK_INT < 23) popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE)) else popupWindow.setBackgroundDrawable(null)
            popupWindow.setElevation(activity.resources.getDimension(R.dimen.popup_elevation))
            popupWindow.setContentView(sortByLayout)
            popupWindow.animationStyle = R.style.threedot_menu_dropdown
            popupWindow.setOutsideTouchable(true)
            sortByLayout?.elevation = (activity.resources.getDimension(R.dimen.popup_elevation))
            sortByLayout?.setBackgroundColor(ContextCompat.getColor(activity, R.color.zs_background_color))
            popupWindow.width = activity.resources.getDimension(R.dimen.sort_by_popup_width).toInt()
            popupWindow.height = activity.resources.getDimension(R.dimen.sort_by_popup_height).toInt()
        }
    }


    private lateinit var popupWindow: PopupWindow
    /**
     * Checks the radio for the current type and rebinds each row's click on every show; a row
     * click unchecks the others, refilters, stores the type, updates the title and dismisses.
     */
    private fun showSortByPopupWindow(anchor: View) {
        popupWindow.showAsDropDown(anchor)
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0)
        val sortAll = sortByLayout?.findViewById<RadioButton>(R.id.sort_all_button)
        val sortResolved = sortByLayout?.findViewById<RadioButton>(R.id.sort_resolved_button)
        val sortUnresolved = sortByLayout?.findViewById<RadioButton>(R.id.sort_unresolved_button)
        sortAll?.buttonTintList = myList
        sortResolved?.buttonTintList = myList
        sortUnresolved?.buttonTintList = myList
        when (viewModel.currentlySelectedType) {
            0 ->{
                sortAll?.isChecked = true
            }
            1 ->
                sortResolved?.isChecked = true
            2 ->
                sortUnresolved?.isChecked = true
        }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_unresolved_layout)?.setOnClickListener {
            sortAll?.isChecked = false
            sortResolved?.isChecked = false
            sortUnresolved?.isChecked = true
            updateList(2, 2)
            viewModel.currentlySelectedType = 2
            updateTitle(viewModel.currentlySelectedType)
            popupWindow.dismiss()
        }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_resolved_layout)?.setOnClickListener {
            sortAll?.isChecked = false
            sortResolved?.isChecked = true
            sortUnresolved?.isChecked = false
            updateList(1, 2)
            viewModel.currentlySelectedType = 1
            updateTitle(viewModel.currentlySelectedType)
            popupWindow.dismiss()
        }

        sortByLayout?.findViewById<LinearLayout>(R.id.sort_all_layout)?.setOnClickListener {
            sortAll?.isChecked = true
            sortResolved?.isChecked = false
            sortUnresolved?.isChecked = false
            updateList(0, 2)
            viewModel.currentlySelectedType = 0
            updateTitle(viewModel.currentlySelectedType)
            popupWindow.dismiss()
        }

    }

    private fun setCommentLayoutType(layouttype: Int) {
        viewModel.adapterLayoutType = layouttype
    }

    /**
     * Grows the panel to the parent's measured height; already at that height, nothing happens and
     * the flag is left unchanged.
     */
    private fun swipeToFullView() {
        val parentView = activity.findViewById<RelativeLayout>(R.id.activity_main)
        parentHeight = parentView.measuredHeight
        if (rootView.measuredHeight != parentHeight) {
            JanalyticsEventUtil.addEvent("FULL_VIEW_IN_COMMENT", "zsandroid_comment_actions")
            valueAnimator.setIntValues(rootView.measuredHeight, parentHeight)
            valueAnimator.addUpdateListener { animator ->
                val layoutParams = rootView.layoutParams
                layoutParams.height = animator.animatedValue as Int
                rootView.requestLayout()
            }
            valueAnimator.start()
            viewModel.setFullView(true)
        }
    }

    /**
     * Server responses go straight to the adapter, which owns the per-comment state.
     */
    open fun onResponseReceived(responseCode: Int, commentInfo: DiscussionDetails?, discussionIndex: Int) {
        commentsAdapter.onResponseReceived(responseCode,commentInfo,discussionIndex)
    }

    /**
     * Returns true when the panel consumed the back press.
     */
    override fun onBackPress(): Boolean {
        return dispatchBackPress(false)
    }

    companion object {
        /**
         * Being in the companion, the click lambda holds only the dialog and task id, not the
         * presenter; each click builds a new FilterCommentsClickListener.
         */
        fun setSingleChoiceItems(alert: ZSAlertDialog, charArray: Array<String>, checkedItem: Int, taskId: Int) {
            alert.setSingleChoiceItem(charArray, checkedItem, DialogInterface.OnClickListener { dialog, which ->
                FilterCommentsClickListener(alert, taskId).onClick(dialog, which)
            })
        }
    }
}
