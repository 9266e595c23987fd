/*
 * Hosts one embedded sheet object (an image, a button-styled image or a chart) as a RelativeLayout
 * over the grid, with a selection frame, a progress overlay and eight resize handles. An image is
 * set up by initializeData and setDimensions, then loadOleObject either reuses a bitmap cached on
 * the Image or requests one through Graphite, and loadAfterLayout writes the result back onto the
 * Image. A chart needs the WebView from setupChartView before its initializeData; loadOleObject
 * opens a local Chart.html, the page calls back through ChartInterface, and loadChart and the
 * other chart methods drive it with javascript: URLs. The isLoaded flag is shared with the image
 * request, and quadrantId plus the image's split values decide where the spinner sits.
 * addSelection and removeSelection raise and restore the z order while adding and removing the
 * frame.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.graphite.Graphite
import com.zoho.sheet.android.graphite.ImageRequest
import com.zoho.sheet.android.graphite.MutableBoolean
import com.zoho.sheet.android.graphite.Target
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel
import com.zoho.sheet.android.reader.feature.ole.OleUtil
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

/**
 * Only the single-argument constructor builds the child views, handles and progress overlay. The
 * lateinit fields viewModel, gridViewLayout and gridMetaData are assigned from outside and are
 * read by the chart touch listener.
 */
class OleView : RelativeLayout {
    /**
     * Which piece of a split image this view shows; setSelectionFrame compares it with 0 to 3 to
     * choose the corner where the progress spinner goes.
     */
    var quadrantId: Int = 0
    /**
     * The same MutableBoolean object is handed to the Graphite request through
     * setOnLoadIdentifier. Code here sets it to true when a cached bitmap is reused, when a button
     * is drawn and when the chart page reports back.
     */
    var isLoaded: MutableBoolean? = null
    /**
     * Z value used while selected, so a selected object draws above the others; the z it had
     * before is kept in actualZ.
     */
    private val maxZ = 999
    lateinit var gridViewLayout:GridViewLayout
    var imageView: SplitImageView? = null
    var selectionFrame: SelectionFrame?=null
    var imageDetails: Image?=null
    var chartData: ChartData?=null
    var isImage = false
    var isChart = false
    var isButton = false
    lateinit var progressView: ViewGroup
    var progressBar: ProgressBar? = null
    var topleft: TouchCircle? = null
    var topmid: TouchCircle? = null
    var topright: TouchCircle? = null
    var bottomright: TouchCircle? = null
    var bottommid: TouchCircle? = null
    var bottomleft: TouchCircle? = null
    var midright: TouchCircle? = null
    var midleft: TouchCircle? = null
    /**
     * Set true just before an image request goes out, and false by every initializeData and when a
     * cached bitmap is reused instead.
     */
    var loading=false
    var focused = false
    /**
     * setNeighbors and addNeighbors both replace this reference with the caller's list, so later
     * changes to that list show here.
     */
    private var neighbors:List<OleView> = ArrayList()
    var chartView : CustomWebView?=null
    /**
     * Id returned by the latest Graphite request, which cancelLoading passes to cancelRequest; it
     * stays 0 until an image request is sent.
     */
    var requestId=0L
    lateinit var viewModel: OlePresenterModel
    var rid:StringBuffer?=null
    lateinit var gridMetaData:GridMetaDataImpl
    /**
     * Copies of the values given to setMinimumWidth and setMinimumHeight.
     */
    var minWidth=0
    var minHeight=0
    /**
     * Inner object size; setDimensions makes oleWidth and oleHeight this size plus padding, and
     * resizeWidth and resizeHeight change both pairs by the same amount.
     */
    var imgViewHeight=0
    var imgViewWidth=0
    var oleWidth=0
    var oleHeight=0
    var imageViewStateCallback:ImageViewStateCallback?=null
    /**
     * Spinner size in pixels (24 dp); setSelectionFrame uses half of it as an offset when it
     * places the spinner.
     */
    var pdimen:Int=0
    var touchSlop=0

    /**
     * Z value saved by addSelection just before it raises z to maxZ; removeSelection puts it back.
     */
    var actualZ=0f

    companion object{
        /**
         * Companion values are shared by every OleView and rewritten by each construction; 18 dp
         * in pixels becomes the half-size of each handle's square hit box.
         */
        var touchCircleRadius = 0
        var selectionHandleDiameter = 0
        /**
         * Incremented on every construction across all instances, so each view gets a new viewId
         * string such as "1", "2" and so on.
         */
        private var viewCounter=0
        /**
         * Type codes that each TouchCircle carries to say which of the eight handles it is.
         */
        const val LEFT_TOP=0
        const val LEFT_MID=1
        const val RIGHT_TOP=2
        const val RIGHT_MID=3
        const val RIGHT_BOTTOM=4
        const val TOP_MID=5
        const val LEFT_BOTTOM=6
        const val BOTTOM_MID=7

    }


    var viewId : String? = null

    constructor(context: Context):super(context){

        // Each new view overwrites these shared sizes from its own context's resources.
        selectionHandleDiameter = context.resources.getDimension(R.dimen.ole_view_selection_handle_diameter).toInt()
        touchCircleRadius = dptopx(context,18).toInt()

        // Every view gets its own flag object, which is later shared with the image request.
        isLoaded= MutableBoolean(false)
        imageView = SplitImageView(context)
        imageView!!.scaleType=ImageView.ScaleType.FIT_XY
        // The selection frame is built on the application context, not the view's context.
        selectionFrame = SelectionFrame(getContext().applicationContext)
        selectionFrame!!.scaleType = ImageView.ScaleType.FIT_XY
        selectionFrame!!.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        elevation = getContext().resources.getDimension(R.dimen.ole_frame_elevation)
        setBackgroundColor(Color.TRANSPARENT)
        progressView = FrameLayout(context)
        progressView.setBackgroundResource(R.drawable.bg_ole_frame_border)
        progressBar = ProgressBar(context,null,android.R.attr.progressBarStyleSmall)
        // At density 2.0, 24 dp gives 48 px for both sides of the spinner.
        pdimen = Math.round(dptopx(getContext(),24))
        progressBar!!.layoutParams = FrameLayout.LayoutParams(pdimen,pdimen)
        (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        progressView.addView(progressBar)
        progressBar!!.visibility = View.VISIBLE
        // Lets children such as the selection frame and spinner draw outside their own bounds.
        clipChildren = false
        // measuredWidth and measuredHeight are still 0 at this point, so every handle starts at
        // the origin until onSizeChanged moves it. The three booleans are horiz, vert and
        // shiftsxy.
        topleft = TouchCircle(0,0,true,true,true, LEFT_TOP)
        topmid = TouchCircle(measuredWidth/2,0,false,true,false, TOP_MID)
        topright = TouchCircle(measuredWidth,0,true,true,true, RIGHT_TOP)
        bottomright = TouchCircle(measuredWidth,measuredHeight,true,true,false, RIGHT_BOTTOM)
        bottommid = TouchCircle(measuredWidth/2,measuredHeight,false,true,false, BOTTOM_MID)
        bottomleft = TouchCircle(0,measuredHeight,true,true,true, LEFT_BOTTOM)
        midright = TouchCircle(measuredWidth,measuredHeight/2,true,false,false, RIGHT_MID)
        midleft = TouchCircle(0,measuredHeight/2,true,false,true, LEFT_MID)
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
        // Pre-increment, so the first view built gets "1".
        viewId = (++viewCounter).toString()

    }
    constructor(context: Context,attrs:AttributeSet?):super(context,attrs)
    constructor(context: Context,attrs:AttributeSet?,defstyleattr:Int):super(context,attrs,defstyleattr)
    constructor(context: Context,attrs:AttributeSet?,defstyleattr:Int,defstylres:Int):super(context,attrs,defstyleattr,defstylres)

    /**
     * Square hit area around one resize handle, in this view's coordinates. horiz and vert choose
     * which drag components getDirectedDiffs keeps; shiftsxy and type are only stored for callers.
     */
    inner class TouchCircle(centerx:Int, centery:Int, horiz:Boolean, vert:Boolean, shiftsxy:Boolean, type:Int){
        var centerx:Int = centerx
        var centery:Int = centery
        var radius:Int=touchCircleRadius
        // directions this handle responds to, taken from the horiz/vert arguments
        var horiz:Boolean=horiz
        var vert:Boolean=vert
        var shiftsxy:Boolean
        var type:Int
        init {
            this.shiftsxy = shiftsxy
            this.type = type
        }
        // Inclusive square test, not a circle: with radius 36 and center (200,100), it accepts x
        // from 164 to 236 and y from 64 to 136.
        fun isInside(x:Float, y:Float):Boolean{
            return (centerx - radius) <= x && x <= (centerx + radius) && (centery - radius) <= y && y <= (centery + radius)
        }
        // Zeroes the axis this handle does not move: midright (horiz only) turns (12,-5) into
        // (12,0), and topmid (vert only) turns it into (0,-5).
        fun  getDirectedDiffs(dx:Float,dy:Float):FloatArray{
            return floatArrayOf(if (horiz) dx else 0f, if (vert) dy else 0f)
        }
        // Moves this same handle object in place and returns it; toInt truncates toward zero, so
        // 3.9 moves by 3 and -3.9 by -3.
        fun withOffset(xoff:Float,yoff:Float):TouchCircle{
            centerx+=xoff.toInt()
            centery+=yoff.toInt()
            return this
        }
        // True when the center is in the lower-right quarter of this view, edges included; in a
        // 200x100 view, bottomright at (200,100) gives true and topright at (200,0) gives false.
        fun isRightToDiagonal():Boolean{
            return (centerx>=measuredWidth/2 && centery>=measuredHeight/2)
        }
        // Debug text in the form "x y radius".
        override fun toString(): String {
            return ""+centerx+" "+centery+" "+radius
        }
    }

    /**
     * Called from setupImageView through post, so it runs on a later pass of the UI loop, after
     * the image view has been added.
     */
    interface ImageViewStateCallback {
        fun onImageViewAdded(parent:OleView, imageView:SplitImageView?, imageInfo:Image?)
    }

    /**
     * Scales by screen density: 18 dp at density 2.625 is 47.25 px.
     */
    fun dptopx(context:Context, dp:Int):Float{
        return dp.toFloat() * context.resources.displayMetrics.density
    }



    /**
     * Must run before the chart initializeData and the chart methods, because they dereference
     * chartView; context must not be null. Setting a WebViewClient keeps page loads inside the
     * WebView.
     */
    fun setupChartView(context: Context?){
        chartView = CustomWebView(context!!)
        chartView!!.setWebViewClient(WebViewClient())
        chartView!!.setWebChromeClient(WebChromeClient())
        // JavaScript is needed both for the javascript: URLs the chart methods load and for the
        // page's calls to postMessage.
        chartView!!.settings.javaScriptEnabled = true
        // The safe browsing setting exists only from API 26.
        if (Build.VERSION.SDK_INT>=26){
            chartView!!.settings.safeBrowsingEnabled = true
        }
        chartView!!.isVerticalScrollBarEnabled = false
        chartView!!.isHorizontalScrollBarEnabled = false
        // The WebView takes no focus and no clicks, so touches reach the grid only through the
        // listener below.
        chartView!!.isFocusable = false
        chartView!!.isFocusableInTouchMode = false
        chartView!!.isScrollContainer = false
        chartView!!.setBackgroundColor(Color.TRANSPARENT)
        chartView!!.isClickable = false
        //This listener will forward the touch event received into nativeview's touch event for further processing
        chartView!!.setOnTouchListener(object:OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Needs viewModel.currentSheet to be non-null and gridMetaData and gridViewLayout
                // to be assigned; otherwise the touch throws.
                val currentSheet = viewModel.currentSheet!!
                val viewportBoundaries = currentSheet.getViewportBoundaries()
                // Row-header width and column-header height are added so the point lands in grid
                // coordinates that include the headers.
                val xChartSize = gridMetaData.getRowHeaderWidth().toInt()
                val yChartSize = gridMetaData.getColHeaderHeight().toInt()
                // Object position within the sheet: index 0 is x and index 1 is y.
                val relativePos = OleUtil.getObjectRelativePosition(currentSheet, chartData)
                // Scroll is measured from the sheet's minimum scroll and then scaled by the zoom
                // through multiplyFactor.
                val hScroll = viewportBoundaries.getHorizontalScroll() - GridViewHelper.getMinHorizontalScroll(currentSheet, gridMetaData)
                val vScroll = viewportBoundaries.getVerticalScroll() - GridViewHelper.getMinVerticalScroll(currentSheet, gridMetaData)
                val scrollXPercentage = GridUtils.multiplyFactor(hScroll, currentSheet.getZoom())
                val scrollYPercentage = GridUtils.multiplyFactor(vScroll, currentSheet.getZoom())
                // With relativePos (100,50), a touch at (20,30), headers of 40 and 20 and no
                // scroll, the grid receives (160,100).
                var relativeXPos = relativePos!![0] + event!!.x + xChartSize - scrollXPercentage
                // In right-to-left sheets, x is measured from the chart's right edge: in a 300 px
                // wide chart, a touch at x 20 counts as 280.
                if (currentSheet.isRtl()){
                    val relativeXR=v!!.width - event.x
                    relativeXPos = relativePos[0] + relativeXR + xChartSize - scrollXPercentage
                }
                val relativeYPos = relativePos[1] + event.y + yChartSize - scrollYPercentage
                // Freeze-pane width or height is added only when it is positive.
                event.setLocation(if (gridViewLayout.getFreezePaneWidth() > 0) relativeXPos + gridViewLayout.getFreezePaneWidth() else relativeXPos,
                        if (gridViewLayout.getFreezePaneHeight() > 0) relativeYPos + gridViewLayout.getFreezePaneHeight() else relativeYPos)
                // The event is handed to the grid and consumed, so the WebView never processes the
                // touch itself.
                gridViewLayout.getTopViewOnTouchEvent(event)
                return true
            }

        })

        // The page reaches ChartInterface as the JavaScript object named "Android"; removeChart
        // takes it away by that name.
        chartView!!.addJavascriptInterface(ChartInterface(context),"Android")
    }

    /**
     * Image without a bitmap: marks the view unloaded so loadOleObject will fetch the image.
     * flipView mirrors the view through scaleX -1.
     */
    fun initializeData(resid:StringBuffer?, imageinfo:Image?, quadrantId:Int, callback:ImageViewStateCallback?,flipView:Boolean){
        this.quadrantId = quadrantId
        rid = resid
        loading = false
        isLoaded!!.value = false
        this.imageDetails = imageinfo
        imageViewStateCallback = callback
        setupImageView(flipView)
    }
    /**
     * The view is marked loaded, and the bitmap is set only after setupImageView, because that
     * method clears the drawable first.
     */
    fun initializeData(resId:StringBuffer?,bitmap:Bitmap,image:Image?, quadrantId:Int, callback:ImageViewStateCallback?,flipView:Boolean){
        this.quadrantId = quadrantId
        rid = resId
        isLoaded!!.value = true
        loading = false
        this.imageDetails = image
        imageViewStateCallback = callback
        setupImageView(flipView)
        imageView!!.setImageBitmap(bitmap)
    }

    /**
     * Removes every child, including any image view, and fills this view with the chart WebView;
     * setupChartView must already have run.
     */
    fun initializeData(resId:StringBuffer?, chartData:ChartData?, quadrantId:Int,flipView: Boolean){
        this.quadrantId = quadrantId
        rid = resId
        loading = false
        isLoaded!!.value = false
        this.chartData = chartData
        removeAllViews()
        isChart = true
        chartView!!.scaleX = if (flipView) -1f else 1f
        addView(chartView)
        chartView!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        chartView!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        (chartView!!.layoutParams as LayoutParams).addRule(CENTER_IN_PARENT)
    }

    /**
     * Sizes the image view from the current imgViewWidth and imgViewHeight, which are 0 until
     * setDimensions has run.
     */
    private fun setupImageView(flipView: Boolean) {
        imageView!!.setImageDrawable(null)
        // This also detaches the progress overlay and the selection frame.
        removeAllViews()
        isImage = true
        imageView!!.scaleX = if (flipView) -1f else 1f
        addView(imageView)
        ZSLogger.LOGD("Oleview", "setting layout params for imageview")
        val imglp = imageView!!.layoutParams as LayoutParams
        imglp.width = imgViewWidth
        imglp.height = imgViewHeight
        imglp.addRule(CENTER_IN_PARENT)
        imageView!!.scaleType = ImageView.ScaleType.FIT_XY
        imageView!!.setImageDetails(rid,imageDetails)
        imageView!!.layoutParams = imglp
        // Posted to the image view so the callback runs after the view has been added, on a later
        // pass of the UI loop.
        val runnable = object : Runnable {
            override fun run() {
                ZSLogger.LOGD("OleView", "run calling ImageStateCallbacks $quadrantId")
                imageViewStateCallback?.let { imageViewStateCallback!!.onImageViewAdded(this@OleView,imageView,imageDetails) }
            }
        }
        imageView!!.post(runnable)
        // imageDetails must be non-null here; subtype 2 is what loadOleObject later draws as a
        // button.
        if (imageDetails!!.subtype == 2) {
            isButton = true
        }
    }

    /**
     * Copies the bitmap already held by the old Image onto the new one, so new metadata does not
     * force a reload, then recomputes the source rectangle.
     */
    fun updateImageDetails(image:Image){
        image.imageResource = imageDetails!!.imageResource
        imageDetails = image
        imageView!!.setImageDetails(rid,image)
        imageView!!.measureSrcRect()
    }
    /**
     * Only stores the data; nothing is redrawn until a chart method such as loadChart runs.
     */
    fun updateChartData(data:ChartData?){
        chartData = data
    }

    /**
     * freshLoad is passed through to Graphite. Nothing happens for a chart that is already loaded
     * or for a view that is neither an image nor a chart.
     */
    fun loadOleObject(freshLoad:Boolean){
        if (isImage) {
            val imgName = imageDetails!!.getName()
            val alreadyLoaded = isLoaded!!.value
            ZSLogger.LOGD("OleView", "loadImage called freshLoad = $freshLoad $imgName alreadyLoaded = $alreadyLoaded imageView drawable is: " + imageView!!.drawable)
            // A button needs no network load: it gets the button background, a white tint and 1 dp
            // of elevation, and its actual size is taken to be its declared size.
            if (imageDetails!!.subtype == 2) {
                isLoaded!!.value = true
                imageView!!.setCustomResource(R.drawable.ole_btn_bg)
                imageView!!.backgroundTintList = ContextCompat.getColorStateList(getContext(), android.R.color.white)
                imageView!!.elevation = dptopx(getContext(), 1)
                imageDetails!!.setActualWidth(imageDetails!!.getWidth())
                imageDetails!!.setActualHeight(imageDetails!!.getHeight())
                ZSLogger.LOGD("OleView", "loadOleObject button " + imageDetails!!.imageResource)
                ZSLogger.LOGD("OleView", "loadOleObject button " + imageView!!.measuredWidth + " " + imageView!!.measuredHeight + " " + imageDetails!!.getWidth() + " " + imageDetails!!.getHeight())
            } else if (!isLoaded!!.value) {
                // If the image view already shows a drawable, no new request is made.
                if (imageView!!.drawable != null) {
                    return
                }
                // Reuses a bitmap already cached on the Image by loadAfterLayout or carried over
                // by updateImageDetails, skipping the network.
                if (imageDetails!!.imageResource != null) {
                    if (imageView!!.bitmap == null) {
                        val bitmpValue = imageDetails!!.imageResource.toString()
                        ZSLogger.LOGD("OleView", "loadOleObject faster load cloned image object added " + bitmpValue + " " + imageView!!.bitmap)
                        imageView!!.setImageBitmap(imageDetails!!.imageResource!!)
                        imageView!!.measureSrcRect()
                        imageView!!.requestLayout()
                        isLoaded!!.value = true
                        loading = false
                        return
                    }
                }
                // A null or empty URL is logged as an analytics event, and nothing is loaded.
                if (TextUtils.isEmpty(imageDetails!!.getUrl())) {
                    JanalyticsEventUtil.addEvent("FATAL loadOleObject IMAGE URL EMPTY", "IMAGE_LOAD")
                    return
                }
                loading = true
                // Detaches the overlay from any earlier parent before it is added here.
                if (progressView.parent != null) {
                    (progressView.parent as ViewGroup).removeView(progressView)
                }
                if (imageDetails != null)
                    if (!imageDetails!!.isSplit())
                        addView(progressView)
                // Re-adds the overlay as the last child, centered and filling this view, so it
                // draws on top.
                setProgressViewVisibility(VISIBLE)
                ZSLogger.LOGD("OleView", "loadOleObject loading image " + imageDetails!!.getUrl())
                // The request asks for up to twice the declared size, capped at 3840 wide and then
                // 2160 high with the aspect ratio kept: 2500x1000 becomes 5000x2000, then
                // 3840x1536, and the height cap is not reached.
                var maxWidth = imageDetails!!.getWidth() * 2.0f
                var maxHeight = imageDetails!!.getHeight() * 2.0f
                ZSLogger.LOGD("OleView", "loadOleObject max dimensions before $maxWidth, $maxHeight")
                if (maxWidth > 3840) {
                    maxHeight = maxHeight / maxWidth * 3840
                    maxWidth = 3840.toFloat()
                }
                if (maxHeight > 2160) {
                    maxWidth = maxWidth / maxHeight * 2160
                    maxHeight = 2160.toFloat()
                }
                ZSLogger.LOGD("OleView", "loadOleObject max dimensions capped $maxWidth, $maxHeight")
                // Graphite's application-wide instance is used, with the shared isLoaded flag
                // attached to the request.
                val freshRequest: ImageRequest = Graphite.getInstance(context.applicationContext)
                        .loadFromUrl(imageDetails!!.getUrl()!!)
                        .setOnLoadIdentifier(isLoaded!!)
                        .freshLoad(freshLoad)
                // The token goes with the request only to the sheet host; an image of another host is loaded without it.
                if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn() && NetworkUtil.isSheetsHost(getContext(), imageDetails!!.getUrl()!!)) {
                    // The token arrives asynchronously, and the request is sent from inside the
                    // callback once the header is set.
                    IAMOAuth2SDK.getInstance(getContext()).getToken(object : SimpleTokenFetchCallback() {
                        override fun onTokenFetchComplete(iamToken: IAMToken) {
                            super.onTokenFetchComplete(iamToken)
                            val headers = HashMap<String, String>()
                            headers["Authorization"] = "Zoho-oauthtoken " + iamToken.getToken()
                            freshRequest.header(headers)
                            imageLoadingRequest(freshRequest, maxWidth, maxHeight)
                        }

                        // If the token fetch fails, the image is still requested, just without the
                        // Authorization header.
                        override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                            super.onTokenFetchFailed(iamErrorCodes)
                            imageLoadingRequest(freshRequest, maxWidth, maxHeight)
                        }
                    })
                } else {
                    imageLoadingRequest(freshRequest, maxWidth, maxHeight)
                }
            }
        } else if (isChart && !isLoaded!!.value) {
            // Opens Chart.html from the app's internal files directory. isLoaded turns true only
            // when the page calls postMessage, which then triggers loadChart.
            val html = context.filesDir.toString() + "/Chart.html"
            chartView!!.loadUrl("file:///$html")
        }
    }

    /**
     * The size caps are truncated to whole pixels, and the returned id is kept for cancelLoading.
     */
    private fun imageLoadingRequest(freshRequest: ImageRequest, maxWidth: Float, maxHeight: Float) {
        requestId = freshRequest.into(maxWidth.toInt(), maxHeight.toInt(), object: Target<Bitmap?> {
            override fun onLoadFinished(bitmap: Bitmap?) {
                ZSLogger.LOGD("OleView", "onLoadFinished received target from Graphite with bitmap $bitmap")
                // A null bitmap hides the spinner, shows the failed-image placeholder and sets the
                // actual size to the declared size.
                if (bitmap == null) {
                    ZSLogger.LOGD("OleView", "onLoadFinished FATAL BITMAP NULL")
                    setProgressViewVisibility(GONE)
                    imageDetails!!.setActualWidth(imageDetails!!.getWidth())
                    imageDetails!!.setActualHeight(imageDetails!!.getHeight())
                    imageView!!.setVectorResource(R.drawable.zs_ph_img_loading_failed)
                    JanalyticsEventUtil.addEvent(" bitmap null on loading image ", "IMAGE_LOAD")
                    return
                }
                ZSLogger.LOGD("OleView", "onLoadFinished posting runnable iv lies in quadrant " + quadrantId + " imageView " + imageView!!.measuredWidth + " " + imageView!!.measuredHeight + " parent " + measuredWidth + " " + measuredHeight)
                setProgressViewVisibility(GONE)
                // On success the spinner is hidden first, then the bitmap is applied.
                loadAfterLayout(bitmap)
            }
        })
        ZSLogger.LOGD("OleView", "loadOleObject request sent to Graphite with id $requestId")
    }
    /**
     * Caches the bitmap on the Image so later loadOleObject calls can reuse it, records the real
     * bitmap size, and recomputes the source rectangle before the bitmap is set.
     */
    private fun loadAfterLayout(bitmap: Bitmap) {
        ZSLogger.LOGD("OleView", "loadAfterLayout isAttachedToWindow <" + imageView!!.isAttachedToWindow + "> setting bitmap " + bitmap + " visibility <" + (imageView!!.visibility == VISIBLE) + "> progressView visible <" + (progressView.visibility == VISIBLE) + "> selectionframe <" + (selectionFrame!!.visibility == VISIBLE) + "> ")
        imageView!!.visibility = VISIBLE
        imageDetails!!.imageResource = bitmap
        imageDetails!!.setActualWidth(bitmap.width)
        imageDetails!!.setActualHeight(bitmap.height)
        imageView!!.measureSrcRect()
        imageView!!.setImageBitmap(bitmap)
        imageView!!.requestLayout()
    }

    /**
     * Reads the flag shared with the request, not the loading field.
     */
    fun isOleObjectLoaded():Boolean{
        return isLoaded!!.value
    }
    /**
     * Cancels only the latest request; if no request was ever sent, the id passed is 0.
     */
    fun cancelLoading() {
        Graphite.getInstance(context.applicationContext).cancelRequest(requestId)
    }

    /**
     * width 100, height 50 and padding 20 give a 100x50 image or chart area inside a 120x70 view,
     * overlay and frame. This view must already have layout params.
     */
    fun setDimensions(width:Int, height:Int, padding:Int){
        imgViewWidth = width
        imgViewHeight = height
        oleWidth = width + padding
        oleHeight = padding + height
        layoutParams.width = oleWidth
        layoutParams.height = oleHeight
        ZSLogger.LOGD("OleView", "setDimensions with padding " + width + " " + height)
        // Only the inner view for the kind of object held is resized.
        if (imageDetails!=null) {
            imageView!!.layoutParams.width = imgViewWidth
            imageView!!.layoutParams.height = imgViewHeight
        }
        if (chartData!=null){
            chartView!!.layoutParams.width = imgViewWidth
            chartView!!.layoutParams.height = imgViewHeight
        }

        // The overlay is resized only while it is attached.
        if (progressView.parent != null){
            progressView.layoutParams.width = oleWidth
            progressView.layoutParams.height = oleHeight
        }
        if (selectionFrame!!.layoutParams!=null){
            selectionFrame!!.layoutParams.width = oleWidth
            selectionFrame!!.layoutParams.height = oleHeight
        }
    }
    /**
     * Subtracts the drag distance, truncated toward zero, from both inner and outer width: -10.7
     * grows both widths by 10, and 10.7 shrinks them by 10.
     */
    fun resizeWidth(distanceX:Float){
        imgViewWidth -= distanceX.toInt()
        oleWidth -= distanceX.toInt()
        layoutParams.width = oleWidth
        if (imageDetails != null) imageView!!.layoutParams.width = imgViewWidth
        if (chartData != null) chartView!!.layoutParams.width = imgViewWidth
        if (progressView.parent != null) progressView.layoutParams.width = oleWidth
        if (selectionFrame!!.layoutParams != null) {
            ZSLogger.LOGD("OleView", "resizeOleView ->resizeWidth selection frame " + selectionFrame!!.layoutParams.width + ", padding = " + selectionHandleDiameter)
            selectionFrame!!.layoutParams.width = oleWidth
            ZSLogger.LOGD("OleView", "resizeOleView resizeWidth after " + selectionFrame!!.layoutParams.width)
        }
    }
    /**
     * Same rule as resizeWidth, applied to heights.
     */
    fun resizeHeight(distanceY:Float){
        imgViewHeight -= distanceY.toInt()
        oleHeight -= distanceY.toInt()
        layoutParams.height = oleHeight
        if (imageDetails!=null) imageView!!.layoutParams.height = imgViewHeight
        if (chartData != null) chartView!!.layoutParams.height = imgViewHeight
        if (progressView.parent != null) progressView.layoutParams.height = oleHeight
        if (selectionFrame!!.layoutParams!=null) selectionFrame!!.layoutParams.height = oleHeight
    }
    fun getMaxZ():Int{
        return maxZ
    }
    fun getNeighbors():List<OleView>{
        return neighbors
    }
    fun setNeighbors(newNeighbors:List<OleView>){
        neighbors = newNeighbors
    }

    /**
     * Replaces the list exactly as setNeighbors does; nothing is appended.
     */
    fun addNeighbors(nlist:List<OleView>){
        neighbors = nlist
    }

    /**
     * Returns the image data when present, and the chart data otherwise.
     */
    fun getData():OleObject?{
        return imageDetails ?: chartData
    }
    /**
     * Keeps a copy in minWidth besides the platform's own value.
     */
    public override fun setMinimumWidth(minWidth:Int) {
        super.setMinimumWidth(minWidth)
        this.minWidth = minWidth
    }
    public override fun setMinimumHeight(minHeight:Int){
        super.setMinimumHeight(minHeight)
        this.minHeight = minHeight
    }

    /**
     * Moves the handles to this view's edges and midpoints: at 200x100, topmid goes to (100,0),
     * bottomright to (200,100) and midright to (200,50). topleft is not touched.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ZSLogger.LOGD("OleView", "onSizeChanged $w $h")
        topmid!!.centerx = w/2
        topright!!.centerx = w
        bottomright!!.centerx = w
        bottomright!!.centery = h
        bottommid!!.centerx = w/2
        bottommid!!.centery = h
        bottomleft!!.centery = h
        midright!!.centerx = w
        midright!!.centery = h/2
        midleft!!.centerx = 0
        midleft!!.centery = h/2
    }

    /**
     * Shows or hides each frame border according to whether its layer in layerDrawable has
     * non-zero alpha; layerDrawable must be non-null and must contain all four edge layers. For an
     * image, the spinner is then placed in this view's piece of the split image.
     */
    fun setSelectionFrame(layerDrawable: LayerDrawable?, vararg enabledCircles:Int){
        selectionFrame!!.setBordersVisible((layerDrawable!!.findDrawableByLayerId(R.id.top_edge).alpha != 0), (layerDrawable.findDrawableByLayerId(R.id.right_edge).alpha != 0), (layerDrawable.findDrawableByLayerId(R.id.bottom_edge).alpha != 0), (layerDrawable.findDrawableByLayerId(R.id.left_edge).alpha != 0))
        selectionFrame!!.setImageDrawable(layerDrawable)
        // A chart gets only the frame drawable; the spinner is left where it is.
        if (!isImage) return
        val eachQuadDim: FloatArray?
        val attachedWidth: Float
        val attachedHeight: Float
        // Split values are compared with half the image: indexes 0 and 2 against half the width,
        // indexes 1 and 3 against half the height.
        eachQuadDim = imageDetails!!.getSplitValues()
        attachedWidth = imageDetails!!.getWidth().toFloat()
        attachedHeight = imageDetails!!.getHeight().toFloat()
        var diffWidth = 0f
        var diffHeight = 0f
        // Half the spinner size, so the spinner's center rather than its edge lines up with the
        // offset.
        val allLength = pdimen/2
        var startMargin = 0
        var endMargin = 0
        var bottomMargin = 0
        var topMargin = 0
        var diffEndWidth = 0f
        // Half the handle diameter is added to most margins, keeping the spinner clear of the
        // selection handles.
        val diffSH = (selectionHandleDiameter/2f).toInt()
        val splitQuadrants = imageDetails!!.getSplitQuadrants()

        // If there are no split quadrants, the spinner keeps whatever gravity and margins it had
        // before.
        if (splitQuadrants != null) {
            when (splitQuadrants.size) {
                2 -> {
                    // Two pieces whose ids differ by 2, such as 0 and 2, are stacked top and
                    // bottom; any other pair, such as 0 and 1, sits side by side.
                    if (abs(splitQuadrants[1] - splitQuadrants[0]) == 2) {
                        // split into top and bottom pieces
                        if (quadrantId==0||quadrantId==1){
                            //bottom only
                            diffHeight = -allLength+GridUtils.multiplyFactor(eachQuadDim!![3] - attachedHeight / 2.0f, 1.0f)
                            // If diffHeight is 26 and diffSH is 10, the spinner sits at the bottom
                            // center with a 36 px bottom margin.
                            bottomMargin = (diffHeight.toInt() + diffSH)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).bottomMargin = bottomMargin
                        }else{
                            //top only
                            diffHeight = -allLength-GridUtils.multiplyFactor(eachQuadDim!![1] - attachedHeight / 2.0f, 1.0f)
                            topMargin = (diffHeight.toInt() + diffSH)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
                        }
                    }else{
                        // split into left and right pieces
                        if (quadrantId==0||quadrantId==2){
                            //right only
                            diffWidth = -allLength+GridUtils.multiplyFactor(eachQuadDim!![2]-attachedWidth/2f,1f)
                            // The margin is rounded here and diffSH is added when the margin is
                            // set: a diffWidth of 15.6 and a diffSH of 10 give an end margin of
                            // 26.
                            endMargin = Math.round(diffWidth)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).setMarginEnd(diffSH + endMargin)
                            ZSLogger.LOGD("OleView", "setSelectionFrame "+endMargin)
                        }else{
                            //left only
                            diffWidth = -allLength - GridUtils.multiplyFactor(eachQuadDim!![0] - attachedWidth / 2f, 1f)
                            // Mirror of the right-only case, measured from index 0 and applied as
                            // a start margin.
                            startMargin = Math.round(diffWidth)+diffSH
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START or Gravity.CENTER_VERTICAL
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).setMarginStart(startMargin)

                        }
                    }

                }
                // With four pieces, each quadrant id sends the spinner to a corner: 0 bottom-end,
                // 1 bottom-start, 2 top-end, 3 top-start.
                4 -> {
                    //all four quadrants

                    when(quadrantId){
                        0->{
                            diffHeight = -allLength+GridUtils.multiplyFactor(eachQuadDim!![3] - attachedHeight / 2.0f, 1.0f)
                            diffWidth = -allLength+GridUtils.multiplyFactor(eachQuadDim[2]-attachedWidth/2f,1f)
                            endMargin = Math.round(diffWidth)+diffSH
                            bottomMargin = Math.round(diffHeight)+diffSH
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.END
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).setMarginEnd(endMargin)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).bottomMargin = bottomMargin
                        }
                        1->{
                            diffHeight = -allLength+GridUtils.multiplyFactor(eachQuadDim!![3]-attachedHeight/2.0f, 1.0f)
                            diffWidth = -allLength-GridUtils.multiplyFactor(eachQuadDim[0]-attachedWidth/2f, 1f)
                            bottomMargin = Math.round(diffHeight) + diffSH
                            startMargin = Math.round(diffWidth) + diffSH
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.START
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).setMarginStart(startMargin)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).bottomMargin = bottomMargin
                        }
                        2->{
                            diffHeight = -allLength-GridUtils.multiplyFactor(eachQuadDim!![1]-attachedHeight/2.0f,1.0f)
                            diffEndWidth = attachedWidth/2f
                            diffWidth = GridUtils.multiplyFactor(eachQuadDim[2]-diffEndWidth,1f)
                            // Unlike the other corners, both offsets are negated here: with
                            // allLength 24 and a diffWidth of 30, endMargin is -6, and the end
                            // margin applied is diffSH minus 6.
                            endMargin = -Math.round(-allLength+diffWidth)
                            topMargin = (-Math.round(diffHeight) + diffSH)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.END
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).setMarginEnd(diffSH + endMargin)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
                            ZSLogger.LOGD("OleView", "setSelectionFrame 2quad emargin "+endMargin+" "+diffSH+" w/2="+diffEndWidth+" split[2]="+eachQuadDim[2]+" diff="+diffWidth)
                        }
                        3->{
                            diffHeight = -allLength-GridUtils.multiplyFactor(eachQuadDim!![1]-attachedHeight/2.0f, 1.0f)
                            diffWidth = -allLength-GridUtils.multiplyFactor(eachQuadDim[0]-attachedWidth/2f,1f)
                            topMargin = (Math.round(diffHeight) + diffSH)
                            startMargin = (Math.round(diffWidth) + diffSH)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.START
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).setMarginStart(startMargin)
                            (progressBar!!.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
                        }

                    }

                }
            }
        }
        // Makes the changed gravity and margins take effect.
        progressBar!!.requestLayout()
    }



    /* states functionality */
    fun addSelection(){
        // The guard matters only if selectionFrame was never created, since the main constructor
        // always creates it.
        if (selectionFrame == null) {
            ZSLogger.LOGD("OleView", "Selection frame not initialized. Call setSelectionFrame before adding it")
            return
        }
        focused = true
        // Saves the current z so removeSelection can restore it.
        actualZ = z
        z = maxZ.toFloat()
        if (isImage) {
            if (imageDetails!!.subtype == 0) {
                imageView!!.setBackgroundColor(Color.TRANSPARENT)
            } else {
                selectionFrame!!.elevation = dptopx(getContext(), 4)
            }
        }
        // The frame is detached from any parent and then added last, so it draws above the image
        // or chart.
        if (selectionFrame!!.parent != null) {
            (selectionFrame!!.parent as ViewGroup).removeView(selectionFrame)
        }
        removeView(selectionFrame)
        addView(selectionFrame)
        (selectionFrame!!.layoutParams as LayoutParams).addRule(CENTER_IN_PARENT)
    }
    /**
     * The focused check means removeSelection does nothing unless addSelection ran first, so
     * actualZ is never restored twice.
     */
    fun removeSelection(){
        if (!focused) return
        focused = false
        removeView(selectionFrame)
        if (selectionFrame!!.parent !=null) (selectionFrame!!.parent as ViewGroup).removeView(selectionFrame)
        if (isImage) {
            if (imageDetails!!.subtype == 0) {
                imageView!!.setBackgroundColor(Color.TRANSPARENT)
            } else {
                selectionFrame!!.elevation = dptopx(getContext(), 4)
            }
        }
        // Puts back the z value saved by addSelection.
        z = actualZ
    }

    /**
     * Order: four corners clockwise from top-left, then top and bottom middles, then left and
     * right middles. Each entry is this view's own handle, shifted in place by the offsets.
     */
    fun getTouchCircles(xoffset:Float, yoffset:Float):Array<TouchCircle?>{
        val tempList = arrayOfNulls<TouchCircle>(8)
        tempList[0] = topleft!!.withOffset(xoffset, yoffset)
        tempList[1] = topright!!.withOffset(xoffset, yoffset)
        tempList[2] = bottomright!!.withOffset(xoffset, yoffset)
        tempList[3] = bottomleft!!.withOffset(xoffset, yoffset)
        tempList[4] = topmid!!.withOffset(xoffset, yoffset)
        tempList[5] = bottommid!!.withOffset(xoffset, yoffset)
        tempList[6] = midleft!!.withOffset(xoffset, yoffset)
        tempList[7] = midright!!.withOffset(xoffset, yoffset)
        return tempList

    }

    /**
     * VISIBLE re-adds the overlay as the last child, centered and filling this view; any other
     * value detaches it. The overlay is returned either way.
     */
    fun setProgressViewVisibility(visibility:Int):ViewGroup{
        if (visibility==VISIBLE){
            if (progressView.parent !=null)
                (progressView.parent as ViewGroup).removeView(progressView)
            progressView.visibility = visibility
            addView(progressView)
            if (progressView.layoutParams!=null) {
                (progressView.layoutParams as LayoutParams).addRule(CENTER_IN_PARENT)
                (progressView.layoutParams as LayoutParams).width = LayoutParams.MATCH_PARENT
                (progressView.layoutParams as LayoutParams).height = LayoutParams.MATCH_PARENT
            }
        }else{
            if (progressView.parent !=null){
                (progressView.parent as ViewGroup).removeView(progressView)
            }
            removeView(progressView)
        }
        return progressView
    }
    /**
     * Builds the page call with the chart id inserted unquoted and the separators in single
     * quotes: id c1 and separators , and . give
     * LoadChart(c1,<data>,',','.',null,null,null,false,true,false).
     */
    fun loadChart(sheet: Sheet) {
        val discriminator=chartData!!.getChartId()+","
        val chartType =chartData!!.getChartData().toString()+","
        val thousand="'"+chartData!!.thousandSeparator+"'"
        val decimal="'"+chartData!!.decimalSeparator+"'"

        chartView!!.loadUrl("javascript:ZSChart.Action.LoadChart($discriminator$chartType" +
                "$thousand," +
                "" +
                "$decimal," +
                "null,null,null,false,true,false)")
        // Then applies the sheet's current zoom; getChartId must be non-null.
        zoomChart(chartData!!.getChartId()!!,sheet.getZoom())
    }
    /**
     * Clears the chart in the page, drops the "Android" interface and detaches the WebView, but
     * the WebView object stays in chartView.
     */
    fun removeChart(chartId:String){
        if (chartView!=null) {
            chartView!!.loadUrl("javascript:ZSChart.Action.Clear('$chartId')")
            chartView!!.removeJavascriptInterface("Android")
            removeView(chartView)
        }
    }
    /**
     * Acts only when the id matches this view's chart, and needs chartData to be non-null. Height
     * is passed first, then width, both as quoted strings.
     */
    fun resizeChart(chartId:String){
        if(chartView!=null && chartData!!.getChartId()==chartId){
            chartView!!.loadUrl("javascript:ZSChart.Action.ResizeChart("
                    +"'"+ (chartData!!.getHeight())+"'"
                    +","
                    +"'"+ (chartData!!.getWidth())+"'"
                    +")")
        }
    }
    /**
     * Passes the chart data as one quoted string.
     */
    fun moveChart(chartId: String){
        if(chartView!=null && (chartData !!.getChartId()== chartId)) {
            chartView!!.loadUrl("javascript:ZSChart.Action.MoveChart(" +
                    "'" + chartData!!.getChartData() + "'" +
                    ")")
        }
    }
    /**
     * Renders only when the id matches; chartData must be non-null.
     */
    fun renderChart(chartId:String){
        if (chartView!=null&&(chartData!!.getChartId()==chartId))
            chartView!!.loadUrl("javascript:ZSChart.Action.Render()")
    }
    /**
     * The flag reaches the page as the quoted string 'true' or 'false'.
     */
    fun changeAnimation(switchAnimation:Boolean){
        if (chartView!=null)
            chartView!!.loadUrl("javascript:ZSChart.Action.ChangeAnimation('"+switchAnimation+"')")
    }
    /**
     * A zoom of 1.5 for chart c1 loads Zoom('1.5','c1').
     */
    fun zoomChart(chartId:String,zoomvalue:Float){
        if(chartView!=null && (chartData!!.getChartId()==chartId)) {
            chartView!!.loadUrl("javascript:ZSChart.Action.Zoom(" +
                    "'" + zoomvalue + "'" +
                    "," +
                    "'" + chartData!!.getChartId() + "'" +
                    ")")
        }
    }
    fun getChartView():WebView?{
        return chartView
    }
    /**
     * Bridge object the chart page calls; it reaches back into the enclosing view.
     */
    inner class ChartInterface(var context: Context?) {
        val oleView: OleView
            get() = this@OleView

        /**
         * WebView calls interface methods on a background thread, so the work is posted to this
         * view's UI thread. The message text is not read.
         */
        @JavascriptInterface
        fun postMessage(message:String?){
            // the chart page reports back once it is ready; draw the chart on the UI thread
            post {
                isLoaded!!.value = true
                loadChart(viewModel.currentSheet!!)
            }
        }

    }
    /**
     * Only 255 counts as opaque; any other alpha gives 0.25 opacity to the overlay and chart,
     * while the image view receives the raw alpha value.
     */
    fun setTransparency(alpha:Int){
        val objectAlpha = if (alpha==255) 1.0f else 0.25f
        progressView.alpha = objectAlpha
        imageView!!.setTransparency(alpha)
        chartView?.alpha = objectAlpha
        imageView!!.invalidate()
    }
}
