/*
 * Holds the state behind a comments screen: a map of discussion threads keyed by id, loaded from
 * the workbook, and one flat list, listValues, that callers read. Data moves from
 * workbook.discussionDetails into commentsMap through getUpdatedCommentMap, then into listValues
 * through updateList (the first entry of each thread, filtered by type) or updateListValue (every
 * entry of one thread). Two bindable flags tell data binding when comment visibility and reply
 * mode change; the other fields are plain state that callers set and read. Photo requests go
 * through an injected task observer and are sent once per user, and view-type and like-count text
 * come from injected use cases.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.content.Context
import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import javax.inject.Inject

@ViewModelScope
class CommentsViewModel @Inject constructor(): ZSBaseViewModel(){

    /**
     * Element 0 of each list is read as the thread's first entry by updateList,
     * getCurrentlySelectedList, changeUnreadStatus and updateRangeUponSheetRename. The map's
     * insertion order sets the order of listValues and of the returned ids. setCommentsMap and
     * getUpdatedCommentMap replace this reference rather than copying into it.
     */
    private var commentsMap: LinkedHashMap<String, ArrayList<DiscussionDetails>> = LinkedHashMap()
    /** Set to the given list itself, not a copy; later calls to updateList and updateListValue change it. */
    var listValues: ArrayList<DiscussionDetails> = ArrayList()

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var workbook: Workbook

    /**
     * A value of 0 selects every discussion in getCurrentlySelectedList; any other value must
     * equal discussionType.
     */
    var currentlySelectedType : Int = 2

    private var scrollPosition:Int = -1

    var replyDiscussionDetails: DiscussionDetails? = null
    var pagePosition:Int? = null

    private var userMentionList: ArrayList<String> = ArrayList()

    private var commentListSize: Int = 0

    private var isFullView: Boolean = false

    @Inject
    lateinit var commentViewTypeUseCase: CommentViewTypeValidationUseCase

    @Inject
    lateinit var likeViewvalidationUseCase :CommentViewCountTextUpdateUseCase

    fun getCommentsMap(): LinkedHashMap<String, ArrayList<DiscussionDetails>> {
        return commentsMap
    }

    fun setCommentsMap(commentsMap: LinkedHashMap<String, ArrayList<DiscussionDetails>>) {
        this.commentsMap = commentsMap
    }


    private var commentViewVisible = false

    @Bindable
    fun getCommentViewVisible(): Boolean {
        return commentViewVisible
    }

    fun setCommentViewVisible(screen: Boolean) {
        this.commentViewVisible = screen
        // notifyPropertyChanged uses the BR id generated from the @Bindable getter, and bound
        // views refresh only after this call; setScrollPosition and the other plain setters send
        // no such notice.
        notifyPropertyChanged(BR.commentViewVisible)
    }

    private var commentReplyMode = false

    @Bindable
    fun getCommentReplyMode(): Boolean {
        return commentReplyMode
    }

    fun setCommentReplyMode(screen: Boolean) {
        this.commentReplyMode = screen
        notifyPropertyChanged(BR.commentReplyMode)
    }


    fun getScrollPosition() : Int
    {
        return scrollPosition
    }

    fun setScrollPosition(pos:Int)
    {
        scrollPosition = pos
    }

    var currentEditCommentPosition:Int? = null
    var replyContent:String? = null





    fun getUserMentionList():ArrayList<String>
    {
        return userMentionList
    }

    fun setUserMentionList(list:ArrayList<String>)
    {
        userMentionList = list
    }

    fun getCommentListSize(): Int {
        return commentListSize
    }

    fun setCommentListSize(commentListSize: Int) {
        this.commentListSize = commentListSize
    }

    fun isFullView(): Boolean {
        return isFullView
    }

    fun setFullView(fullView: Boolean) {
        isFullView = fullView
    }

    var adapterLayoutType: Int = -1



    @Inject
    lateinit var fetchPhotoUsingZUIDTask: FetchPhotoUsingZUIDTask

    var fetchPhotoUsingZUIDtaskObserver : TaskObserver<FetchPhotoUsingZUIDTask>? = null

    @Inject
    fun initTaskObserver()
    {
        // Dagger runs injected methods after field injection, so fetchPhotoUsingZUIDTask is
        // already set here. Until this runs the observer is null, and fetchPhotoWithZUID then
        // sends nothing.
        fetchPhotoUsingZUIDtaskObserver = TaskObserver(fetchPhotoUsingZUIDTask)

    }


    /**
     * Reloads the comment map from the workbook
     */

    fun getUpdatedCommentMap()
    {
        commentsMap = workbook.discussionDetails
    }

    /**
     * Clears and refills the one shared list, so any holder of listValues sees the new contents.
     * Returns the number of threads kept. For example, with three threads whose first entries have
     * types 1, 2 and 2, type 2 returns 2 and type 0 returns 3.
     */
    fun updateList(type: Int): Int {
        listValues.clear()
            for (list: ArrayList<DiscussionDetails> in commentsMap.values) {
                // type 0 takes every discussion regardless of its type
                if (type == 0 || list.size>0 && list[0].discussionType == type) {
                    listValues.add(list[0])
                }
            }
        return listValues.size
    }

    fun updateRangeUponSheetRename(newSheetName:String,renamedSheetId:String):Boolean{
        // Reloads from the workbook first so the renamed ranges are written onto the entries it
        // currently holds.
        getUpdatedCommentMap()
        if(commentsMap.values.isEmpty())
            // Returns false only when there are no threads; it returns true even when no thread is
            // on the renamed sheet.
            return false
        else{
            for(list:ArrayList<DiscussionDetails> in commentsMap.values){
                // Only the first entry of a thread has its range rewritten, and only when its
                // sheetId matches.
                if(renamedSheetId.equals(list[0]?.sheetId) ){
                    val oldSheetName = GridUtils.getSheetName(list[0].commentedRange)
                    if(oldSheetName != null){
                        // replaceFirst() swaps only the first occurrence of the old name in the range
                        // text, which is the sheet prefix.
                        list[0].commentedRange = list[0]?.commentedRange?.replaceFirst(oldSheetName, newSheetName)
                    }
                }
            }
            return true
        }

    }

    fun getCurrentlySelectedList() : ArrayList<String>
    {
        // Uses the same filter as updateList but with currentlySelectedType, and returns
        // discussion ids instead of entries.
        var ids :ArrayList<String> = ArrayList()
        for (list: ArrayList<DiscussionDetails> in commentsMap.values) {
            if (currentlySelectedType == 0 || list[0].discussionType == currentlySelectedType) {
                ids.add(list[0].discussionId)
            }
        }
        return ids
    }

    fun updateListValue(discussionId: String) : Boolean
    {
        // On an unknown id the shared list is left empty and false is returned; otherwise it holds
        // every entry of that thread in stored order.
        listValues.clear()
        val arr = getDiscussionInfo(discussionId)
        if(arr!=null) {
            for (discussionDetails in arr)
                listValues.add(discussionDetails)
            return true
        }
        else return false
    }

    fun getDiscussionInfo(id: String): ArrayList<DiscussionDetails>? {
        return commentsMap[id]
    }


    /** To change message unread Status */
    fun changeUnreadStatus() {
        // Marks only the first entry of each thread as read.
        for ((key, value) in commentsMap) {
            value[0].unread = false
        }
    }

    fun clearUserMentionList()
    {
        // Assigns a new list instead of clearing the old one, so a list obtained earlier from
        // getUserMentionList keeps its contents.
        userMentionList = ArrayList()
    }



    fun getUserList():ArrayList<CollaboratorInfo>
    {
        val list:ArrayList<CollaboratorInfo> = ArrayList()
        // Copies the collaborators into a new list, so adding to or removing from the result
        // leaves workbook.sharedUserInfo unchanged.
        list.addAll(workbook.sharedUserInfo.values)

        return list
    }

    fun fetchPhotoWithZUID(zuid: String, imagesize: Int) {

        // The map comes from a shared singleton; a zuid already present as a key means its photo
        // was requested, so each user is dispatched at most once.
        val map = CollaboratorHolder.getInstance().imageRequestStatus

        if(!map.containsKey(zuid)){

            fetchPhotoUsingZUIDtaskObserver?.let {
                it.value?.let {
                    val event = it.prepare(
                        object : FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskData() {
                            override fun zuid(): String = zuid
                            override fun imageSize(): Int = imagesize
                        }
                    )
                    event?.dispatch()
                }
            }
            // marks the photo of this user as already requested
            map.put(zuid, "1")
            CollaboratorHolder.getInstance().imageRequestStatus = map
        }
    }

    fun getLikeViewText(likeCount:Int?,isLikeCount:Boolean): Pair<String,Int>{
        return likeViewvalidationUseCase.getCountViewText(likeCount, isLikeCount)
    }


    /**
     * One input object is reused by every call; getCommentViewType overwrites all four fields
     * before the use case reads them, so no value from an earlier call carries over.
     */
    private val commentViewValidationInput = object : CommentViewTypeValidationUseCase.CommentViewTypeUseCaseInput {
        private var adapterLayoutType: Int = -1
        private var commentContent: String? = null
        private var editComment: Boolean = false
        private var replyMode: Boolean = false

        fun setAdapterLayoutType(adapterLayoutType: Int) {
            this.adapterLayoutType = adapterLayoutType
        }

        fun setCommentContent(commentContent: String?) {
            this.commentContent = commentContent
        }

        fun setEditComment(editComment: Boolean) {
            this.editComment = editComment
        }

        fun setReplyMode(replyMode: Boolean) {
            this.replyMode = replyMode
        }

        override fun getAdapterLayoutType(): Int = adapterLayoutType

        override fun getCommentContent(): String? = commentContent

        override fun getEditComment(): Boolean = editComment

        override fun getReplyMode(): Boolean = replyMode
    }

    fun getCommentViewType(comment:String?,editComment:Boolean,isReply:Boolean):Int{
        // Takes the layout type from the view model's public adapterLayoutType as it stands at
        // call time, not from a parameter.
        commentViewValidationInput.setAdapterLayoutType(adapterLayoutType)
        commentViewValidationInput.setCommentContent(comment)
        commentViewValidationInput.setEditComment(editComment)
        commentViewValidationInput.setReplyMode(isReply)
        return commentViewTypeUseCase.getCommentViewType(commentViewValidationInput)
    }

}
