package com.zoho.sheet.android.reader.feature.comments

import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails

/** What CommentsPresenter asks of its list adapter, beside the RecyclerView adapter's own notifications. */
interface CommentsAdapterInterface {
    fun disableEditStatus()
    fun onRestoreInstanceState()
    fun onResponseReceived(which: Int, commentInfo: DiscussionDetails?, position: Int)
    fun notifyDataSetChanged()
    fun notifyItemChanged(position: Int)
}
