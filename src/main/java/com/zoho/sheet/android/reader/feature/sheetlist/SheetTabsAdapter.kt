/*
 * Adapter that backs the horizontal strip of sheet tabs in a RecyclerView and highlights the
 * active sheet. After injection, init() finds the RecyclerView in the activity and caches the
 * colours and dimensions; it must run before any tab is bound because styling reads the
 * RecyclerView's context. updateList and onItemMove replace the sheet list, and binding styles
 * each tab as selected when its sheet id equals activeSheetId. Selection calls go through
 * changeStyleAndCacheSelectedPosition, which styles the tab through determineStyle, shifts its
 * start margin and caches the selected position, holder and id for the next deselect.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

@ActivityScope
open class SheetTabsAdapter @Inject constructor() : RecyclerView.Adapter<SheetTabsAdapter.SheetTabViewHolder>() {

    companion object {
        val TAG: String = SheetTabsAdapter::class.java.simpleName
        /**
         * Companion values are shared by every adapter instance and are overwritten each time any
         * instance runs init().
         */
        var activeSheetTabElevation = 0f
        var hoveredSheetTabElevation = 0f
    }

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var viewModel: SheetListViewModel

    /**
     * Replaced, not merged, by updateList and onItemMove; positions used below are indexes into
     * whichever list is current.
     */
    lateinit var sheetlist: ArrayList<SheetProperties>
    var recyclerView: RecyclerView? = null
    var itemLayoutResourceId: Int = 0

    /**
     * Set only when a tab is styled as selected; setTabSelected uses it to restyle the old tab as
     * unselected first.
     */
    var currentlySelectedTab: SheetTabViewHolder? = null
    /**
     * -1 means no tab has been selected yet, so switchToTab skips rebinding a previous tab.
     */
    var lastSelectedTabPosition = -1

    /**
     * Compared with each sheet's id in onBindViewHolder to decide which tab is drawn selected.
     */
    var activeSheetId: String? = null

    /**
     * Applied as a negative start margin to the selected tab. For example, a 2.6 dimension becomes
     * 2 after toInt and then marginStart -2, so the tab is pulled 2 px over its left neighbour.
     */
    var activeTabExtendedMargin: Float = 0.toFloat()
    var unselectedTabTextColor: Int = 0
    var unselectedTabLockedIconColor: Int = 0
    var selectedTabTextColor: Int = 0
    var unselectedTabBgColor = 0

    init {
        sheetlist = ArrayList()
    }

    @Inject
    fun init() {
        recyclerView = activity.findViewById(R.id.rv_sheet_tabs)
        activeSheetTabElevation = activity.resources.getDimension(R.dimen.active_sheet_tab_elevation)
        unselectedTabBgColor = ContextCompat.getColor(activity, R.color.sheet_tabs_background_new)
        selectedTabTextColor = ContextCompat.getColor(activity, R.color.zs_text_color)
        unselectedTabTextColor = ContextCompat.getColor(activity, R.color.unselected_sheet_title_color)
        unselectedTabLockedIconColor = ContextCompat.getColor(activity, R.color.tint)
        activeTabExtendedMargin = activity.resources.getDimension(R.dimen.sheet_tab_border_width)
        hoveredSheetTabElevation = activity.resources.getDimension(R.dimen.hovered_sheet_tab_elevation)
    }

    fun updateList(list: ArrayList<SheetProperties>) {
        // Refreshed from the workbook before the full rebind so the newly bound tabs highlight the
        // workbook's current sheet.
        activeSheetId = viewModel.workbook.activeSheetId
        ZSLogger.LOGD(SheetTabsAdapter::class.java.simpleName, "updateList " + list.size)
        sheetlist = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sheetlist.size
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetTabViewHolder {
        itemLayoutResourceId = R.layout.zs_sheet_tab_item
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zs_sheet_tab_item, parent, false)
        return SheetTabViewHolder(view)
    }

    override fun onBindViewHolder(holder: SheetTabViewHolder, position: Int) {
        val sheet = sheetlist.get(position)
        // Selection depends only on the id match, so the active tab keeps its highlight after
        // reorders and rebinds.
        changeStyleAndCacheSelectedPosition(holder, sheet.id == activeSheetId, position)
    }

    fun switchToTab(holder: SheetTabViewHolder, selected: Boolean) {
        // Uses the layout position, whereas setTabSelected uses the adapter position; the two can
        // differ while adapter updates are still pending.
        var actualPosition = recyclerView!!.getChildLayoutPosition(holder.itemView)
        if (selected) {
            activeSheetId = sheetlist.get(actualPosition).id
            recyclerView!!.scrollToPosition(actualPosition)
        }
        // These notifications only schedule rebinds, and onBindViewHolder then styles both tabs
        // from activeSheetId. When selected is false, activeSheetId is left unchanged.
        notifyItemChanged(actualPosition)

        //for deselecting the previously selected item
        if (lastSelectedTabPosition != -1){
            // Rebinding the previous position draws it unselected, because its id no longer
            // matches the new activeSheetId.
            notifyItemChanged(lastSelectedTabPosition)
        }

    }

    fun setTabSelected(holder: SheetTabViewHolder, selected: Boolean) {
        // getChildAdapterPosition returns -1 for a holder with no adapter position, and
        // determineStyle then skips styling.
        setTabSelected(holder, recyclerView!!.getChildAdapterPosition(holder.itemView), selected)

    }

    fun setTabSelected(holder: SheetTabViewHolder, position: Int, selected: Boolean) {
        ZSLogger.LOGD(TAG, "setTabSelected ")

        // Restyles the cached previous tab as unselected before styling the new one. The size
        // check skips positions that lie beyond a list that has since shrunk.
        if (currentlySelectedTab != null && lastSelectedTabPosition < sheetlist.size) {
            changeStyleAndCacheSelectedPosition(currentlySelectedTab!!, false, lastSelectedTabPosition)
        }
        if (selected) {
            activeSheetId = sheetlist.get(position).id
        }

        changeStyleAndCacheSelectedPosition(holder, selected, position)
        ZSLogger.LOGD(TAG, "setTabSelected over")
    }

    /**
     * getAdapterPositionForSheetId returns -1 when the sheet is not in the list, and then nothing
     * happens.
     */
    fun setAsLocked(sheetId: String, locked: Boolean) {
        val pos = viewModel.getAdapterPositionForSheetId(sheetId, sheetlist)
        if (pos != -1) {
            val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager?
            if (pos >= layoutManager!!.findFirstVisibleItemPosition() && pos <= layoutManager.findLastVisibleItemPosition()) {
                val holder = recyclerView!!.findViewHolderForAdapterPosition(pos) as SheetTabViewHolder
                holder!!.ivLocked.visibility = if (locked) View.VISIBLE else View.GONE
            } else {
                notifyItemChanged(pos)
            }


        }

    }

    /**
     * Applies the selected or unselected style to the tab and shifts its start margin accordingly.
     * When selected, the tab's position, view holder and sheet id are cached as the active tab.
     *
     * @param holder   view holder of the tab
     * @param selected boolean flag contains the state of the tab
     * @param position adapter position of the tab
     */
    private fun changeStyleAndCacheSelectedPosition(holder: SheetTabViewHolder, selected: Boolean, position: Int) {
        ZSLogger.LOGD("SheetTabsAdapter", "changeStyleAndCacheSelectedPosition called ")

        // Returns activeTabExtendedMargin for a selected tab, and 0 for an unselected tab or
        // position -1.
        var initialMargin = determineStyle(holder,selected,position)

        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.marginStart = -initialMargin

        holder.itemView.layoutParams = params
        // Deselecting does not clear the cache, so lastSelectedTabPosition keeps pointing at the
        // last tab that was selected.
        if (selected) {
            lastSelectedTabPosition = position
            currentlySelectedTab = holder
            activeSheetId = sheetlist.get(position).id
        }
    }

    /**
     * Sets the title, background, colour strip, elevation, typeface and lock icon for one tab, and
     * returns the start-margin size the caller negates.
     */
    fun determineStyle(holder: SheetTabViewHolder, selected: Boolean, position: Int):Int{

        var initialMargin = 0

        if (position == -1) {
            ZSLogger.LOGD("SheetTabsAdapter", "determineStyle invalid item position")
            return initialMargin
        } else {
            val sheet = sheetlist.get(position)
            holder.title.text = sheet.name
            // A sheet without an id is treated as unlocked.
            val isLocked = sheet.id?.let { viewModel.workbook.isLocked(it) } ?: false

            // changing the background, tab color, typeface and text color depending on the selected or Unselected state
            val tabcolor: String? = sheet.tabColor
            ZSLogger.LOGD(SheetTabsAdapter::class.java.simpleName, "changeStyleAndCacheSelectedPosition " + position + " " + selected + " isLocked " + isLocked + " tabcolor " + tabcolor + "  ")
            if (selected) {
                // VERSION_CODES.P is API 28, so newer devices use active_sheet_color. Older ones
                // choose between the dark-theme colour and white from the saved preference.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    holder.background.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.active_sheet_color))
                } else {
                    if(PreferencesUtil.getDarkThemeModeFlag(recyclerView!!.context)) {
                        holder.background.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.selected_sheet_bg))
                    }else {
                        holder.background.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.white))
                    }
                }
                // A non-empty sheet tab colour is parsed for the colour strip; otherwise the strip
                // matches the selected background.
                if (tabcolor != null && !tabcolor.isEmpty()) {
                    holder.selectedTabColor.setBackgroundColor(GridUtils.parseColor(tabcolor))
                } else {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        holder.selectedTabColor.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.active_sheet_color));
                    } else {
                        if (PreferencesUtil.getDarkThemeModeFlag(recyclerView!!.context)) {
                            holder.selectedTabColor.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.selected_sheet_bg));
                        } else {
                            holder.selectedTabColor.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.white));
                        }
                    }
                }
                initialMargin = activeTabExtendedMargin.toInt()
                holder.background.elevation = activeSheetTabElevation
                holder.title.setTypeface(SpreadsheetHolder.getInstance().getFont("Roboto-Medium"))
                holder.title.setTextColor(selectedTabTextColor)
                if (isLocked) {
                    holder.ivLocked.visibility = View.VISIBLE
                } else {
                    holder.ivLocked.visibility = View.GONE
                }
            } else {
                // Unselected tabs share one cached background colour, and the strip falls back to
                // that same colour when the sheet has no tab colour.
                holder.background.setBackgroundColor(unselectedTabBgColor)
                if (tabcolor != null && !tabcolor.isEmpty()) {
                    holder.selectedTabColor.setBackgroundColor(GridUtils.parseColor(tabcolor));
                } else {
                    holder.selectedTabColor.setBackgroundColor(unselectedTabBgColor);
                }


                holder.background.elevation = 0f
                // The divider is made visible here; the selected branch does not change its
                // visibility.
                holder.divider.visibility = View.VISIBLE
                holder.title.setTypeface(SpreadsheetHolder.getInstance().getFont("Roboto-Regular"))
                holder.title.setTextColor(unselectedTabTextColor)
                if (isLocked) {
                    holder.ivLocked.visibility = View.VISIBLE
                } else {
                    holder.ivLocked.visibility = View.GONE
                }
            }
            // Runs in both branches, so the title text is always left disabled.
            holder.title.setEnabled(false)

            return initialMargin

        }
    }


    fun onItemMove(fromPos: Int, toPos: Int) {
        ZSLogger.LOGD("SheetTabsAdapter", "onItemMove $fromPos $toPos")
        // The view model returns the reordered list. notifyItemMoved only moves the views without
        // rebinding, so the cached lastSelectedTabPosition is not adjusted here.
        sheetlist = viewModel.updateSheetListOnMove(sheetlist, fromPos, toPos)
        notifyItemMoved(fromPos, toPos)
    }

    /**
     * Looks up its child views once, when the holder is created. The background view is found by
     * tag rather than by id.
     */
    class SheetTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var tabSelector: View
        lateinit var ivLocked: ImageView
        lateinit var background: View
        lateinit var divider: View
        lateinit var title: TextView
        var sheetProperties: SheetProperties? = null
        var selectedTabColor: View

        init {
            this.tabSelector = itemView.findViewById(R.id.sheet_tab_selector)
            this.ivLocked = itemView.findViewById(R.id.iv_locked)
            this.background = itemView.findViewWithTag("sheet_tab_background")
            this.divider = itemView.findViewById(R.id.sheet_tab_divider)
            this.title = itemView.findViewById(R.id.sheet_tab_title)
            this.selectedTabColor = itemView.findViewById(R.id.selected_sheet_tab_color_view)
        }
    }


}
