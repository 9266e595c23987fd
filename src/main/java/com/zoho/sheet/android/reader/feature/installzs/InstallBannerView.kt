/*
 * Shows a promotional banner that slides up from the bottom of the sheet area and links to an app
 * store page. Field injection supplies the activity and three sibling views, then the injected
 * method finds the banner, hides it, sizes it for tablets and registers its close triggers.
 * showBannerWithDelay or showInstallBanner raises it with a ValueAnimator that sets its y
 * position. A cell tap, sheet switch or toolbar click while the banner is visible calls
 * hideInstallBanner, which slides it down and sets it to GONE. A counter in the companion object
 * limits how often it is shown.
 */
package com.zoho.sheet.android.reader.feature.installzs

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SimpleAnimatorListener

import javax.inject.Inject

@ReaderViewScope
class InstallBannerView @Inject constructor(){

    companion object{
        // Number of times the banner has been shown; it stops appearing after this passes 3
        var installCounter = 0
    }

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var selectionView: SelectionView

    @Inject
    lateinit var sheetListView: SheetListView

    @Inject
    lateinit var toolbarView: ToolbarView

    lateinit var editInZohoSheetView: View

    lateinit var sheetLayout: View

    /**
     * One animator serves every show call; its duration and values are set again just before each
     * start.
     */
    var yShifter: ValueAnimator = ValueAnimator()

    /**
     * Copies each animated float straight into the banner's y, so the show animation moves the
     * view through its translationY.
     */
    var listener: ValueAnimator.AnimatorUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            editInZohoSheetView.y = (animator.animatedValue as Float)
            editInZohoSheetView.postInvalidate();
        }
    }

    /**
     * Dagger runs method injection after field injection, so the activity and the three views are
     * already set when this runs.
     */
    @Inject
    fun initInstallBanner() {
        editInZohoSheetView = activity.findViewById(R.id.install_zoho_sheet_layout)
        // INVISIBLE keeps the banner in layout, so it keeps a measured height for
        // hideInstallBanner to use as its slide distance.
        editInZohoSheetView.visibility = View.INVISIBLE
        editInZohoSheetView.findViewById<View>(R.id.close_banner_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideInstallBanner(true)
            }
        })
        // On devices with a smallest width of 600dp the banner gets a fixed width and is centred.
        // The cast needs a RelativeLayout parent.
        if(activity.resources.getBoolean(R.bool.smallest_width_600dp)){
            val params = editInZohoSheetView.layoutParams as RelativeLayout.LayoutParams ;
            params.width = activity.resources.getDimension(R.dimen.install_banner_tablet_width).toInt()
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            editInZohoSheetView.layoutParams = params;
        }
        editInZohoSheetView.findViewById<View>(R.id.install_zoho_sheet_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPlayStorePage()
            }
        })
        sheetLayout = activity.findViewById(R.id.sheetLayout)
        selectionView.tapListener.add(object : OnTapListener.AfterOnTap{
            override fun afterOnTap(sheet: Sheet, cell: Range<SelectionProps>?, x: Float, y: Float, rangeSelection: Range<Any>?, userGeneratedTap: Boolean, gestureSource: Int, prevRange: Range<SelectionProps>?, selectionBox: CustomSelectionBox?, event: MotionEvent?) {
                // The visibility check stops the hide animation from running again when the banner
                // is already GONE or was never shown.
                if(editInZohoSheetView.visibility == View.VISIBLE)
                    hideInstallBanner(true)
            }
        })
        sheetListView.eventListeners.add(object : SheetListView.SheetListEventListener(){
            override fun onSheetSwitched(sheet: Sheet) {
                super.onSheetSwitched(sheet)
                if(editInZohoSheetView.visibility == View.VISIBLE)
                    hideInstallBanner(true)
            }
        })
        toolbarView.eventListeners.add(object : ToolbarView.ToolbarEventListener(){
            override fun onToolbarOptionClick(optionId: Int) {
                super.onToolbarOptionClick(optionId)
                if(editInZohoSheetView.visibility == View.VISIBLE)
                    hideInstallBanner(true)
            }
        })
    }

    fun hideInstallBanner(animate:Boolean){
        when(animate){
            true->{
                // View y is top plus translationY, so the banner ends one measured height below
                // its laid-out top, wherever the show animation left it.
                editInZohoSheetView.animate().translationY(editInZohoSheetView.measuredHeight.toFloat()).setListener(object : SimpleAnimatorListener(){
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // GONE is set only after the slide ends, so the banner stays visible while
                        // it moves. After that, the listeners' visibility checks treat it as
                        // closed.
                        editInZohoSheetView.visibility = View.GONE
                    }
                }).start()
            }
            false->{
                editInZohoSheetView.visibility = View.GONE
            }
        }
    }

    fun showBannerWithDelay(){
        // Posting on sheetLayout runs the show on the UI thread one second later, once that layout
        // has a height to place the banner against.
        sheetLayout.postDelayed(object : Runnable{
            override fun run() {
                showInstallBanner()
            }
        },1000)
    }

    fun showInstallBanner() {
        // Counter values 0 to 3 pass the check, so the banner can show four times. The count lives
        // in the companion object, so it carries across instances.
        if(installCounter <= 3){
            val dimension = activity.resources.getDimension(R.dimen.install_banner_height)
            editInZohoSheetView.visibility = View.VISIBLE
            // This starts the banner at the bottom edge of the sheet area. For example, with a
            // height of 1600 and a banner dimension of 120, y moves from 1600 to 1480 over 500 ms.
            editInZohoSheetView.y = (activity.findViewById<View>(R.id.sheetLayout).height.toFloat())
            yShifter.duration = 500
            yShifter.addUpdateListener(listener)
            yShifter.setFloatValues(editInZohoSheetView.y, (editInZohoSheetView.y - dimension))
            yShifter.start()
            installCounter++
        }
    }

    fun showPlayStorePage() {
        var callingPackageName: String? = null
        // When this extra is present it must hold a Bundle, because the !! throws otherwise.
        if (activity.getIntent().hasExtra("SPREADSHEET_PROPERTIES_BUNDLE")) {
            val bundle = activity.getIntent().getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE")
            callingPackageName = bundle!!.getString("KEY_CALLING_PACAKGE")
        }
        val intent: Intent
        intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The referrer parameter is added only when a calling package was read. Otherwise the
        // plain store URL is opened.
        intent.setData(
            Uri.parse(
                "https://play.google.com/store/apps/details?id=com.zoho.sheet.android" + (if (callingPackageName != null) "&referrer=" + callingPackageName else "")
            )
        )
        this@InstallBannerView.activity.startActivity(intent)
    }
}
