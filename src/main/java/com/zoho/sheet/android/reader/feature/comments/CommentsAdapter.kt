/*
 * Binds a list of spreadsheet comment discussions into three row types: a main comment card, a
 * reply row and a resolve/reopen status row. The view model's adapterLayoutType decides how rows
 * behave. Value 2, set on construction, is the comment list, with unread bars, resolved icons and
 * tappable cards. Value 3 is the opened thread, where the first card shows its full text and
 * replies and status rows are bound. Server responses come in through onResponseReceived, which
 * may start avatar fetches and then changes the list or hands it to the ItemClick listener on the
 * UI thread.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.utils.gone
import com.zoho.sheet.android.utils.textColor
import com.zoho.sheet.android.utils.toSpannedText
import com.zoho.sheet.android.utils.visible
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView
import com.zoho.sheet.android.zscomponents.textfield.RobotoMediumTextView
import com.zoho.sheet.android.zscomponents.textfield.RobotoTextView
import com.zoho.sheet.android.zscomponents.widgets.ZSAutocompleteTextView

/**
 * Implements CommentsAdapterInterface so the comments flow can push response codes and edit-state
 * changes into the adapter. The host must call setListener; until then every listener callback is
 * skipped through the safe calls.
 */
class CommentsAdapter(
    val rid: StringBuffer,
    val baseView: ZSBaseView<out ZSBaseViewModel>,
    contxt: AppCompatActivity,
    var viewModel: CommentsViewModel,
    val recyclerview: RecyclerView,
    commentsutil: CommentsUtil,
    val rootView: ViewGroup
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentsAdapterInterface {


    private val resourceId: StringBuffer = rid
    private val activity: AppCompatActivity = contxt
    private val recyclerView: RecyclerView = recyclerview
    private val commentsUtil: CommentsUtil = commentsutil
    /**
     * Cleared by disableEditStatus together with the row at viewModel.currentEditCommentPosition.
     */
    var currentEditComment: DiscussionDetails? = null

    /**
     * list and commentsList start as the same ArrayList instance from the view model. Items added
     * or removed through commentsList are therefore seen by getItemViewType, which reads list, as
     * long as neither field is reassigned.
     */
    var list: ArrayList<DiscussionDetails> = viewModel.listValues
    var commentsList: ArrayList<DiscussionDetails> = list



    var userMentionList = ArrayList<String>()
        private set


    /**
     * The avatar dimension is converted to an Int and passed as the size of each photo fetch
     * started in onResponseReceived.
     */
    private val imgSize = contxt.resources.getDimension(R.dimen.user_avatar_dimension).toInt()

    init {
        // Starts in list mode (2). Other parts of the flow switch the view model to 3 for a
        // thread.
        viewModel.adapterLayoutType = 2
    }

    internal var listener: ItemClick? = null

    fun setListener(listnr: ItemClick) {
        listener = listnr
    }

    /**
     * Every view is looked up with findViewById into a nullable field, so a layout without one of
     * these ids gives null, and onBindViewHolder skips it through safe calls.
     */
    class MainCommentVH(view: View) : RecyclerView.ViewHolder(view) {

        var commentOwnerName: TextView? = view.findViewById(R.id.comment_owner_name)
        var commentedRange: TextView? = view.findViewById(R.id.comment_range)
        var mainComment: RobotoTextView? = view.findViewById(R.id.main_comment)
        var detailedTimeStamp: TextView? = view.findViewById(R.id.detailed_user_comment_timestamp)
        var detailedNoOfLikes: TextView? = view.findViewById(R.id.detailed_no_of_likes)
        var commentOwnerPhoto: DpView? = view.findViewById(R.id.comment_owner_photo)
        var commentMoreOptions: FrameLayout? = view.findViewById(R.id.owner_more_options)
        var detailedLikeFrame: FrameLayout? = view.findViewById(R.id.detailed_like_comment_frame)
        var detailedLikeIcon: ImageView? = view.findViewById(R.id.detailed_like_comment_icon)
        var repliesTextView: TextView? = view.findViewById(R.id.no_of_replies)
        var repliesView: View? = view.findViewById(R.id.replies_view)
        var detailedMainComment: View? = view.findViewById(R.id.detailed_main_comment)
        var unreadBar: RobotoMediumTextView? = view.findViewById(R.id.unread_bar_view)
        var resolvedCommentIcon: ImageView? = view.findViewById(R.id.comments_resolved_icon)

    }

    class DetailedCommentVH(view: View) : RecyclerView.ViewHolder(view) {

        var commentUserName: TextView? = view.findViewById(R.id.comment_user_name)
        var replyComment: RobotoTextView? = view.findViewById(R.id.reply_comment)
        var userCommentTimeStamp: TextView? = view.findViewById(R.id.user_comment_timestamp)
        var noOfLikes: TextView? = view.findViewById(R.id.no_of_likes)
        var commentUserPhoto: DpView? = view.findViewById(R.id.comment_user_photo)
        var commentUserMoreOptions: FrameLayout? = view.findViewById(R.id.user_more_options)
        var likeComment: FrameLayout? = view.findViewById(R.id.like_comment_frame)
        var likeCommentIcon: ImageView? = view.findViewById(R.id.like_comment_icon)
    }

    class CommentStatusVH(view: View) : RecyclerView.ViewHolder(view) {


        var statusMessage:RobotoTextView? = view.findViewById(R.id.comment_status_message)
        var statusType:RobotoTextView? = view.findViewById(R.id.comment_status_type)
        var statusTimeStamp: TextView? = view.findViewById(R.id.status_timestamp)
        var statusUserPhoto:DpView? = view.findViewById(R.id.status_user_photo)

    }

    /**
     * The view types come from getItemViewType: 0 inflates the main card, 1 the reply row, and any
     * other value the status row. Passing the parent with attach=false lets RecyclerView take the
     * layout params without adding the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(activity).inflate(
                        R.layout.zs_main_comment_item_layout,
                        parent,
                        false
                    )
                MainCommentVH(view)
            }
            1 -> {
                val view =
                    LayoutInflater.from(activity).inflate(
                        R.layout.zs_detailed_comment_item_layout,
                        parent,
                        false
                    )
                DetailedCommentVH(view)
            }
            else -> {
                val view = LayoutInflater.from(activity).inflate(
                    R.layout.zs_comment_status_item_layout,
                    parent,
                    false
                )
                CommentStatusVH(view)
            }
        }

    }

    override fun getItemCount(): Int {
        return commentsList.size
    }



    /**
     * Holders are recycled, so each branch resets maxLines, visibility, clickability, listeners
     * and photo on every bind; a field left unset keeps the previous row's value. Each cast
     * assumes getCommentViewType returned the matching type for this row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val info: DiscussionDetails = commentsList[position]



        if (holder.itemViewType == 0 && !info.isReply) {
            val mainVH = holder as MainCommentVH
            // Defaults for a collapsed card. Only position 0 in layout 3 overrides them, to show
            // the full text and hide the replies link.
            mainVH.mainComment?.maxLines = 4
            mainVH.itemView.isClickable = true
            mainVH.repliesView?.visible()
            if (position == 0) {
                if (viewModel.adapterLayoutType == 3) {
                    mainVH.repliesView?.gone()
                    mainVH.mainComment?.maxLines = Integer.MAX_VALUE
                } else {
                    mainVH.repliesView?.visible()
                    mainVH.mainComment?.maxLines = 4
                }
            }

            mainVH.detailedTimeStamp?.textColor(
                activity,
                R.color.secondary_text_color
            )
            mainVH.detailedNoOfLikes?.textColor(
                activity,
                R.color.secondary_text_color
            )
            mainVH.detailedTimeStamp?.text = info.commentTimeStamp

            // getLikeViewText returns a Pair of a prefix and a string resource id, and the label
            // is their concatenation. The second argument is true here for likes and false further
            // down for replies.
            val likeViewText = viewModel.getLikeViewText(info.noOfLikes, true)
            val likeText =
                likeViewText.first + activity.resources.getString(likeViewText.second)
            mainVH.detailedNoOfLikes?.text = likeText


            ZSLogger.LOGD("CommentsAdapter", "CommentRange : ${info.commentedRange}")
            mainVH.commentOwnerName?.text = info.ownerName
            mainVH.commentedRange?.text = info.commentedRange


            mainVH.mainComment?.text = getTextFromHtml(info.commentContent)
            // When noOfReplies is null the replies label is not rewritten and keeps the text from
            // the last bind of this holder.
            val noOfReplies = info.noOfReplies
            if (noOfReplies != null) {
                val repliesViewText =
                    viewModel.getLikeViewText(noOfReplies.toInt(), false)
                val repliesText =
                    repliesViewText.first + activity.resources.getString(repliesViewText.second)
                mainVH.repliesTextView?.text = repliesText
            }
            val zuid = info.ownerId

            // The cached bitmap is looked up again on each bind and overwrites info.ownerPhoto, so
            // a photo that arrived after an earlier bind is picked up on the next refresh.
            if (zuid != null) {
                info.ownerPhoto = SpreadsheetHolder.getInstance().getCachedImages().get(zuid)
            }

            if (info.ownerPhoto != null) {
                mainVH.commentOwnerPhoto?.setBitmapImage(info.ownerPhoto)
            } else {
                // Clears the bitmap a recycled holder may still show before falling back to the
                // default avatar background.
                mainVH.commentOwnerPhoto?.setBitmapImage(null)
                mainVH.commentOwnerPhoto?.background =
                    ContextCompat.getDrawable(activity, R.drawable.zs_ic_default_user_dp)
            }
            mainVH.repliesView?.setOnClickListener(
                object : View.OnClickListener {
                    // Tapping the replies link first reports a comment click and then a reply
                    // click, in that order.
                    override fun onClick(view: View?) {
                        listener?.onCommentClick(info)
                        listener?.onReplyClick(info)
                    }
                }
            )

            // Likers can only be listed when there are any; otherwise the listener is removed so a
            // recycled row cannot open another comment's likes.
            if (info.likes.size > 0) {
                mainVH.detailedNoOfLikes?.setOnClickListener {
                    commentsUtil.showLikesList(info.likes, activity)
                }
            } else {
                mainVH.detailedNoOfLikes?.setOnClickListener(null)
            }

            if (viewModel.adapterLayoutType != 3) {
                mainVH.itemView.isClickable = true
                mainVH.mainComment?.setOnClickListener(
                    object : View.OnClickListener {
                        // Taps on the comment text are forwarded to the row, so they reach the
                        // same onCommentClick handler as the rest of the card.
                        override fun onClick(view: View?) {
                            if(viewModel.adapterLayoutType != 3){
                                mainVH.itemView.performClick()
                            }

                        }
                    }
                )

                mainVH.itemView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            listener?.onCommentClick(info)

                        }
                    }
                )
            } else {
                // In the thread view the card is not tappable; its listeners from earlier binds
                // stay attached but cannot fire while isClickable is false.
                mainVH.itemView.isClickable = false
            }
            // The resolved icon and unread bar appear only in list mode (2); discussionType 1
            // marks a resolved discussion.
            if(viewModel.adapterLayoutType == 2
                && info.discussionType == 1){
                mainVH.resolvedCommentIcon?.visible()
            } else {
                mainVH.resolvedCommentIcon?.gone()
            }
            if(info.unread && viewModel.adapterLayoutType == 2){
                mainVH.unreadBar?.visible()
            }else{
                mainVH.unreadBar?.gone()
            }

        } else if(viewModel.adapterLayoutType == 3) {
            // In the thread, a row with null content is a status event. It reaches this line only
            // when getCommentViewType gave a type other than 0 or 1, so the cast holds.
            if(info.commentContent == null) {
                val statusVH = holder as CommentStatusVH
                // Type 1 shows "marked as resolved" and type 2 shows "reopened", each in its own
                // colour. Any other type leaves the texts from the previous bind.
                if(info.discussionType == 1) {
                    statusVH.statusMessage?.text = info.ownerName
                    statusVH.statusType?.setTextColor(ContextCompat.getColor(activity, R.color.resolved_text_color))
                    statusVH.statusType?.text = activity.resources.getString(R.string.marked_as_status_label) + " " +
                            activity.resources.getString(R.string.resolved_comments)
                    statusVH.statusTimeStamp?.text = info.commentTimeStamp
                }else if(info.discussionType == 2) {
                    statusVH.statusMessage?.text = info.ownerName
                    statusVH.statusType?.setTextColor(ContextCompat.getColor(activity, R.color.reopen_text_color))
                    statusVH.statusType?.text = " " + activity.resources.getString(R.string.reopened_label)
                    statusVH.statusTimeStamp?.text = info.commentTimeStamp
                }
                info.ownerId?.let {
                    info.ownerPhoto = SpreadsheetHolder.getInstance().getCachedImages().get(it)
                }
                if(info.ownerPhoto != null) {
                    statusVH.statusUserPhoto?.setBitmapImage(info.ownerPhoto)
                } else {
                    statusVH.statusUserPhoto?.setBitmapImage(null)
                    statusVH.statusUserPhoto?.background =
                        ContextCompat.getDrawable(activity, R.drawable.zs_ic_default_user_dp)
                }
            }else {
                // Rows that have content are replies. Unlike the main card, they are never
                // clickable.
                val detailedVH = holder as DetailedCommentVH
                detailedVH.itemView.isClickable = false
                detailedVH.userCommentTimeStamp?.textColor(
                    activity,
                    R.color.secondary_text_color
                )
                detailedVH.noOfLikes?.textColor(
                    activity,
                    R.color.secondary_text_color
                )
                detailedVH.commentUserName?.text = info.ownerName


                detailedVH.replyComment?.text = info.commentContent
                // Mentions in the reply get the same coloured spans as in the main card.
                detailedVH.replyComment?.text = getTextFromHtml(info.commentContent)

                detailedVH.userCommentTimeStamp?.text = info.commentTimeStamp
                val likeViewText = viewModel.getLikeViewText(info.noOfLikes, true)
                val likeText =
                    likeViewText.first + activity.resources.getString(likeViewText.second)
                detailedVH.noOfLikes?.text = likeText

                info.ownerId?.let {
                    info.ownerPhoto = SpreadsheetHolder.getInstance().getCachedImages().get(it)
                }



                if (info.ownerPhoto != null) {
                    detailedVH.commentUserPhoto?.setBitmapImage(info.ownerPhoto)
                } else {
                    detailedVH.commentUserPhoto?.setBitmapImage(null)
                    detailedVH.commentUserPhoto?.background =
                        ContextCompat.getDrawable(activity, R.drawable.zs_ic_default_user_dp)
                }
                if (info.likes.size > 0) {
                    detailedVH.noOfLikes?.setOnClickListener {
                        commentsUtil.showLikesList(info.likes, activity)
                    }
                } else {
                    detailedVH.noOfLikes?.setOnClickListener(null)
                }
            }
        }
    }



    private fun initUserMention(commentContent: ZSAutocompleteTextView?) {
        val userList = viewModel.getUserList()
        val adapter = SharedUserAdapter(
            resourceId,
            activity,
            R.layout.zs_comment_like_list_item,
            userList,
            commentContent,
            viewModel.workbook,
            viewModel
        )

        adapter.setListener(object : SharedUserAdapter.OnItemClick {
            override fun onItemClicked(
                emailId: String,
                lastConstraint: String,
                zuid: String,
                lastConstraintEnd: Int
            ) {
                JanalyticsEventUtil.addEvent("SELECT_AT_MENTION_USER", "zsandroid_comment_actions")
                commentContent?.dismissDropDown()
                // Example: text "hi @jo" with lastConstraint "jo" and lastConstraintEnd 6.
                // Searching backwards from index 6 finds "@jo" at 3, so mentionEnd is 6.
                // Characters 3 to 6 are deleted and "@email " is inserted at 3.
                val s = "@$lastConstraint"
                val mentionStart = commentContent?.text?.lastIndexOf(
                    s,
                    lastConstraintEnd,
                    false
                )
                var builder = SpannableStringBuilder(commentContent?.text.toString())
                val mentionEnd =
                    mentionStart?.plus(s.length)
                // Rewrites only when the typed query was found; lastIndexOf returns -1 when the
                // "@query" text is not present before lastConstraintEnd.
                if ((mentionStart == null || mentionStart != -1) && (mentionEnd == null || mentionEnd != -1)) {

                    if (mentionStart != null && mentionEnd != null) {
                        builder.replace(mentionStart, mentionEnd, "")
                    }

                    if (mentionStart != null) {
                        builder.insert(mentionStart, "@$emailId ")
                    }
                    // Every mention picked so far stays in the list, so setSpan recolours all of
                    // them, not only the new one.
                    userMentionList.add("$zuid:@$emailId")
                    builder = commentsUtil.setSpan(
                        builder,
                        userMentionList,
                        ContextCompat.getColor(
                            activity,
                            R.color.span_text_color
                        )
                    )
                    commentContent?.setText(builder)
                    // Moves the cursor to the end of the rebuilt text, after the inserted "@email
                    // ".
                    commentContent?.text?.length?.let { commentContent.setSelection(it) }
                }

            }
        })

        commentContent?.threshold = 1
        commentContent?.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * The type comes from the row's content, edit flag and reply flag. onCreateViewHolder maps 0,
     * 1 and other values to the three holders.
     */
    override fun getItemViewType(position: Int): Int {

        return viewModel.getCommentViewType(
            list[position].commentContent,
            list[position].editComment,
            list[position].isReply
        )
    }

    /**
     * Converts the commented range text into a Range, bounded by the workbook's permitted rows and
     * columns. It returns true only when the base view is a CommentsPresenter and its grid
     * presenter reports that range as hidden on the given sheet. A null sheet id or range gives
     * false.
     */
    private fun checkForHidden(sheetId: String?, commentedRange: String?): Boolean {
        var checkForHidden = false
        if (sheetId != null && commentedRange != null) {
            val rangeAddress = GridUtils.convertToRange(
                commentedRange,
                viewModel.workbook.maxPermittedRows,
                viewModel.workbook.maxPermittedCols
            )
            if (baseView is CommentsPresenter) {
                val gridViewPresenter = baseView.gridViewPresenter
                checkForHidden = gridViewPresenter.checkForHidden(sheetId, rangeAddress as Range<*>)
            }
        }
        return checkForHidden
    }







    /**
     * Callbacks the host screen implements. The adapter calls them from row taps and from
     * onResponseReceived to refresh lists, close edits, update bars or move to the next page.
     */
    interface ItemClick {
        fun editComment(info: DiscussionDetails?, position: Int)
        fun closeEditComment(info: DiscussionDetails?)
        fun sendEditComment(info: DiscussionDetails?, text: String?, position: Int)
        fun moveToNextPage()
        fun performRangeSelector(info: DiscussionDetails?, commentContent: String?)
        fun hideReply(hide: Boolean)
        fun onReplyClick(discussionDetails: DiscussionDetails?)
        fun onCommentClick(info: DiscussionDetails?)
        fun updateTopAndBottomBar(info: DiscussionDetails?)
        fun updateListContent(commentInfo: DiscussionDetails?)
    }



    /**
     * Reacts to avatar fetch tasks. When a task reports status 1, the user's pending image request
     * is cleared in CollaboratorHolder and the shared image cache is trimmed with trimToSize.
     */
    private val fetchPhotoObserver = Observer { it: FetchPhotoUsingZUIDTask? ->
        if (it != null) {
            if (it.getTaskStatus() == 1) {
                val zuid = it.result.data?.zuid()
                zuid?.let { CollaboratorHolder.getInstance().removeImageRequestStatus(it) }
                SpreadsheetHolder.getInstance().getCachedImages().trimToSize(2800)
            }
        }
    }

    /**
     * Comments that hold "<user:mention>" markup are rendered by commentsUtil with the extracted
     * mentions coloured. Any other comment is converted by toSpannedText. A null comment gives
     * null.
     */
    private fun getTextFromHtml(comment: String?): Spanned? {
        var userMentionList = ArrayList<String>()
        if (comment != null) {
            if (comment.contains("<user:mention>")) {
                userMentionList = commentsUtil.getUserMentionList(comment)
            }
        }
        var headingSpanned: Spanned? = null
        if (userMentionList.size > 0) {
            headingSpanned = commentsUtil.getCommentContent(comment!!, userMentionList,
                ContextCompat.getColor(activity, R.color.span_text_color))
        } else {
            headingSpanned = comment?.toSpannedText()
        }
        return headingSpanned
    }

    private fun likeAction(commentLiked: Boolean, info: DiscussionDetails?) {
    }
    private fun clearUserMentionList() {
        // Swaps in a new list instead of clearing the old one, so a reference taken earlier
        // through the getter keeps its entries.
        userMentionList = ArrayList<String>()
    }

    /**
     * Clears the edit flag on the row at the stored edit position only when that index is within
     * the list. It also clears the flag on currentEditComment, which may be a separate object.
     */
    override fun disableEditStatus() {
        if(viewModel.currentEditCommentPosition != null) {
            viewModel.currentEditCommentPosition?.let { pos ->
                if(list.size > pos) {
                    list[pos].editComment = false
                }
            }
        }
        currentEditComment?.editComment = false
    }

    override fun onRestoreInstanceState(): Unit {
    }

    /**
     * Each response code gets its own handling. Photo fetches start on the calling thread, and
     * list and listener work runs inside runOnUiThread, which runs at once when the caller is
     * already on the UI thread.
     */
    override fun onResponseReceived(which: Int, commentInfo: DiscussionDetails?, position: Int) {

        ZSLogger.LOGD("CommentsAdapter", "onResponseReceived $which position = $position")
        ZSLogger.LOGD("CommentsAdapter", "onResponseReceived")

        when(which) {
            0, 3, 4, 8 -> {
                val zuid = commentInfo?.ownerId
                // A photo is fetched only for a comment with an owner and content whose avatar is
                // not yet cached. The fetch observer is registered with the activity as owner
                // before each fetch.
                if(zuid != null && commentInfo.commentContent != null) {
                    if(SpreadsheetHolder.getInstance().getCachedImages().get(zuid) == null) {
                        viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                        viewModel.fetchPhotoWithZUID(zuid, imgSize)
                    }
                }
                activity.runOnUiThread {
                    notifyDataSetChanged()
                }
            }
            1, 7 -> {
                activity.runOnUiThread{
                    // In the thread the new item is appended at the end, and the bars are told
                    // about it. Elsewhere the listener rebuilds the list.
                    if(viewModel.adapterLayoutType == 3) {
                        commentInfo?.let {
                            commentsList.add(it)
                            listener?.updateTopAndBottomBar(commentInfo)
                        }
                        notifyItemInserted(commentsList.size - 1)
                    }else {
                        listener?.updateListContent(commentInfo)
                    }

                }
            }
            2, 12 -> {
                val zuid = commentInfo?.ownerId
                if(zuid != null && commentInfo.commentContent != null) {
                    if(SpreadsheetHolder.getInstance().getCachedImages().get(zuid) == null) {
                        viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                        viewModel.fetchPhotoWithZUID(zuid, imgSize)
                    }
                }
                activity.runOnUiThread{
                    if(viewModel.adapterLayoutType == 3) {
                        commentInfo?.let {
                            commentsList.add(it)
                        }
                        notifyItemInserted(commentsList.size - 1)
                        // Code 12 adds the item like code 2 but does not scroll to it.
                        if(which != 12) {
                            recyclerView.scrollToPosition(commentsList.size - 1)
                        }
                    }else {
                        notifyDataSetChanged()
                    }

                }

            }
            5 -> {
                activity.runOnUiThread{
                    commentInfo?.let { listener?.closeEditComment(commentInfo) }
                    if(viewModel.adapterLayoutType == 3) {
                        commentInfo?.let {
                            commentsList.remove(it)
                        }
                        // position must be the index the removed item had in commentsList, or the
                        // animation will not match the data.
                        notifyItemRemoved(position)
                    }else {
                        notifyDataSetChanged()
                    }

                }
            }
            6 -> {
                val zuid = commentInfo?.ownerId
                if(zuid != null && commentInfo.commentContent != null) {
                    if(SpreadsheetHolder.getInstance().getCachedImages().get(zuid) == null) {
                        viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                        viewModel.fetchPhotoWithZUID(zuid, imgSize)
                    }
                }
                activity.runOnUiThread{
                    listener?.updateListContent(commentInfo)

                }
            }
            9 -> {
                activity.runOnUiThread{
                    commentInfo?.let { listener?.closeEditComment(commentInfo) }
                    listener?.updateListContent(commentInfo)



                }
            }
            10,
            11 -> {
                activity.runOnUiThread{
                    // The layout type is read before updateListContent runs, so moveToNextPage
                    // depends on the mode the screen was in when the response arrived.
                    val isReplyView = viewModel.adapterLayoutType
                    listener?.updateListContent(commentInfo)
                    if(isReplyView == 3) {
                        listener?.moveToNextPage()
                    }
                }
            }
            13 -> {
                val zuid = commentInfo?.ownerId
                if(zuid != null && commentInfo.commentContent != null) {
                    if(SpreadsheetHolder.getInstance().getCachedImages().get(zuid) == null) {
                        viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                        viewModel.fetchPhotoWithZUID(zuid, imgSize)
                    }
                }
                activity.runOnUiThread {
                    if (viewModel.adapterLayoutType != 3) {
                        // With an empty list, the listener rebuilds the content. Otherwise the
                        // item is appended at the end and scrolled into view.
                        if (commentsList.size == 0) {
                            listener?.updateListContent(commentInfo)
                        } else {
                            commentInfo?.let { commentsList.add(it) }
                            notifyItemInserted(commentsList.size - 1)
                            recyclerView.scrollToPosition(commentsList.size - 1)
                        }
                    } else {
                        notifyDataSetChanged()
                    }
                }
            }
            // Walks every discussion in the workbook. For each owner it fetches a missing avatar
            // or copies the cached one into ownerPhoto. The content test reads the commentInfo
            // argument, so a null argument or one without content processes no owner. No refresh
            // is posted here.
            14 -> {
                viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                val map = viewModel.workbook.discussionDetails
                map.values.forEach {
                    it.forEach {
                        val zuid = it.ownerId
                        if(zuid != null && commentInfo?.commentContent != null) {
                            if(SpreadsheetHolder.getInstance().getCachedImages().get(zuid) == null) {
                                viewModel.fetchPhotoWithZUID(zuid, imgSize)
                            } else {
                                it.ownerPhoto = SpreadsheetHolder.getInstance().getCachedImages().get(zuid)
                            }
                        }
                    }
                }
            }
            else -> {
                // Unlisted codes only trigger a full refresh.
                activity.runOnUiThread {
                    notifyDataSetChanged()
                }
            }
        }


    }
}
