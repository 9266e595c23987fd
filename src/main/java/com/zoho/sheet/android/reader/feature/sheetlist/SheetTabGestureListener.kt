/*
 * Routes touches on the sheet-tab RecyclerView into a GestureDetector so that a single tap on a
 * tab can switch the active sheet. After injection, createGestureDetector finds the tab list in
 * the activity, builds the detector and an ItemTouchHelper, and attaches an item-touch listener.
 * That listener notifies registered SheetTabItemTouchListeners on each intercepted event, then
 * feeds the event to the detector. On tap-up, the callback maps the touch point to an adapter
 * position and reads that tab's properties from the adapter's sheet list. It then either leaves an
 * active tab alone or asks SheetListView to switch sheets.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.hapticfeedback.HapticFeedback
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@ReaderViewScope
open class SheetTabGestureListener @Inject constructor(owner: LifecycleOwner, private val viewModel: SheetListViewModel) : ZSBaseView<SheetListViewModel>(owner,viewModel) {
    @Inject lateinit var activity: AppCompatActivity
    @Inject lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject lateinit var formulaEditMode: FormulaEditMode
    @Inject lateinit var editMode: EditMode
    @Inject lateinit var sheetListView: SheetListView
    @Inject lateinit var adapter: SheetTabsAdapter
    @Inject lateinit var workbook: Workbook
    @Inject lateinit var hrefPopupView: HrefPopupView
    /**
     * Stays null until createGestureDetector runs. onInterceptTouchEvent dereferences it with !!,
     * so no touch may reach the listener before then.
     */
    var gDetector: GestureDetector?=null
    /**
     * Its callback returns 0 movement flags, so no drag or swipe direction is enabled.
     */
    var itemTouchHelper: ItemTouchHelper?=null
    /**
     * Filled through registerSingleTapListener. A plain list keeps duplicates, so the same
     * listener added twice is stored twice.
     */
    protected val singleTapListeners= mutableListOf<SingleTapListener>()
    protected val sheetTabItemTouchListeners= mutableListOf<SheetTabItemTouchListener>()
    lateinit var recyclerView:RecyclerView
    override fun init() {
        initialise()
    }

    @Inject
    open fun createGestureDetector(){
        recyclerView=activity.findViewById(R.id.rv_sheet_tabs)
        gDetector=GestureDetector(activity,SheetTabGestureCallback())
        itemTouchHelper=ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return 0
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }
        })
        // Must come after recyclerView is assigned above, because addItemTouchListener attaches to
        // it.
        addItemTouchListener()
    }

    fun registerSingleTapListener(singleTapListener: SingleTapListener){
        singleTapListeners.add(singleTapListener)
    }
    fun registerSheetTabItemTouchListener(itemTouchListener: SheetTabItemTouchListener){
        sheetTabItemTouchListeners.add(itemTouchListener)
    }
    protected val onItemTouchListener: RecyclerView.OnItemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }

        // Returning false means the RecyclerView never claims the stream, so tab children and
        // scrolling still get every event. The detector only observes. Listeners are notified for
        // every event that passes through here: down, move and up alike.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            dispatchSheetTabItemTouchToListeners()
            gDetector!!.onTouchEvent(e)
            return false
        }
    }

    open fun addItemTouchListener(){
        recyclerView.addOnItemTouchListener(onItemTouchListener )
    }

    /**
     * Both locals refer to the same background drawable, so the pressed and enabled state is set
     * and then immediately cleared to an empty state. The view must have a non-null background.
     */
    fun showRipple(viewWithRippleBackground: View) {
        val drawable_pressed = viewWithRippleBackground.background
        drawable_pressed.state = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)

        val drawable_normal = viewWithRippleBackground.background
        drawable_normal.state = intArrayOf()
    }
    private fun  dispatchSheetTabItemTouchToListeners(){
        for (listener in sheetTabItemTouchListeners){
            listener.onSheetTabItemTouch()
        }
    }


  open inner class  SheetTabGestureCallback : GestureDetector.SimpleOnGestureListener(){
      override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
          return false
      }

      /**
       * Fires on the first up event without waiting out the double-tap timeout, unlike
       * onSingleTapConfirmed, which returns false here.
       */
      override fun onSingleTapUp(e: MotionEvent?): Boolean {
          // A workbook that is not offline ignores taps while the device has no network. An
          // offline workbook accepts them either way.
          if(!viewModel.workbook.isOffline &&  !NetworkUtil.isOnline()) return false;
          val rvChild=recyclerView.findChildViewUnder(e!!.x,e!!.y)
          if(rvChild!=null){
              val itemPosition=recyclerView.getChildAdapterPosition(rvChild)
              // NO_POSITION can occur for a child that is laid out but no longer bound, for
              // example during a removal animation.
              if(itemPosition != RecyclerView.NO_POSITION){
                  // Assumes sheetlist is indexed the same way as the adapter positions.
                  val sheetProp=adapter.sheetlist.get(itemPosition)
                  // If activeSheetId is null, no tab counts as active, so any tapped tab triggers
                  // a switch.
                  val isActive : Boolean = adapter.activeSheetId!=null && adapter.activeSheetId!!.equals(sheetProp.id)
                  showRipple(rvChild.findViewById(R.id.sheet_tab_selector))
                  hrefPopupView.dismissHyperLinkMenu()
                  // A tap on the active tab is handled by the tab itself; other tabs switch the sheet
                  if(isActive){
                      ZSLogger.LOGD("SheetTabGestureListener", "onSingleTap do nothing child will handle it")
                  }else{
                      HapticFeedback.triggerVibration(activity, 20)
                      ZSLogger.LOGD("SheetTabGestureListener", "onSingleTap on active sheet ")
                      sheetListView.switchSheet(sheetProp.id, null)
                  }
                  // Reports the tap as consumed in both branches, including a tap on the active
                  // tab.
                  return true
              }

          }
          return false
      }
      private fun onSingleTap(sheet : SheetProperties, isActiveSheet : Boolean, tabView : View) {
      }
  }

    fun initialise() {}
    interface FbDataListener{
        fun getActiveCellEditSheetId() : String;
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

    }

    /**
     * Called once per intercepted touch event, before the gesture detector sees that event.
     */
    interface SheetTabItemTouchListener{
        fun onSheetTabItemTouch()
    }
    interface SingleTapListener{
        fun onNonActiveSheetTappedInNonFormulaMode()
    }

}
