/*
 * Backs an @-mention suggestion list. CustomFilter finds the nearest '@' before the cursor,
 * matches the fragment after it against the workbook's shared users, and refills the adapter's
 * list. getView then shows each user as a row with a name and an avatar. Avatars come from a
 * shared image cache, and a missing one starts a fetch through the view model. The filter stores
 * the fragment and cursor offset in lastConstraint and lastConstraintEnd, and a row click passes
 * these, with the user's name and zuid, to the listener given through setListener.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView

import java.util.Locale

class SharedUserAdapter
(private val rid: StringBuffer, private var activity: AppCompatActivity, private val resourceId: Int,
 userlist: ArrayList<CollaboratorInfo>, commentContentView: AutoCompleteTextView?, private val workbook: Workbook?, private val viewModel: ZSBaseViewModel) : ArrayAdapter<CollaboratorInfo>(activity, resourceId, userlist), Filterable {

    private val autoCompleteTextView: AutoCompleteTextView?

    internal var listener: OnItemClick? = null

    // Fragment typed after the '@' and the cursor offset that ends it, both from the latest filter
    // pass. They are reset to empty and -1 when no usable '@' precedes the cursor, and row click
    // handlers read them.
    private var lastConstraint = ""
    private var lastConstraintEnd = -1

    /**
     * @return user image view dimension
     */
    private val imgSize: Int

    /**
     * Observer of fetching Photo using ZUID task
     */
    protected val fetchPhotoObserver = Observer<FetchPhotoUsingZUIDTask> {  fetchPhotoTaskObj ->
        if (fetchPhotoTaskObj != null) {

            // status 1: photo fetched, trim the image cache
            if (fetchPhotoTaskObj.taskStatus == 1) {

                // Only status 1 trims the cache, to 2800. This observer does not redraw rows, so a
                // fetched photo shows only when getView runs again and finds it cached.
                SpreadsheetHolder.getInstance().cachedImages.trimToSize(2800)
            }
        }

    }

    private val customFilter = CustomFilter()

    /**
     * @return number of users in the list
     */
    override fun getCount(): Int {
        // Sizes userList, the list object also given to the ArrayAdapter superclass, which
        // publishResults empties and refills through clear and addAll.
        return userList.size
    }

    override fun getFilter(): Filter {
        return customFilter
    }

    protected var userList = ArrayList<CollaboratorInfo>()

    init {
        this.autoCompleteTextView = commentContentView
        this.userList = userlist
        this.imgSize = SpreadsheetHolder.getInstance().applicationContext.resources.getDimension(R.dimen.user_avatar_dimension).toInt()
    }

    /**
     * overrides the default arrayadapter getView() method
     *
     * @param position    Position of itemView
     * @param convertView reusable View to inflate
     * @return user list item view
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val data = userList[position]

        val inflater = LayoutInflater.from(context)              // get a layout inflater

        // A new row is inflated on every call, and convertView is never reused.
        val rowView = inflater.inflate(resourceId, parent, false)        // get the row for this position

        rowView.isClickable = true
        if (data.zuid != null && (SpreadsheetHolder.getInstance().cachedImages[data.zuid] != null)) {

            val imgView = rowView.findViewById<View>(R.id.liked_user_photo) as DpView        // get the image view
            imgView.setBitmapImage(SpreadsheetHolder.getInstance().cachedImages[data.zuid] as Bitmap)
        } else if (data.zuid != null) {
            // Photos are fetched only through a CommentsViewModel, at the imgSize taken from the
            // avatar dimension resource.
            if (viewModel is CommentsViewModel) {
                viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)

                viewModel.fetchPhotoWithZUID(data.zuid!!, imgSize)
            }
        }

        val userNameText = rowView.findViewById<View>(R.id.liked_user_name) as TextView // main text
        userNameText.text = data.name

        // click listener
        rowView.setOnClickListener {
            // The callback gets this row's name and zuid, plus the fragment and offset from the
            // most recent filter pass, not values stored with the row.
            if (data.zuid != null && listener != null) {
                listener?.onItemClicked(data.name!!, lastConstraint, data.zuid!!, lastConstraintEnd)
            }
        }
        return rowView
    }

    /**
     * Sets OnItemClick listener
     */
    fun setListener(listnr: OnItemClick) {
        this.listener = listnr
    }

    /**
     * Listener of Liked user list
     */
    interface OnItemClick {

        /**
         * @param emailId name of the clicked user
         */
        fun onItemClicked(emailId: String, lastConstraint: String, zuid: String, lastConstraintEnd: Int)
    }

    /**
     * Filter clazz to show the matched result of searched keyword
     */
    private inner class CustomFilter : Filter() {

        /**
         * @param constraint searched Keyword
         * @return Filtered result
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {

            val results = FilterResults()

            // get all data to search
            if (constraint != null && constraint.isNotEmpty() && constraint.contains("@")) {

                // With no text view, the constraint's length is used as the cursor. lastIndexOf
                // searches backward from selectionEnd, so for "hi @jo" with the cursor at 6 it
                // finds the '@' at 3.
                val selectionEnd = autoCompleteTextView?.selectionEnd ?: constraint.length
                val startIndex = constraint.lastIndexOf("@",selectionEnd)
                val data = ArrayList<CollaboratorInfo>()
                data.addAll(workbook?.getSharedUserInfo()?.values ?: ArrayList())
                // Returns empty results when there is no selection (-1), when no '@' lies at or
                // before the cursor, or when the '@' sits at the cursor index. For example, in
                // "@jo" with the cursor at 0, startIndex 0 is not below selectionEnd 0.
                if (selectionEnd == -1 || startIndex == -1 || selectionEnd < startIndex +1){
                    lastConstraint = ""
                    lastConstraintEnd = -1
                    return results
                }else {
                    // For "hi @jo" with the cursor at 6 this is "jo", and lastConstraintEnd
                    // becomes 6.
                    val filterString = constraint.subSequence(startIndex +1, selectionEnd)
                    lastConstraint = filterString.toString()
                    lastConstraintEnd = selectionEnd
                    val dataCopy = ArrayList<CollaboratorInfo>()
                    // A cursor right after the '@' lists every shared user unfiltered.
                    if (startIndex + 1== selectionEnd){
                        dataCopy.addAll(data)
                    }else{
                        // Case-insensitive prefix match on name or email, kept only if the name is
                        // longer than the fragment. With "ann", "Anna" stays but a user named
                        // exactly "Ann" is dropped.
                        for (item in data) {
                            // check if item name or email starts with the filter
                            if ((item.name!!.lowercase(Locale.getDefault()).startsWith(filterString.toString().lowercase(Locale.getDefault())) || item.email!!.lowercase(Locale.getDefault()).startsWith(filterString.toString().lowercase(Locale.getDefault()))) && item.name!!.length > filterString.length) {
                                dataCopy.add(item)
                            }
                        }
                    }

                    results.count = dataCopy.size
                    results.values = dataCopy

                }
            }
            return results
        }

        /**
         * Publish the result to adapter
         *
         * @param constraint searched Keyword
         * @param results    Filter Results
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

            // The list is cleared first, so empty results leave no rows.
            clear()

            if (results != null && results.count > 0) {
                val result: ArrayList<*>? = results.values as ArrayList<*>?
                addAll(result as ArrayList<CollaboratorInfo>)
            }
            notifyDataSetChanged()
        }

        /**
         * convert the result to string
         */
        override fun convertResultToString(resultValue: Any): CharSequence? {
            // Turns a chosen suggestion into its email rather than its name.
            return (resultValue as CollaboratorInfo).email
        }
    }
}
