/*
 * Applies server responses for one workbook in action-id order. A response whose id follows the
 * last executed one is parsed into a ModelState at once, and any queued ids after it are drained.
 * A response that arrives early is parked in the shared ResponseQueue, with empty slots for the
 * ids still missing, and a timeout is started that later refreshes tiles or drains the queue.
 * Every result reaches the UI as a ResponseManagerState posted to responseManagerObservable on the
 * main looper, tagged with a companion status code. The queue, the wait times and the pending save
 * response live in UserDataContainer's grid actions for the resource id, so any other code using
 * that id shares them.
 */
package com.zoho.sheet.android.network.response

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.network.model.ResponseQueue
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException
import org.json.JSONObject

/**
 * resourceId is a StringBuffer read through toString() on every lookup, so each access to
 * UserDataContainer uses its current content.
 */
@PanelScope
class ResponseManager @Inject constructor(@Named("rid") var resourceId: StringBuffer){
     /**
      * Status codes stored in ResponseManagerState.status so observers can tell which field of the
      * state carries the payload.
      */
     companion object{
       const val REFRESH_TILE=1
       const val UPDATE_GRID=0
       const val UPDATE_SYNC_RESPONSE=2
       const val ON_PARSE_COMPLETE=3
     }

    @Inject lateinit var context: Context
    @Inject lateinit var workbook: Workbook
    /**
     * The UI observes this LiveData; its value is only set on the main looper through
     * postToMainThreadQueue.
     */
    var responseManagerObservable: MutableLiveData<ResponseManagerState>
    /**
     * Nullable because clearResponseManager and clearTimers drop the timer and resumeTimers
     * creates a new one; every other use goes through a safe call.
     */
    private var unorderedWaiting: TimerImpl?
    init {
        responseManagerObservable=MutableLiveData()
        unorderedWaiting= TimerImpl()
        // Wait times in milliseconds: 10000 before giving up on a gap in the ids, and 5000 for the
        // sync time. They are written to the shared grid-action state, so each new instance
        // overwrites them.
        UserDataContainer.getGridActions(resourceId.toString()).unOrderedWaitingTime=
            10000L
        UserDataContainer.getGridActions(resourceId.toString()).syncRetardTime=
            5000L
        UserDataContainer.getGridActions(resourceId.toString()).lastResponseReceivedTime = System.currentTimeMillis()
    }
    /**
     * Looked up on every access rather than cached, so it always reflects the grid actions
     * currently stored for the resource id.
     */
    val responseQueue: ResponseQueue
        get() = UserDataContainer.getGridActions(resourceId.toString()).responseQueue
    /**
     * Does nothing unless the workbook is open and the response holds key "23" with an object for
     * workbook.resourceId that contains key "3". Any exception is caught and printed, so a
     * malformed response never reaches the caller.
     */
    fun updateResponse(response: JSONObject) {
        val responseQueue = responseQueue
        try {
                if(workbook.isOpen && response.has(23.toString())){
                    val scObj = response.getJSONObject(23.toString())
                    var workbookValues: JSONObject? = if(scObj.has(workbook.resourceId)){scObj.getJSONObject(workbook.resourceId)} else null
                    if (workbookValues==null) return
                    val metaObj =
                       if(workbookValues.has(3.toString())) workbookValues.getJSONObject(3.toString()) else return
                    // When both keys "94" and "91" are present, the response is kept as the
                    // pending save response with id "94". updateSaveServerResponse applies it now
                    // only if that id has already been executed; otherwise a later
                    // executeGridActionResponse applies it.
                    if (metaObj.has(94.toString()) && metaObj.has(91.toString())) {
                        UserDataContainer.getGridActions(resourceId.toString()).tempServerActionId = metaObj.getLong(94.toString())
                        UserDataContainer.getGridActions(resourceId.toString()).serverSaveResponse = response
                        updateSaveServerResponse(workbook)
                    }
                    if (metaObj.has(95.toString()) || metaObj.has(
                            94.toString()
                        )
                    ) {
                        // -1 marks a response that reached this branch through key "94" alone.
                        // Such a response is neither executed nor queued.
                        val responseActionId =
                            if (metaObj.has(95.toString())) metaObj.getLong(
                                95.toString()
                            ) else -1
                        // The highest id received is recorded before the duplicate check. The
                        // unordered timer reads it to decide whether a drain is worthwhile.
                        if (responseActionId!=-1L) responseQueue.maxRecievedIDByClient = responseActionId
                        // A repeat of the last executed id returns from the method, so the "223"
                        // branch below is skipped for it as well.
                        if (responseActionId == responseQueue.lastExecutedActionId) return
                        // In-order case: execute this response, then let resumeResponse run every
                        // consecutive id that was already queued behind it.
                        if (responseActionId != -1L && responseQueue.isResponseInOrder(responseActionId)) {
                            executeGridActionResponse(response, responseActionId)
                            resumeResponse()
                        } else if (responseActionId != -1L && responseQueue.isActionNotExecuted(
                                responseActionId
                            )
                        ) {
                            // Example: last executed is 5 and id 9 arrives. The gap is 4, so slots
                            // 6, 7 and 8 are reserved with null, and then 9 is stored with its
                            // response.
                            if (responseActionId - responseQueue.lastExecutedActionId > 1) {
                                val gap =
                                    responseActionId - responseQueue.lastExecutedActionId
                                // reserve empty slots for the action ids not received yet
                                for (i in 1 until gap) {
                                    if (!responseQueue.isResponseAdded(
                                            responseQueue.lastExecutedActionId + i, null
                                        )
                                    ) responseQueue.addResponse(
                                        responseQueue.lastExecutedActionId + i, null
                                    )
                                }
                            }
                            responseQueue.addResponse(responseActionId, response)
                            // Once 10 or more entries are queued, a tile refresh is posted (which
                            // also resets the timer) instead of waiting for the gap to fill.
                            if (responseQueue.queueSize >= 10) {
                                refreshTile(responseQueue.lastExecutedActionId + 1)
                            }
                            // The timer is started on the main looper for the next expected id.
                            // While it is already running it is not restarted, so the timeout
                            // counts from the first gap.
                            if (!unorderedWaiting!!.isUnorderedWaitingTimerEnabled) {
                                if (unorderedWaiting != null) {
                                    Handler(Looper.getMainLooper()).post {
                                        setUnorderedTimer(
                                            responseQueue.lastExecutedActionId + 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // A response without action id "95" but with flag "223" set to true bypasses
                    // the queue. It is parsed directly, with faulty-list updates turned off.
                    if (metaObj.has(95.toString()).not()
                        && response.has(223.toString())
                        && response.getBoolean(223.toString())
                    ) {
                        val state = ResponseManagerState()
                        val modelState = ModelState.getInstance()
                        modelState.setSkipUIUpdate(false)
                        modelState.updateFaultyList = false
                        val container = object :
                            WorkbookData {
                            override var wb: Workbook = workbook
                            override var response: String? = response.toString()
                            override var rsid: String? = UserDataContainer.getInstance().rawClientId
                            override var zuid: String? = UserDataContainer.getInstance().userZuid
                            override var parseSheetMeta = false
                        }
                        state.status = ON_PARSE_COMPLETE
                        state.modelState = Container.parseWorkbookData(container, modelState, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState
                        ZSLogger.LOGD("ResponseManager", "updateResponse calling postToMainThreadQueue")
                        postToMainThreadQueue(state)
                    }
                }
        } catch (e: JSONException) {
            e.printStackTrace()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Runs queued responses for consecutive ids after lastExecutedActionId. It stops when the
     * queue is empty or when the next id's slot still holds null, that is, when a response is
     * still missing.
     */
    private fun resumeResponse() {
        val responseQueue = responseQueue
        while (!responseQueue.isEmpty) {
            val response: JSONObject?
            val id = responseQueue.lastExecutedActionId + 1
            response = responseQueue.getResponse(id)
            if (id != -1L && responseQueue.isResponseInOrder(id)) {
                if (response == null) break
                // A failing response is printed and the loop goes on. executeGridActionResponse
                // sets lastExecutedActionId before parsing, so the next id still moves forward.
                try {
                    executeGridActionResponse(response, id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Order matters here: record the id and the receive time, check for a data-validation error,
     * post the parsed model, post the grid update, apply any pending save response, and finally
     * remove the id from the queue. The callers in this class catch what this method throws.
     */
    @Throws(Exception::class)
    fun executeGridActionResponse(responseObj: JSONObject, executedActionId: Long) {
        UserDataContainer.getGridActions(resourceId.toString()).lastResponseReceivedTime = System.currentTimeMillis()
        val responseQueue = responseQueue
        // Set before anything else, so the pending save-response check at the end compares against
        // this id.
        responseQueue.lastExecutedActionId = executedActionId
        val state = ResponseManagerState()
        val modelState = ModelState.getInstance()
        modelState.setSkipUIUpdate(false)
        modelState.updateFaultyList = true
        // When the data-validation check returns true, the response is not parsed. The ModelState
        // holding the alert is posted as it is.
        if (!preProcessResponseForDVError(responseObj, modelState)) {
            val container = object :
                WorkbookData {
                override var wb: Workbook = workbook
                override var response: String? = responseObj.toString()
                override var rsid: String? = UserDataContainer.getInstance().rawClientId
                override  var zuid: String? = UserDataContainer.getInstance().userZuid
                override  var parseSheetMeta = false
            }
            state.modelState = Container.parseWorkbookData(
                container,
                modelState,
                SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle
            ) as ModelState
        } else {
            state.modelState = modelState
        }
        state.status = ON_PARSE_COMPLETE
        ZSLogger.LOGD("ResponseManager","executeGridActionResponse calling postToMainThreadQueue")
        postToMainThreadQueue(state)
        // getJSONObject throws if key "23" or the workbook key is missing. The exception
        // propagates out of this method, after the parsed state has already been posted.
        val sc = responseObj.getJSONObject(23.toString())
        val workbookObj = sc.getJSONObject(workbook.resourceId)
        // An empty object under key "77" means no grid update is posted. Otherwise the
        // recalculation flag, the affected cells and the faulty ranges are posted as UPDATE_GRID.
        if (workbookObj.has(77.toString()) && workbookObj.getJSONObject(77.toString()).length() == 0) {
            // empty sheet meta: the grid is left as it is
        } else {
            updateGrid(executedActionId, Pair(state.modelState!!.isRecalculateGrid(), state.modelState!!.affectedCells), state.modelState!!.getFaultyRange())
        }
        updateSaveServerResponse(workbook)
        // The id is removed last, so it stays in the queue until every post for it has been made.
        responseQueue.removeResponse(executedActionId)
    }

    /**
     * Applies the stored save response once its id (tempServerActionId) is at or below
     * lastExecutedActionId. Example: pending id 12 with last executed 11 waits; after 12 runs it
     * is parsed with UI updates skipped. It is then cleared to -1 and null so it is applied only
     * once.
     */
    private fun updateSaveServerResponse(workbook: Workbook) {
        val responseQueue = responseQueue
        val response = UserDataContainer.getGridActions(resourceId.toString()).serverSaveResponse
        if (response != null && UserDataContainer.getGridActions(resourceId.toString()).tempServerActionId <= responseQueue.lastExecutedActionId) {
            val state = ResponseManagerState()
            val modelState = ModelState.getInstance()
            modelState.setSkipUIUpdate(true)
            modelState.updateFaultyList = false
            val container = object :
                WorkbookData {
                override var wb: Workbook = workbook
                override var response: String? = response.toString()
                override var rsid: String? = UserDataContainer.getInstance().rawClientId
                override var zuid: String? = UserDataContainer.getInstance().userZuid
                override var parseSheetMeta = false
            }
            state.status = ON_PARSE_COMPLETE
            state.modelState = Container.parseWorkbookData(
                container,
                modelState,
                SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle
            ) as ModelState
            ZSLogger.LOGD("ResponseManager", "updateSaveServerResponse postToMainThreadQueue")
            postToMainThreadQueue(state)
            UserDataContainer.getGridActions(resourceId.toString()).tempServerActionId = -1
            UserDataContainer.getGridActions(resourceId.toString()).serverSaveResponse = null
        }
    }

    /**
     * Posts UPDATE_GRID unless the id is at or below the holder's lastClientActionId and its
     * client-first entry is a format operation. In that case the entry is consumed and nothing is
     * posted.
     */
    private fun updateGrid(executedActionId: Long, pairValue: Pair<Boolean, IntArray?>, faultyRange: List<Range<Any>>?) {
        var skip = false
        val clientFirstActionHolder =
            UserDataContainer.getClientFirstAction(
                resourceId.toString()
            )
        if (clientFirstActionHolder != null && executedActionId <= clientFirstActionHolder.lastClientActionId) {
            val clientFirstActionData = clientFirstActionHolder.getClientFirstActionData(executedActionId)
            if (clientFirstActionData != null && clientFirstActionData.isFormatOperation) {
                //skip this response and remove from holder
                clientFirstActionHolder.removeClientFirstActionData(executedActionId)
                skip = true
                ZSLogger.LOGD("ClientFirst", "skip grid update ")
            }
        }
        if (!skip) {
            val state = ResponseManagerState()
            state.status = UPDATE_GRID
            state.pairValue = pairValue
            state.faultyRange = faultyRange
            ZSLogger.LOGD("ResponseManager","updateGrid postToMainThreadQueue")
            postToMainThreadQueue(state)
        }
    }

    /**
     * Only logs, and only when actionId is ahead of the last executed id; it neither reads nor
     * changes any timer.
     */
    fun syncRetardTimer(actionId: Long) {
        if (actionId > responseQueue.lastExecutedActionId) {
            ZSLogger.LOGD(ResponseManager::class.java.simpleName, "syncRetardTimer called ")
        }
    }

    /**
     * Posts REFRESH_TILE, which carries no payload, and resets the unordered timer so a new wait
     * can start later. Always returns true.
     */
    private fun refreshTile(actionId: Long): Boolean {
        val state = ResponseManagerState()
        state.status = REFRESH_TILE
        ZSLogger.LOGD("ResponseManager","refreshTile calling postToMainThreadQueue")
        postToMainThreadQueue(state)
        unorderedWaiting?.reset()
        return true
    }

    /**
     * Stores actionId as the queue's requested id.
     */
    private fun updateRequestedActionId(response: JSONObject, actionId: Long) {
        val responseQueue = responseQueue
        responseQueue.requestedActionId = actionId
        responseQueue.lastExecutedActionId
    }

    /**
     * Stops any running wait and starts a new one of unOrderedWaitingTime. When it expires, if
     * actionId is still not executed, tiles are refreshed; otherwise, if ids beyond the last
     * executed have been received, the queue is drained. Example: expecting 6, and 6 has not run
     * by the timeout, so refreshTile is called.
     */
    private fun setUnorderedTimer(actionId: Long) {
        val responseQueue = responseQueue
        unorderedWaiting?.stopTimer()
        // The queue instance is captured when the timer is set, and the listener uses that
        // instance when it fires.
        unorderedWaiting?.setTimeOut(UserDataContainer.getGridActions(resourceId.toString()).unOrderedWaitingTime, object : TimerListener {
            override fun listen() {
                if (responseQueue.isActionNotExecuted(actionId)) {
                    refreshTile(actionId)
                } else if (responseQueue.maxRecievedIDByClient > responseQueue.lastExecutedActionId) {
                    resumeResponse()
                }
            }
        })
    }

    /**
     * Resets the shared grid-action state and the timer but keeps the timer object, unlike
     * clearResponseManager. It then restarts the last-received clock.
     */
    fun resetResponseManager(){
        UserDataContainer.getGridActions(resourceId.toString()).reset()
        unorderedWaiting?.reset()
        UserDataContainer.getGridActions(resourceId.toString()).lastResponseReceivedTime = System.currentTimeMillis()
    }

    /**
     * Drops the timer, so later safe calls on it do nothing until resumeTimers creates a new one.
     */
    fun clearResponseManager(){
        UserDataContainer.getGridActions(resourceId.toString()).reset()
        unorderedWaiting = null
    }

    /**
     * Marks the timer as stopped, stops it, and then drops it; resumeTimers is needed before any
     * new unordered wait.
     */
    fun clearTimers(){
        unorderedWaiting?.setIsStop(true)
        unorderedWaiting?.stopTimer()
        unorderedWaiting = null
    }

    fun resumeTimers(){
        unorderedWaiting = TimerImpl()
    }

    /**
     * The raw sync response is posted first. Then, if key "230" holds an object, that object goes
     * through updateResponse with the usual ordering and queueing.
     */
    fun updateSyncResponse(response: JSONObject) {
        val state = ResponseManagerState()
        state.status=UPDATE_SYNC_RESPONSE
        state.response=response
        ZSLogger.LOGD("ResponseManager","updateSyncResponse calling postToMainThreadQueue")
        postToMainThreadQueue(state)
        if (response.has(230.toString())) {
            try {
                ZSLogger.LOGD("ResponseManager", "updateSyncResponse received $response")
                updateResponse(response.getJSONObject(230.toString()))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Parses a caller-supplied response outside the queue and its ordering. Faulty-list updates
     * are turned on only when faultyRanges is non-null.
     */
    fun executeResponseAndNotifyCallbacks(workbook: Workbook, responseObj: String?, skipUIUpdate: Boolean, faultyRanges: List<Range<Any>>?) {
        val state = ResponseManagerState()
        val modelState = ModelState.getInstance()
        modelState.setSkipUIUpdate(skipUIUpdate)
        modelState.updateFaultyList=faultyRanges!=null
        val container = object : WorkbookData {
            override var wb: Workbook = workbook
            // Kotlin's toString on a null String? yields the text "null", which is then handed to
            // the parser.
            override var response: String? = responseObj.toString()
            override var rsid: String? = UserDataContainer.getInstance().rawClientId
            override var zuid: String? =UserDataContainer.getInstance().userZuid
            override var parseSheetMeta = false
        }
        state.status = ON_PARSE_COMPLETE
        state.modelState = Container.parseWorkbookData(container, modelState, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState
        ZSLogger.LOGD("ResponseManager","executeResponseAndNotifyCallbacks complete "+state.modelState!!.isOnCommentResponseReceived())
        postToMainThreadQueue(state)
    }

    /**
     * Same path as executeResponseAndNotifyCallbacks, except that parseSheetMeta is true and
     * faulty-list updates are always off.
     */
    fun executeSheetMetaResponse(workbook: Workbook, responseObj: String?, skipUIUpdate: Boolean) {
        val state = ResponseManagerState()
        val modelState = ModelState.getInstance()
        modelState.setSkipUIUpdate(skipUIUpdate)
        modelState.updateFaultyList=false
        val container = object : WorkbookData {
            override var wb: Workbook = workbook
            override var response: String? = responseObj.toString()
            override var rsid: String? = UserDataContainer.getInstance().rawClientId
            override var zuid: String? = UserDataContainer.getInstance().userZuid
            override var parseSheetMeta = true
        }
        state.status = ON_PARSE_COMPLETE
        state.modelState = Container.parseWorkbookData(container, modelState, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState
        ZSLogger.LOGD("ResponseManager","executeSheetMetaResponse calling postToMainThreadQueue")
        postToMainThreadQueue(state)
    }
    /**
     * Returns true only when key "104" holds "75" equal to 1, meta "3" exists, and the first sheet
     * under "77" has a "78"/"76" paste object whose start cell lies in a data-validation range of
     * type INTERRUPT. The response must also come from this client (key "97" equals rawClientId)
     * or the workbook must be offline. A WARN match only adds an alert and returns false, so the
     * response is still parsed.
     */
    @Throws(JSONException::class)
    private fun preProcessResponseForDVError(responseObj: JSONObject, modelState: ModelState): Boolean {
        var dvDialog = false
        var scobj: JSONObject? = null
        var wbData: JSONObject? = null
        var metaObj: JSONObject? = null
        var workObj: JSONObject? = null
        if (responseObj.has(23.toString())) {
            scobj = responseObj.getJSONObject(23.toString())
            if (scobj.has(workbook.resourceId)) {
                wbData = scobj.getJSONObject(workbook.resourceId)
            }
        }
        if (wbData != null) {
            if (wbData.has(104.toString())) {
                workObj = wbData.getJSONObject(104.toString())
            }
        }
        if (wbData != null && workObj != null && workObj.has(75.toString()) && workObj.getInt(75.toString()) == 1) {
            if (wbData.has(3.toString())) {
                metaObj = wbData.getJSONObject(3.toString())
            }
            if (metaObj != null) {
                // getLong throws if key "95" is missing; the exception propagates, as declared.
                val xaid = metaObj.getLong(95.toString())
                var sourceUserId: String? = null
                if (metaObj.has(97.toString())) {
                    sourceUserId = metaObj.getString(97.toString())
                }
                var enabled = sourceUserId != null && sourceUserId == UserDataContainer.getInstance().rawClientId
                if (workbook.isOffline) {
                    enabled = true
                }
                if (wbData.has(77.toString())) {
                    val messageObj = wbData.getJSONObject(77.toString())
                    // Only the first key of "77" is used as the sheet id; keys().next() throws if
                    // that object is empty.
                    val wsid = messageObj.keys().next()
                    var messageData: JSONObject? = null
                    if (messageObj.has(wsid)) {
                        messageData = messageObj.getJSONObject(wsid)
                    }
                    if (messageData != null && messageData.has(78.toString())) {
                        val rowcolObj = messageData.getJSONObject(78.toString())
                        if (rowcolObj != null && rowcolObj.has(76.toString())) {
                            val pastePropertyObj = rowcolObj.getJSONObject(76.toString())
                            // The start cell comes from the first entry of array "7" and of the
                            // array under "0" in object "8". The range built from it covers that
                            // single cell.
                            val startRow = pastePropertyObj.getJSONArray(7.toString()).getJSONArray(0).getInt(0)
                            val startColumn = pastePropertyObj.getJSONObject(8.toString()).getJSONArray("0").getJSONArray(0).getInt(0)
                            val endRow = startRow
                            val endColumn = startColumn
                            val sheet = workbook.getSheet(wsid)
                            val range = sheet?.getDataValidationRange(startRow, startColumn)
                            if (range != null) {
                                val property = range.property
                                if (enabled && property?.messageType.equals("INTERRUPT")) {
                                    dvDialog = true
                                    val dvrange = WRangeImpl<Any>(wsid, startRow, startColumn, endRow, endColumn)
                                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                                    val appTasks = am.appTasks
                                    if (appTasks != null && !appTasks.isEmpty()) {
                                        // One DVErrorEvent is created for each app task and posted
                                        // on the main looper with that task's id.
                                        for (task in appTasks) {
                                            val taskId = task.taskInfo.id
                                            val event = DVErrorEvent()
                                            event.range = dvrange
                                            event.xaid = xaid

                                            Handler(Looper.getMainLooper()).post{
                                                UiChannel.postEvent(event, taskId)
                                            }

                                        }
                                    }
                                    modelState.showDVAlert(Pair(property!!.messageType, property.messageContent), dvrange)
                                } else if (property?.messageType.equals("WARN") && enabled) {
                                    modelState.showDVAlert(Pair(property!!.messageType, property.messageContent), null)
                                }
                            }
                        }
                    }
                }
            }
        }
        return dvDialog
    }

     /**
      * Posted through UiChannel for an INTERRUPT data-validation error. xaid holds the response's
      * action id from key "95"; -1 means it was never set.
      */
     class DVErrorEvent{
        var range: WRangeImpl<Any>? = null
        var xaid: Long =-1
        var refreshUndoRedo: Boolean = true
    }

    /**
     * Each state is posted separately to the main looper and applied in posting order. Even so, a
     * LiveData observer may see only the latest value if several states are set before it runs.
     */
    private fun postToMainThreadQueue(state: ResponseManagerState) {
        Handler(Looper.getMainLooper()).post {
            responseManagerObservable.value=state
        }
    }

      /**
       * Which fields are filled depends on status: UPDATE_GRID sets pairValue and faultyRange,
       * ON_PARSE_COMPLETE sets modelState, UPDATE_SYNC_RESPONSE sets response, and REFRESH_TILE
       * sets none.
       */
      class ResponseManagerState{
        var status=0
        var response: JSONObject?=null
        var pairValue: Pair<Boolean, IntArray?>?=null
        var faultyRange: List<Range<Any>>?=null
        var modelState: ModelState?=null
    }

}
