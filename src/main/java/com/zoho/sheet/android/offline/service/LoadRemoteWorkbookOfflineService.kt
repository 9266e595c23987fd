/*
 * Loads a local spreadsheet document for offline use. create stores the resource that describes
 * the file, and subscribe registers the subscriber and then starts parsing on the IO dispatcher.
 * parseWorkbook builds an engine WorkbookContainer and registers it by document id. It then opens
 * the content URI and hands the stream to an ODS, XLSX or CSV/TSV parser chosen by extension.
 * Results come back through the LoadingListener from getLoadingListener, which copies the engine
 * workbook into the app workbook, parses the response JSON into the model and notifies the
 * subscriber. One shared RemoteWorkbookOfflineServiceResult carries the outcome: -1 for
 * unsupported or failed input, -2 for a model parsing error, 1 after initialisation and 200 once
 * parsing completes.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context
import android.net.Uri
import com.adventnet.zoho.websheet.Preprocessor
import com.adventnet.zoho.websheet.callback.LoadingListener
import com.adventnet.zoho.websheet.model.Workbook
import com.adventnet.zoho.websheet.model.WorkbookContainer
import com.adventnet.zoho.websheet.model.parser.CSVTSVParser
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils
import com.adventnet.zoho.websheet.model.util.ZSStore
import com.adventnet.zoho.websheet.parser.ODSParserHelper
import com.adventnet.zoho.websheet.parser.XLSXParserHelper
import com.zoho.sheet.android.data.parser.ParsingCompleteListener
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.model.OfflineWorkbookImpl
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * create must be called before subscribe, because subscribe starts work that reads serviceResource
 * right away.
 */
class LoadRemoteWorkbookOfflineService  @Inject constructor() : AbstractBaseService<LoadRemoteWorkbookOfflineService.LoadRemoteWorkbookOfflineSubscription>(),
    BaseService<LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResource> {
    /**
     * Set only by create; reading it before create throws UninitializedPropertyAccessException.
     */
    lateinit var serviceResource: RemoteWorkbookOfflineServiceResource
    /**
     * One instance serves the whole load; each callback overwrites serviceResultCode and passes
     * this same object to the subscriber, so a later code replaces an earlier one.
     */
    var serviceResult: RemoteWorkbookOfflineServiceResult = RemoteWorkbookOfflineServiceResult()
    /**
     * Created on first use, which is the first openRemoteBook call.
     */
    private val coroutineScope by lazy { createCoroutineScope() }
    /**
     * Every step that records analytics assigns a fresh map first, so it only holds entries from
     * the most recent such step.
     */
    var analytics: HashMap<String,String>? = null

    @Inject
    @Named("rid")
    lateinit var resourceId:StringBuffer

    /**
     * Its contentResolver opens the document URI; the resource's own context() is used separately
     * for engine setup and the network check.
     */
    @Inject
    lateinit var context:Context

    /**
     * Describes the document to load; parseWorkbook reads the id, name, path, extension and URI
     * from it, and the listener writes the loaded state into workbook().
     */
    abstract class RemoteWorkbookOfflineServiceResource : ServiceResource() {
        abstract fun workbook(): com.zoho.sheet.android.data.workbook.Workbook
        abstract fun documentType(): String?
        abstract fun docId(): String?
        abstract fun fileName(): String?
        abstract fun filePath(): String?
        abstract fun extn(): String?
        abstract fun context(): Context?
        abstract fun uri(): String?
    }

    /**
     * onComplete receives the final result; the intermediate code 1 is sent through onNext
     * instead.
     */
    abstract class LoadRemoteWorkbookOfflineSubscription
        : Subscription<RemoteWorkbookOfflineServiceResult>() {
        abstract fun onComplete(serviceResult: RemoteWorkbookOfflineServiceResult)
    }


    /**
     * Only stores the resource; nothing loads until subscribe.
     */
    override fun create(data: RemoteWorkbookOfflineServiceResource): LoadRemoteWorkbookOfflineService {
        this.serviceResource = data
        return this
    }

    /* Registers the subscriber and starts loading the document. */
    override fun subscribe(subscription: LoadRemoteWorkbookOfflineSubscription): LoadRemoteWorkbookOfflineService {
        // The subscriber is set before loading begins, so callbacks fired during parsing can reach
        // it.
        setSubscriber(subscription)
        openRemoteBook()
        return this
    }

    /**
     * Loads the document on the IO dispatcher.
     * */
    private fun openRemoteBook() {
        // launch returns at once, so subscribe does not block while parseWorkbook runs on the IO
        // dispatcher.
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                ZSLogger.LOGD("OFFLINE ", "OpenDocumentAction " + serviceResource.uri() + " " + serviceResource.docId() + " isNewDoc << ")
                ZSLogger.LOGD("OFFLINE","RemoteWorkbookLoader openOfflineDocuments    " + context + " " + serviceResource.docId() + "  " + serviceResource.uri())
                parseWorkbook()
            }
        }
    }

    /* Open the workbook based on the extension*/
    fun parseWorkbook() {
        // Stays null when the resource has no URI, and the chosen parser then receives null.
        var inputStream: InputStream? = null
        try {
            analytics = HashMap()
            ZSLogger.LOGD("OFFLINE ", "OpenDocumentAction docId " + serviceResource.docId() + " fileName " + serviceResource.fileName() + " extension " + serviceResource.extn() + " path " + serviceResource.filePath() + " uri " +serviceResource.uri())
            val loadingListener = getLoadingListener()
            val preprocessor: Preprocessor = Preprocessor()
            // context() must be non-null; a null throws here and the outer catch reports -1.
            preprocessor.setEngineProperties(serviceResource.context()!!)
            val logger = WorkbookContainer.logger
            val profile  = preprocessor.getProfile()
            val container: WorkbookContainer = WorkbookContainer(
                serviceResource.docId(), serviceResource.fileName(), "0", serviceResource.filePath(), serviceResource.extn(), profile, serviceResource.uri()
            )
            ZSheetOfflineContainer.setOfflineWorkbookContainer(serviceResource.docId(),container)
            // The container is built before this inner block, so the outer catch covers engine
            // setup and container creation, while this catch covers opening the stream and
            // parsing.
            try {
                analytics = HashMap()
                if(serviceResource.uri()!= null) inputStream = context.contentResolver.openInputStream(Uri.parse(serviceResource.uri()))
                // Compares the lowercase string form of each ZSStore.FileExtn constant with extn()
                // ignoring case, so "XLSX" and "xlsx" both take the XLSX branch, while a null or
                // any other extension falls to the final else.
                if (ZSStore.FileExtn.ODS.toString().lowercase().equals(serviceResource.extn(),ignoreCase = true)) {
                    ZSLogger.LOGD("OFFLINE", " execute  ods docuemnt" + serviceResource.docId() + " " + serviceResource.fileName() + " " + serviceResource.extn() + " " + serviceResource.filePath())
                    val odsParserHelper: ODSParserHelper = ODSParserHelper(container)
                    odsParserHelper.setDocInfo(serviceResource.fileName(), serviceResource.filePath(), serviceResource.extn())
                    odsParserHelper.setInputStream(inputStream)
                    odsParserHelper.setListener(loadingListener)
                    // On the ODS and XLSX branches this method reports nothing itself; results
                    // reach the subscriber only through the listener set above.
                    odsParserHelper.parseWorkBook(null, false)
                }
                else if (ZSStore.FileExtn.XLSX.toString().lowercase().equals(serviceResource.extn(),ignoreCase = true)) {
                    ZSLogger.LOGD("OFFLINE", " execute  xlsx document" + serviceResource.docId() + " " + serviceResource.fileName() + " " + serviceResource.extn() + " " + serviceResource.filePath())
                    val xlsxParserHelper: XLSXParserHelper = XLSXParserHelper(container)
                    xlsxParserHelper.setListener(loadingListener)
                    xlsxParserHelper.setInputStream(inputStream)
                    xlsxParserHelper.setDocInfo(serviceResource.fileName(), serviceResource.filePath(), serviceResource.extn())
                    xlsxParserHelper.parseWorkBook(null, false)
                } else if (ZSStore.FileExtn.CSV.toString().lowercase().equals(serviceResource.extn(),ignoreCase = true) || ZSStore.FileExtn.TSV.toString().lowercase().equals(serviceResource.extn(),ignoreCase = true)) {
                    ZSLogger.LOGD("OFFLINE", " execute csv/tsv document " + serviceResource.docId() + " " + serviceResource.fileName() + "  " + serviceResource.filePath() + "  " + serviceResource.extn())
                    val logger = CSVTSVParser.logger
                    val parser: CSVTSVParser = CSVTSVParser(container, serviceResource.extn())
                    parser.setInputStream(inputStream)
                    // The !! on path, name and extension throw NullPointerException if any of them
                    // is null, which the inner catch turns into -1.
                    val workbook: Workbook? = parser.copyDelimeterSeperatedDataToWorkbook(serviceResource.filePath()!!, serviceResource.fileName()!!, serviceResource.extn()!!,serviceResource.uri())
                    // This parser returns the workbook directly, so the response is built here and
                    // this method calls initWorkbook itself.
                    val response = ResponseUtils.generateCookbookResponse(container, workbook?.getSheets())
                    loadingListener.initWorkbook(workbook, container.getResourceId(), serviceResource.fileName(), serviceResource.filePath(), serviceResource.extn(), response)
                    // Code 1 means initWorkbook finished cleanly. After -1 (OLE while online) or
                    // -2 (model parse error), the subscriber already got onComplete, so this check
                    // prevents a second completion with 200.
                    if (serviceResult.serviceResultCode == 1) loadingListener.onComplete(container.getResourceId())
                } else{
                    // Unsupported extension: the load is reported as failed without any parsing.
                    serviceResult.serviceResultCode = -1
                    getSubscriber()?.onComplete(serviceResult)
                }
            } catch(e1 :Exception) {
                // Any exception from opening or parsing ends the load with -1; it is only logged
                // and put into analytics, not stored in serviceResult.exception.
                ZSLogger.LOGD("OFFLINE", " parsing exception " + e1)
                analytics = HashMap()
                analytics!!.put("Exception on parsing document : ","format = " + serviceResource.extn()+ "  ,  filename = "+ serviceResource.fileName() + " , exception = " + e1)
                serviceResult.serviceResultCode = -1
                getSubscriber()?.onComplete(serviceResult)
            }
        } catch (e2:Exception) {
            // Reached when engine setup or container creation fails; reported the same way, with
            // -1.
            ZSLogger.LOGD("OFFLINE ", "Error while creating container " + e2)
            analytics = HashMap()
            analytics!!.put("Exception on parsing document : ","format = " + serviceResource.extn()+ ",filename = "+ serviceResource.fileName() + "  , exception = " + e2)
            serviceResult.serviceResultCode = -1
            getSubscriber()?.onComplete(serviceResult)
        }
    }

    private fun getLoadingListener(): LoadingListener {
        return object : LoadingListener {
            /**
             * Returns true on every path, including the early return for OLE content.
             */
            override fun initWorkbook(wb: Workbook, rid: String, name: String, path: String, extn: String, result: String): Boolean {
                ZSLogger.LOGD("OFFLINE", "OpenDocumentAction callback initWorkbook " + rid + " " + result)
                analytics = HashMap()
                try {
                    // A result that is not valid JSON, or that lacks the nested object for rid,
                    // throws here; the catch only prints it, and setup continues with containsOLE
                    // unchanged.
                    val jobject: JSONObject = JSONObject(result)
                    if (jobject.has(23.toString())) {
                        val mobject: JSONObject = jobject.getJSONObject(23.toString()).getJSONObject(rid)
                        ZSLogger.LOGD("OFFLINE"," ------- DOCUMENT HAS OLE------ : " + mobject.has(115.toString()))
                        // Counts as OLE only when the entry for rid has key 115 with the integer
                        // value 1; a missing key gives false.
                        val containsOle: Boolean = mobject.has(115.toString()) && mobject.getInt(115.toString()) == 1
                        analytics!!.put("Contains OLE  : ", if (containsOle) "true" else "false")
                        if (containsOle) {
                            // With OLE present and the user online, loading stops with -1 before
                            // the workbook is set up or containsOLE is written. When offline,
                            // loading continues and containsOLE becomes true.
                            if (NetworkUtil.isUserOnline(serviceResource.context()!!)) {
                                serviceResult.serviceResultCode = -1
                                getSubscriber()?.onComplete(serviceResult)
                                return true
                            }
                        }
                        serviceResult.containsOLE = containsOle
                        ZSLogger.LOGD("OFFLINE"," ------- DOCUMENT HAS OLE------ ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // OfflineWorkbookImpl receives the engine workbook, path and extension. Any other
                // workbook type is only flagged as offline, open, client-first and not remote; wb,
                // path and extn are not stored on it.
                if (serviceResource.workbook() is OfflineWorkbookImpl) {
                    (serviceResource.workbook() as OfflineWorkbookImpl).setOffline(true)
                    (serviceResource.workbook() as OfflineWorkbookImpl).setEngineWorkbook(wb)
                    (serviceResource.workbook() as OfflineWorkbookImpl).setWorkbookName(name)
                    (serviceResource.workbook() as OfflineWorkbookImpl).documentPath = path
                    (serviceResource.workbook() as OfflineWorkbookImpl).documentExtension = extn
                } else {
                    serviceResource.workbook().setOffline(true)
                    serviceResource.workbook().setWorkbookName(name)
                    serviceResource.workbook().enableClientFirstOperation(true)
                    serviceResource.workbook().setRemoteMode(false)
                    serviceResource.workbook().setIsOpen(true)
                }

                // Registered under rid before the response is parsed into it.
                ZSheetContainer.addWorkbook(rid, serviceResource.workbook())
                val instance = ModelState.getInstance()
                // UI updates are skipped for this initial parse; insertSheet turns them back on
                // for sheets parsed later.
                instance.setSkipUIUpdate(true)
                instance.setUpdateFaultyList(false)
                // Parsing failures are not caught here; they are read back from the ModelState
                // instance right after this call.
                com.zoho.sheet.android.data.Container.parseWorkbookData(object : WorkbookData {
                    override var wb: com.zoho.sheet.android.data.workbook.Workbook = serviceResource.workbook()
                    override var response: String? = result
                    override var rsid: String? = UserDataContainer.getInstance().getRawClientId()
                    override var zuid: String? = UserDataContainer.getInstance().getUserZuid()
                    override var parseSheetMeta: Boolean = false
                }, instance as ParsingCompleteListener, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle)
                // A recorded parsing exception ends the load with -2 and passes the exception in
                // serviceResult. Otherwise code 1 goes out through onNext, and final completion is
                // left to onComplete.
                if (instance.parsingException() != null) {
                    serviceResult.serviceResultCode = -2
                    serviceResult.exception = instance.parsingException()
                    getSubscriber()?.onComplete(serviceResult)
                } else {
                    serviceResult.serviceResultCode = 1
                    getSubscriber()?.onNext(serviceResult)
                }
                return true
            }

            /**
             * Parses an added sheet's response into the same workbook with UI updates enabled; it
             * changes no result code and notifies no subscriber.
             */
            override fun insertSheet(result: String) {
                ZSLogger.LOGD("OFFLINE", "OpenDocumentAction callback insert sheet " + result)
                val instance = ModelState.getInstance()
                instance.setSkipUIUpdate(false)
                instance.setUpdateFaultyList(false)
                com.zoho.sheet.android.data.Container.parseWorkbookData(object : WorkbookData {
                    override var wb: com.zoho.sheet.android.data.workbook.Workbook = serviceResource.workbook()
                    override var response: String? = result
                    override var rsid: String? = UserDataContainer.getInstance().getRawClientId()
                    override var zuid: String? = UserDataContainer.getInstance().getUserZuid()
                    override var parseSheetMeta: Boolean = false
                }, instance as ParsingCompleteListener, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle)

            }

            /**
             * Final success: code 200 replaces the 1 sent by initWorkbook and is delivered through
             * onComplete.
             */
            override fun onComplete(resourceId: String) {
                analytics = HashMap()
                analytics!!.put("Parsing successful : ","extension  = " + serviceResource.extn())
                serviceResult.serviceResultCode = 200
                getSubscriber()?.onComplete(serviceResult)
            }

            /**
             * Failure reported by the parser: ends the load with -1.
             */
            override fun error() {
                analytics = HashMap()
                analytics!!.put("Error on generating response : ","This should not happen "+ serviceResource.extn())
                ZSLogger.LOGD("OFFLINE", "OpenDocumentAction callback onerror ")
                serviceResult.serviceResultCode = -1
                getSubscriber()?.onComplete(serviceResult)
            }
        }
    }


    private fun removeWorkbook() {
        serviceResource.workbook().reset()
    }

    /**
     * Passed to the subscriber; getResultCode exposes serviceResultCode, which stays 0 until a
     * step sets it.
     */
    class RemoteWorkbookOfflineServiceResult : ServiceResult() {
        /**
         * Set by initWorkbook; it becomes true only when OLE content is found while the user is
         * offline.
         */
        var containsOLE: Boolean = false
        @JvmField
        var exception: Exception? = null
        @JvmField
        var onError: String? = null
        var serviceResultCode:Int = 0
        override fun getResultCode(): Int {
            return serviceResultCode
        }
    }
}
