package com.zoho.sheet.android.data.parser

import android.graphics.Bitmap

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.comments.CommentLikes
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails

import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles discussion updates received as JSON keyed by numeric strings. Every stored value is a
 * list whose element 0 is the discussion itself and whose later elements are its replies.
 * setListener must be called before parseComment, because every handler reports through the
 * lateinit listener.
 */
class DiscussionParser(val workbook: Workbook, val rsid: String?, val userZuid : String?) {
    /**
     * This is read once at construction. Only parseMeta fills this copy; every other handler
     * fetches the map from the workbook again.
     */
    private val commentsMap = workbook.discussionDetails
    private lateinit var listener : ParsingCompleteListener

    fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }

    fun parseComment(response: JSONObject,receivedRsid : String?){
        // Only the first matching key is handled, in this order. A response that carries both "76"
        // and "45" is treated as meta only.
        when{
            response.has("76") ->{
                parseMeta(response)
                // parseMeta writes into the map captured at construction, so it has to be pushed
                // back to the workbook here.
                workbook.setDiscussionDetails(commentsMap)
            }
            response.has("45") ->{
                parseReply(response,receivedRsid)
            }
            response.has("257") ->{
                likeDiscussion(response)
            }
            response.has("259") ->{
                likeReply(response)
            }
            response.has("256") ->{
                deleteReply(response)
            }
            response.has("49") ->{
                deleteDiscussion(response)
            }
            response.has("46") ->{
                editDiscussion(response)
            }

        }

    }
    private fun parseReply(response: JSONObject,receivedRsid: String?) {
        val commentsMap = workbook.getDiscussionDetails()
        var discussionDetails : DiscussionDetails? = null
        var likes : ArrayList<CommentLikes> = ArrayList()
        var imageBitmap : Bitmap? = null
        val replyObject = response.getJSONObject("45")

        // The reply body sits under "283", and the discussion id sits on the outer object under
        // "272".
        if(replyObject.has("283")) {           //CONTENT OBJECT PRESENT, SO THIS IS A REPLY TO AN EXISTING DISCUSSION
            var contentObject = replyObject.getJSONObject("283")
            var comment : String? = null
            var time : String? = null
            var zuId : String? = null
            var name : String? = null
            var discussionType = -1
            var replyId :String? = null
            var likesCount = 0
            if (contentObject.has("274"))
                comment = contentObject.getString("274")
            if(contentObject.has("163"))
                time = contentObject.getString("163")
            if(contentObject.has("273"))
                zuId = contentObject.getString("273")
            if(contentObject.has("275"))
                discussionType = contentObject.getInt("275")
            if(contentObject.has("277"))
                name = contentObject.getString("277")
            if(contentObject.has("272"))
                replyId = contentObject.getString("272")
            var unread = contentObject.has("276") && contentObject.getBoolean("276")
            // Without a discussion id nothing is stored or reported, but the unread count is still
            // recomputed below.
            if(replyObject.has("272")){
                val discussionId = replyObject.getString("272") //DISCUSSION ID
                val discussion = commentsMap.get(discussionId) //DISCUSSION LIST OF THIS ID
                discussionDetails = discussion?.get(0)
                // A type of 0 leaves the parent's type unchanged.
                if(discussionType != 0){
                    discussionDetails?.discussionType = discussionType
                }
                // A reply with text bumps the parent's count, which is stored as a string: "3"
                // becomes "4". The count must be numeric or toInt throws.
                if(comment != null){
                    discussionDetails?.ownerPhoto = imageBitmap      //UPDATING PARENT IMAGE AND 'NO OF REPLIES'
                    val replyCount = discussionDetails?.noOfReplies
                    discussionDetails?.noOfReplies = replyCount?.let { (it.toInt() + 1).toString() }
                }else{
                    name = discussionDetails?.ownerName
                }
                // Your own replies are never unread.
                if(zuId == userZuid){
                    unread = false
                }

                // The new reply goes last and copies the parent's range and sheet id. The later
                // it.size-1 lookups rely on this position.
                discussion?.add(DiscussionDetails(imageBitmap,name,zuId,discussionDetails?.commentedRange,comment,time,likesCount,false,likes,null,true,replyId,discussionId,
                    discussionDetails?.sheetId, discussionType, unread, false))
                if (discussion != null) {
                    // Any new unread reply marks the whole discussion unread, because the unread
                    // count only looks at element 0.
                    if(unread &&discussion.size>0) {
                        discussion[0].unread = true   //AtLEAST ONE UNREAD REPLY(NEW) IS THERE SO MAKING PARENT AS UNREAD
                    }
                    commentsMap.put(discussionId, discussion)
                }
                if(comment != null){
                    // Matching rsid picks code 2 and any other rsid picks 12. The reply is the
                    // same in both cases.
                    if(receivedRsid == rsid){
                        discussion?.let { listener.onCommentResponse(2, it.get(it.size-1),-1) }
                    }else{
                        discussion?.let {
                            listener.onCommentResponse(12,
                                it.get(it.size-1),-1)
                        }
                    }
                }else{
                    // Text-less replies are reported only for types 1 and 2. Code 1 or 7 is used
                    // for another rsid, and code 10 or 11 for a matching one.
                    if(receivedRsid != rsid){
                        if(discussionType ==1){
                            discussion?.let {
                                listener.onCommentResponse(1,
                                    it.get(it.size-1),-1)
                            }
                        }else if(discussionType == 2){
                            discussion?.let {
                                listener.onCommentResponse(7,
                                    it.get(it.size-1),-1)
                            }
                        }
                    }else{
                        if(discussionType ==1){
                            discussion?.let {
                                listener.onCommentResponse(10,
                                    it.get(it.size-1),-1)}
                        }else if(discussionType == 2){
                            discussion?.let {
                                listener.onCommentResponse(11, it.get(
                                    it.size-1),-1)
                            }
                        }
                    }
                }
            }
            setUnreadCount(commentsMap)
            workbook.setDiscussionDetails(commentsMap)
        }else{     // NO CONTENT OBJECT, SO THIS IS A NEW DISCUSSION
            val list = ArrayList<DiscussionDetails>()
            var commentId : String? = null
            var comment : String? = null
            var name : String? = null
            var zuId : String? = null
            var time : String? = null
            var commentedRange : String? = null
            var sheetId : String? = null
            var unread = replyObject.has("276") && replyObject.getBoolean(
                "276")
            if(replyObject.has("272"))
                commentId = replyObject.getString("272")
            if(replyObject.has("277"))
                name = replyObject.getString("277")
            if(replyObject.has("273"))
                // The author id is read as an int and turned into a string, so the comparison with
                // userZuid below is a string comparison.
                zuId = replyObject.getInt("273").toString()
            if(replyObject.has("163"))
                time = replyObject.getString("163")
            if(replyObject.has("86")){
                val commentRange = replyObject.getJSONArray("86").getJSONArray(0)
                sheetId = commentRange.getString(0)
                val startRow = commentRange.getInt(1)  //start row
                val endRow = commentRange.getInt(2)  // end row
                val startColumn = commentRange.getInt(3) // start col
                val endColumn = commentRange.getInt(4) // end col

                val rangeaddress = RangeImpl<Any>(startRow,startColumn,endRow,endColumn)
                val sheetName = workbook.getSheetName(sheetId!!)

                var rangestr = rangeaddress.toString()
                // A single-cell range that prints with a colon keeps only its first part. If it
                // printed "B2:B2" on a sheet named S, the result is "S.B2".
                if (rangeaddress.isSingleCell() && rangestr.contains(":"))
                    rangestr = rangestr.split(":")[0]
                commentedRange = "$sheetName.$rangestr"
            }
            if(replyObject.has("274"))
                comment = replyObject.getString("274")
            if(zuId == userZuid){
                unread = false
            }
            if(commentId !=null){
                // A new discussion starts with no likes, a reply count of "0" and type 2.
                list.add(DiscussionDetails(imageBitmap,name,zuId,commentedRange,comment,time,0,false,likes, "0",
                    false,null,commentId,sheetId,2, unread,false)
                ) //ONLY THE PARENT IS ADDED
                commentsMap.put(commentId,list)
                setUnreadCount(commentsMap)
                workbook.setDiscussionDetails(commentsMap)       //PUTTING ONLY PARENT TO MAP

            }
            // Another rsid gets code 6 without details. A matching rsid gets code 13 with the
            // parent just created.
            if(receivedRsid != rsid)
                listener.onCommentResponse(6,null,-1)
            else
                listener.onCommentResponse(13,list[0],-1)

        }
    }

    /**
     * This counts discussions whose parent is unread, so unread replies matter only through
     * element 0. For example, three discussions with two unread parents give 2. Each list must be
     * non-empty.
     */
    private fun setUnreadCount(commentsMap: LinkedHashMap<String, ArrayList<DiscussionDetails>>?) {
        var unreadCount = 0
        commentsMap?.let {
            for((_,value) in it){ //parentId,discussion list
                if(value[0].unread){
                    unreadCount++
                }
            }
        }
        workbook.setUnreadCommentsCount(unreadCount)
    }


    private fun likeDiscussion(response: JSONObject) {
        var commentId : String? = null
        val commentsMap = workbook.getDiscussionDetails()
        val likeObject = response.getJSONObject("257")

        // "282" holds a single like or unlike entry, merged into the likes already stored.
        if(likeObject.has("272")){   //{272: <discussion id>, 282: <likes>}
            commentId = likeObject.getString("272")
        }
        var discussion = commentsMap.get(commentId)
        var discussionDetails = discussion?.get(0)
        if(likeObject.has("282") && discussionDetails != null) //LIKES
        {
            val likes = likeObject.getJSONObject("282")
            discussionDetails?.likes = getLikesList(likes, discussionDetails?.likes)   //JSONObject for a single like or unlike entry
        }
        // The flag is recomputed from the merged list after every change, rather than toggled.
        discussionDetails?.let { it.liked = isOwnerLiked(it.likes) }
        // The like count always equals the size of the likes list.
        discussionDetails?.noOfLikes = discussionDetails?.likes?.size
        discussionDetails?.let { discussion?.set(0, it) }
        commentId?.let { discussion?.let { it1 -> commentsMap.put(it, it1) } }
        workbook.setDiscussionDetails(commentsMap)
        listener.onCommentResponse(0,null,-1)

    }

    /**
     * Returns a new list and leaves the passed list unchanged. A single object is merged with the
     * existing likes. An array adds each entry's result one after another.
     */
    private fun getLikesList(obj : Any,likes: ArrayList<CommentLikes>?): ArrayList<CommentLikes> {
        var list = ArrayList<CommentLikes>()
        likes?.let { list.addAll(it) }
        when(obj){
            is JSONObject -> {              //ONE ENTRY IS THERE ONLY
                list = updateLikesList(obj, likes)
            }

            is JSONArray -> {                //ARRAY OF LIKE ENTRIES
                for(i in 0 until obj.length()){
                    val obj1 = obj.getJSONObject(i)
                    list.addAll(updateLikesList(obj1,likes))
                }
            }
        }
        return list
    }

    /**
     * Works on a copy of likes, so the caller's list is never modified here.
     */
    private fun updateLikesList(obj1: JSONObject,likes: ArrayList<CommentLikes>?): ArrayList<CommentLikes> {
        val list = ArrayList<CommentLikes>()
        likes?.let { list.addAll(it) }
        var zuId : String? = null      //zuid
        var nameStr : String? = null   //name
        if(obj1.has("279")){
            zuId = obj1.getString("279")
        }
        if(obj1.has("280")){
            nameStr = obj1.getString("280")
        }
        // When "281" is true or missing, a like is added. When it is false, the first entry
        // matching both zuid and name is removed. Entries missing either field are ignored.
        if(obj1.has("281")){
            if( obj1.getBoolean("281")){
                if(zuId!=null && nameStr!=null){
                    list.add(CommentLikes(zuId,nameStr))    //A new like entry
                }
            }else{
                if(zuId!=null && nameStr!=null){
                    val size = list.size
                    if(size>=0) {
                        for (i in 0 until size) {     //to find the unlike entry
                            if (list[i].zuid == zuId && list[i].name == nameStr) {
                                // Breaking right after the removal keeps the loop from reading
                                // past the shortened list, and removes only one entry.
                                list.remove(list[i])
                                break
                            }
                        }
                    }
                }
            }
        }else{
            if(zuId!=null && nameStr!=null){
                list.add(CommentLikes(zuId,nameStr))    //No 'liked' flag means like
            }
        }
        return list
    }

    /**
     * True when any like belongs to userZuid, which is the current user compared with the author ids
     * above.
     */
    private fun isOwnerLiked(likes: ArrayList<CommentLikes>): Boolean {
        val size = likes.size
        for(i in 0 until size){
            if(likes[i].zuid == userZuid){
                return true
            }
        }
        return false
    }

    private fun likeReply(response: JSONObject) {
        var commentId : String? = null
         var replyId : String? = null
        var discussionDetails : DiscussionDetails? = null
        val commentsMap = workbook.getDiscussionDetails()
        val likeObject = response.getJSONObject("259")

        if(likeObject.has("272")){   //{272: <discussion id>, 283: {272: <reply id>}}
            commentId = likeObject.getString("272")
        }
        val content = likeObject.getJSONObject("283")
        if(content.has("272")){
            replyId = content.getString("272")
        }
        var discussion = commentsMap.get(commentId)
        if(likeObject.has("283")) {   //ONE REPLY DETAIL IS HERE
            discussion?.let {
                // The reply is matched by replyId. The parent at index 0 has a null replyId.
                for (replyDetail in it) {
                    if (replyDetail.replyId == replyId) {
                        discussionDetails = replyDetail
                        break
                    }
                }
            }

            // Like counts and flags apply only to the matched reply, not to the parent.
            if(content.has("282") && discussionDetails != null) //LIKES
            {
                val likes = content.getJSONObject("282")
                discussionDetails?.likes = getLikesList(likes, discussionDetails?.likes)
            }
            discussionDetails?.noOfLikes = discussionDetails?.likes?.size
            discussionDetails?.let { it.liked = isOwnerLiked(it.likes) }
            discussion?.let { it1 ->
                if (commentId != null) {
                    commentsMap.put(commentId, it1)
                }
            }
            workbook.setDiscussionDetails(commentsMap)
            listener.onCommentResponse(8,null,-1)
        }
    }

    private fun deleteReply(response: JSONObject) {
        var commentId : String? = null
        var replyId : String? = null
        var discussionDetails : DiscussionDetails? = null
        val commentsMap = workbook.getDiscussionDetails()
        val likeObject = response.getJSONObject("256")

        if(likeObject.has("272")){   //{272: <discussion id>, 283: {272: <reply id>}}
            commentId = likeObject.getString("272")
        }
        if(likeObject.has("283")) {
            val content = likeObject.getJSONObject("283")
            replyId = content.getString("272")      //GOT PARENT ID AND REPLY ID
        }

        var isDeletedIndex = -1
        val discussion = commentsMap.get(commentId)
        if (discussion != null) {
            var i = 0
            // The loop stops right after removing, so the list is never iterated after it changes.
            for (d in discussion) {
                if (d.replyId == replyId) {
                    discussionDetails = d
                    discussion.remove(d)
                    // Element 0 is the parent here, so its reply count drops by one: "4" becomes
                    // "3".
                    val replyCount = discussion[0].noOfReplies
                    discussion[0].noOfReplies = replyCount?.let { (it.toInt() - 1).toString() }
                    // This is the reply's index before removal, counting the parent as 0. The
                    // listener receives it.
                    isDeletedIndex = i
                    break
                }
                i++
            }
            commentId?.let { commentsMap.put(it, discussion) }
            // The listener is called before the unread count is recomputed.
            listener.onCommentResponse(5,discussionDetails,isDeletedIndex)
            setUnreadCount(commentsMap)
            workbook.setDiscussionDetails(commentsMap)
        }
    }

    private fun deleteDiscussion(response: JSONObject) {
        var discussionDetails : DiscussionDetails? = null
        val commentsMap = workbook.getDiscussionDetails()
        val deletedDiscussionObject = response.getJSONObject("49") //ONLY THE PARENT ID IS HERE
        var deletedParentId : String? = null
        if(deletedDiscussionObject.has("272")){
            deletedParentId =deletedDiscussionObject.getString("272")
        }
        // An unknown id still triggers the callback, with null details.
        val discussion = commentsMap.get(deletedParentId)
        if(discussion!=null)
            discussionDetails = discussion[0]
        // The whole list is removed, so the discussion and all its replies go together.
        commentsMap.remove(deletedParentId)

        setUnreadCount(commentsMap)
        workbook.setDiscussionDetails(commentsMap)
        listener.onCommentResponse(9, discussionDetails, -1)

    }

    private fun editDiscussion(response: JSONObject) {
        var commentId: String? = null
        var replyId : String? = null
        val commentsMap = workbook.getDiscussionDetails()
        if (response.has("46")) {
            val editInfo = response.getJSONObject("46")
            if(editInfo.has("272")){   //{272: <discussion id>, 283: {272: <reply id>, 274: <comment>}}
                commentId = editInfo.getString("272")
            }
            var content : JSONObject
            var discussionDetails : DiscussionDetails? = null
            val contentId = editInfo.has("283")
            // When "283" is present a reply was edited, and its "274" text is required. Without
            // "283" the parent was edited, and both text and range are optional.
            if(contentId){   //REPLY EDITED
                content = editInfo.getJSONObject("283")
                if (content.has("272"))
                    replyId = content.getString("272")
                val discussion = commentsMap.get(commentId)
                if(discussion!=null) {
                    for (i in 0 until discussion.size) {
                        if (replyId == discussion[i].replyId) {
                            // Only the first reply with a matching id is updated.
                            val comment = content.getString("274")
                            discussion[i].commentContent = comment
                            break
                        }
                    }
                    commentId?.let {
                        commentsMap.put(it, discussion)
                    }
                }
                workbook.setDiscussionDetails(commentsMap)
                listener.onCommentResponse(4, null,-1)
            } else {                       //PARENT EDITED
                val discussion = commentsMap.get(commentId)
                if(discussion!=null)
                    discussionDetails = discussion[0]
                if(editInfo.has("274")) {
                    val comment = editInfo.getString("274")
                    discussionDetails?.commentContent = comment
                } //SETTING COMMENT
                // A moved range updates both the display range and the sheet id of the parent.
                if(editInfo.has("86")){
                    val rangeArray = editInfo.getJSONArray("86").getJSONArray(0)
                    val sheetId = rangeArray.getString(0)
                    val rowStart = rangeArray.getInt(1) //start row
                    val rowEnd = rangeArray.getInt(2)
                    val colStart = rangeArray.getInt(3)
                    val colEnd = rangeArray.getInt(4)
                    val rangeAddress = RangeImpl<Any>(rowStart, colStart, rowEnd, colEnd)
                    val sheetName = workbook.getSheetName(sheetId)
                    var rangestr = rangeAddress.toString()
                    if(rangestr !=null && rangeAddress.isSingleCell() && rangestr.contains(":"))
                        rangestr = rangestr.split(":")[0]
                    val commentedRange = rangestr?.let { "$sheetName.$it" }  //SETTING RANGE
                    commentedRange?.let { discussionDetails?.commentedRange = it }
                    discussionDetails?.sheetId = sheetId
                }
                if(discussionDetails!=null){
                    if(discussion!= null){
                        discussion[0] = discussionDetails
                        commentId?.let {
                            commentsMap.put(it, discussion)
                        }
                        workbook.setDiscussionDetails(commentsMap)
                    }
                }
                listener.onCommentResponse(3, null, -1)
            }
        }
    }

    private fun parseMeta(response: JSONObject) {
        val commentResult = response.getJSONArray("76")

        // These are declared outside the loop, so a key missing from an entry keeps the value from
        // the previous entry or reply.
        var discussion : ArrayList<DiscussionDetails>? //list of discussions
        var replyDetails : DiscussionDetails? = null //Each reply with in a discussion
        var bitmap : Bitmap? = null
        var likes : ArrayList<CommentLikes>
        var name : String? = null
        var zuId : String? = null
        var comment : String? = null
        var contentId = ""
        var replyId : String? = null
        var range : String? = null
        var sheetId : String? = null
        var time : String? = null
        var unread = false
        // For parents, "281" equal to "active" gives 2 and any other value gives 1. Replies
        // overwrite this with their own "275" int.
        var resolveStatus : Int = -1 //also holds the discussion type of the replies

        for(i in 0 until commentResult.length()){
            // A fresh list is created for each entry. Element 0 is the discussion and the rest are
            // its replies.
            discussion = java.util.ArrayList()       //list of discussions ; 0'th element is main one and rest are replies
            var noOfReplies = "0"
            val meta = commentResult.getJSONObject(i) //this entry may contain one discussion
            likes = ArrayList()
            if(meta.has("272"))
                contentId = meta.getString("272")
            if(meta.has("276"))
                unread = meta.getBoolean("276")
            if(meta.has("277"))
                name = meta.getString("277")
            if(meta.has("273"))
                zuId = meta.getInt("273").toString()
            if(meta.has("163"))
                time = meta.getString("163")
            if(meta.has("86")){
                val rangeArray = meta.getJSONArray("86")
                val rangeArray1 = rangeArray.getJSONArray(0)
                sheetId = rangeArray1.getString(0)
                val rowStart = rangeArray1.getInt(1) //start row
                val rowEnd = rangeArray1.getInt(2)
                val colStart = rangeArray1.getInt(3)
                val colEnd = rangeArray1.getInt(4)
                val rangeAddress = RangeImpl<Any>(rowStart, colStart, rowEnd, colEnd)
                val sheetName = workbook.getSheetName(sheetId!!)
                var rangestr = rangeAddress.toString()
                if(rangeAddress.isSingleCell() && rangestr.contains(":"))
                    rangestr = rangestr.split(":")[0]
                range = "$sheetName.$rangestr"
            }
            if(meta.has("274"))
                comment = meta.getString("274")
            if(meta.has("281")){
                resolveStatus = if(meta.getString("281") == "active") 2 else 1
            }

            if(meta.has("283")){
                val replyArray = meta.getJSONArray("283")
                for(j in 0 until replyArray.length()){
                    val replyObj = replyArray.getJSONObject(j)
                    // Only replies with text are counted. Three replies with two texts give "2".
                    if(replyObj.has("274")) //only no of replies with comment should be counted
                        noOfReplies = noOfReplies?.toInt()?.plus(1).toString()
                }
            }
            val likesCount =
                if(meta.has("282")){
                    val likesArray = meta.getJSONArray("282")
                    // likes is empty when this is called, so each array entry contributes only its
                    // own like.
                    likes.addAll(getLikesList(likesArray,likes))
                    val unLike = isOwnerLiked(likes)
                    Pair(likes.size, unLike)
                }else{
                    Pair(0,false)
                }
            if(zuId == userZuid){
                unread = false
            }
            // The parent is added before its replies so that it sits at index 0.
            discussion.add(DiscussionDetails(bitmap,name,zuId,range,comment,time,likesCount.first,likesCount.second,likes,noOfReplies,false,replyId,contentId,sheetId,resolveStatus, unread, false)) //MAIN DISCUSSION


            if(meta.has("283"))
            {
                val replyArray = meta.getJSONArray("283") //A REPLY ARRAY

                for(j in 0 until replyArray.length()){
                    val replyList = ArrayList<CommentLikes>()
                    val reply = replyArray.getJSONObject(j) //A SINGLE REPLY
                    if(reply.has("276")) {
                        unread = reply.getBoolean("276")
                        // An unread reply marks its parent unread. The replies themselves are
                        // stored as read.
                        if(discussion.size > 0 && unread){
                            discussion[0].unread = true
                        }
                    }
                    comment = if(reply.has("274")) reply.getString("274") else null
                    if(reply.has("163"))
                        time = reply.getString("163")
                    if(reply.has("273"))
                        // Reply author ids are read as strings, while parent ids go through
                        // getInt.
                        zuId = reply.getString("273")
                    if(reply.has("275"))
                        resolveStatus = reply.getInt("275")
                    if(reply.has("277"))
                        name = reply.getString("277")
                    replyId = if(reply.has("272")) reply.getString("272") else null    //REPLY ID
                    val likeCount =
                        if(reply.has("282")){
                            val likesArray = reply.getJSONArray("282")
                            replyList.addAll(getLikesList(likesArray,replyList))
                            val unLike = isOwnerLiked(replyList)
                            Pair(replyList.size,unLike)
                        }else{
                            Pair(0,false)
                        }
                    // Each reply copies the parent's range, sheet id, discussion id and reply
                    // count.
                    replyDetails = DiscussionDetails(bitmap,name,zuId,range,comment,time,likeCount.first,likeCount.second,replyList,noOfReplies,true,replyId,contentId,sheetId,resolveStatus,false,false)

                    discussion.add(replyDetails) //A REPLY
                }}

            // A repeated discussion id replaces the earlier list.
            commentsMap[contentId] = discussion
            // Code 14 fires once for each discussion entry, before the unread count is final.
            listener.onCommentResponse(14,null,-1)
        }

        // This gives the same count as setUnreadCount, computed over the map filled above.
        var unreadCount = 0
        for((_,value) in commentsMap){ //parentId,discussion list
            if(value[0].unread){
                unreadCount++
            }
        }
        workbook.setUnreadCommentsCount(unreadCount)

    }




}
