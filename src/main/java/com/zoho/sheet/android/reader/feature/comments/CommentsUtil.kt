/*
 * Converts comment text between mention-tag markup, plain names and coloured spannable text, and
 * shows a dialog of users who liked a comment. getUserMentionList extracts the id:name payload of
 * each mention tag, getCommentContent replaces those payloads in a spanned comment with coloured
 * names, setSpan colours names already in the text, and getSpannableString wraps plain names back
 * into tags. The mention helpers keep no state and work only on their arguments. The likes dialog
 * is hosted by the constructor's activity and its rows come from the private LikesAdapter.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zoho.sheet.android.data.workbook.range.type.comments.CommentLikes
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PopupWindowUtil
import com.zoho.sheet.android.utils.toSpannedText
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import java.util.ArrayList
import java.util.regex.Pattern

class CommentsUtil(rid: StringBuffer, activity: AppCompatActivity) {
    private val rid: StringBuffer = rid
    private val activity: AppCompatActivity = activity
    var activesheet: Sheet? = null
    internal var listener: OnCommentRequestComplete? = null

    fun showLikesList(likesList: ArrayList<CommentLikes>, context: Context) {

        // The adapter gets its own copy, so later changes to the caller's list do not alter the
        // rows shown, and changes made through the adapter do not reach the caller.
        val likesList_copy = ArrayList<CommentLikes>()
        likesList_copy.addAll(likesList)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.zs_comment_likes_list_layout, null, false)
        val listView = dialogView.findViewById<ListView>(R.id.likes_list)
        val likesAdapter = LikesAdapter(context, R.layout.zs_comment_like_list_item, likesList_copy)
        listView.adapter = likesAdapter

        val view = ZSAlertDialog()
        view.setContentView(dialogView)
        view.isCancelable = true
        view.show(activity, "showLikesList")
        PopupWindowUtil.setAlertWidth(view, context)

        JanalyticsEventUtil.addEvent("VIEW_LIKED_LIST", "zsandroid_comment_actions")
    }

    /**
     * Colours every occurrence of each mentioned name in place and returns the same builder; an
     * empty list returns it untouched.
     */
    fun setSpan(commentText: SpannableStringBuilder, userMentionList: ArrayList<String>, color: Int): SpannableStringBuilder {
        if (userMentionList.size > 0) {
            for (i in userMentionList.indices) {
                // Each entry must contain a colon, or indexing [1] throws; only the text between
                // the first and second colon is used as the name.
                val removedOperation = userMentionList[i].split(":")[1]
                var index = commentText.indexOf(removedOperation)
                while (index != -1) {
                    val startIndex = index + 1
                    val stopIndex = index + removedOperation.length + 1
                    // The range works out to index until index plus the name length, so for
                    // "12:Ann" in "Hi Ann" characters 3 to 6 are coloured; 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    commentText.setSpan(ForegroundColorSpan(color), startIndex - 1, stopIndex - 1, 33)
                    // Searching again from one past the match start also finds overlapping
                    // occurrences.
                    index = commentText.indexOf(removedOperation, startIndex)
                }
            }
        }
        return commentText
    }

    fun getUserMentionList(comment: String): ArrayList<String> {
        // The reluctant group stops at the first closing tag, so
        // "<user:mention>12:Ann</user:mention>" yields "12:Ann"; matches keep their order and
        // duplicates, and text without tags gives an empty list.
        val MENTION_DISPLAY_PATTERN = Pattern.compile("<user:mention>(.+?)</user:mention>")
        val userMentionList = ArrayList<String>()
        val mentionMatcher = MENTION_DISPLAY_PATTERN.matcher(comment)
        while (mentionMatcher.find()) {
            userMentionList.add(mentionMatcher.group(1))
        }
        return userMentionList
    }

    fun getCommentContent(comment: String, spanList: ArrayList<String>, color: Int): Spanned? {
        var builder = SpannableStringBuilder(comment.toSpannedText())
        for (i in spanList.indices) {

            // Only the first occurrence of each entry is replaced; later copies stay as raw text.
            val indexOfCompleteMention = builder.indexOf(spanList[i])
            if (indexOfCompleteMention != -1) {

                val toReplaceText = spanList[i].split(":")
                val indexOfName = indexOfCompleteMention + spanList[i].length
                // For entry "12:Ann" at index 3 the payload becomes "Ann" and characters 3 to 6
                // are coloured, so later entries are searched in the shortened text.
                builder = builder!!.replace(indexOfCompleteMention, indexOfName, toReplaceText[1])
                builder.setSpan(ForegroundColorSpan(color), indexOfCompleteMention, indexOfCompleteMention + toReplaceText[1].length, 33)
            }
        }

        return builder
    }

    /**
     * Rebuilds tagged markup from plain text: each "id:name" entry turns every occurrence of name
     * into a mention tag.
     */
    fun getSpannableString(content: String, userMentionList: ArrayList<String>): String
    {
        var final_spannableString = content
        userMentionList.forEach {
            val mention = it
            val splitPoint = mention.split(":")
            val replaceString: String?
            // A name starting with '@' has that '@' dropped inside the mention tag
            if (splitPoint[1].startsWith("@"))
                replaceString = "<user:mention>"
                    .plus(splitPoint[0])
                    .plus(":")
                    .plus(splitPoint[1].substring(1, splitPoint[1].length))
                    .plus("</user:mention>")
            else
                replaceString = "<user:mention>"
                    .plus(splitPoint[0])
                    .plus(":")
                    .plus(splitPoint[1].substring(0, splitPoint[1].length))
                    .plus("</user:mention>")
            // Skipping when the tag is already present stops a duplicate entry from rewrapping a
            // plain name, since "Ann" also appears inside its own tag.
            if (!final_spannableString.contains(replaceString!!)) {
                final_spannableString = final_spannableString.replace(splitPoint[1], replaceString!!)
            }
        }

        return final_spannableString
    }

    interface OnCommentRequestComplete {
        fun onResponseReceived(which: Int, commentInfo: DiscussionDetails, position: Int)
    }

    private class LikesAdapter(c: Context, res: Int, list: ArrayList<CommentLikes>) : ArrayAdapter<CommentLikes>(c, res, list) {

        val list: ArrayList<CommentLikes> = list

        override fun getCount(): Int {
            return list.size
        }

        /**
         * A fresh row is inflated on every call, and convertView is never reused.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = list.get(position)
            val view = LayoutInflater.from(context).inflate(R.layout.zs_comment_like_list_item, parent, false)
            val photo = SpreadsheetHolder.getInstance().cachedImages.get(item.zuid)
            // Users whose photo is not in the shared cache keep the layout's default image.
            if (photo != null) {
                val dpImg = view.findViewById<DpView>(R.id.liked_user_photo)
                dpImg.setBitmapImage(photo)
            }
            val userName = view.findViewById<TextView>(R.id.liked_user_name)
            userName.text = item.name

            return view
        }


    }
}
