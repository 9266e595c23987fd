/*
 * Runs the print option in the toolbar overflow menu: it checks the external storage permissions,
 * then shows a download dialog, asks the view model to fetch the workbook from a "pdf" export URL,
 * and prints the result through PrintManager once the task reports success. If permission is
 * missing, a snackbar offers to request it, or to open the app settings once the system dialog is
 * no longer offered. `initViews` must run before any click, because it sets the fragment manager,
 * print manager and dialog that every later step uses. Request code 11 ties the permission request
 * to `onRequestPermissionResult`, which restarts the whole flow.
 */
package com.zoho.sheet.android.reader.feature.print

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintJobId
import android.print.PrintManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.databinding.Observable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.task.print.PrintFileTask
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory

import java.io.File

import javax.inject.Inject
import javax.inject.Named

@ActivityScope
class PrintView @Inject constructor(owner: LifecycleOwner, val viewModel: PrintViewModel) : ZSBaseView<PrintViewModel>(owner, viewModel) {

    /**
     * Converted with toString both for the export URL and for the print adapter.
     */
    @field:Named("rid")
    @Inject
    lateinit var resourceId: StringBuffer

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var toolbarView: ToolbarView

    @BindView(resId = R.id.activity_main)
    lateinit var rootView: View

    /**
     * Kept so that a later attempt can dismiss the prompt once permission has been granted.
     */
    var requestPermission: Snackbar? = null
    private val DOWNLOAD_FRAGMENT = "Task_Fragment"
    private lateinit var printManager: PrintManager
    /**
     * Set after each print call from the last job in PrintManager's list.
     */
    private lateinit var printJobId: PrintJobId
    /**
     * Created once in `initViews` and reused for every print attempt, with fresh content each
     * time.
     */
    private var downloadFragment : DownloadDialogFragment? = null
    private lateinit var fragmentManager : FragmentManager

    override fun init() {
        initViews()
    }

    fun initViews() {

        ZSLogger.LOGD("PrintView","init download fragment ")

        // The overflow menu is dismissed after the flow starts, whichever path the permission
        // check takes.
        toolbarView.appbarMenuView.findViewById<View>(R.id.option_print).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ZSLogger.LOGD("PrintDocument", "option clicked")

                printFileFromPath()

                toolbarView.overflowMenu?.dismiss()
            }
        })

        fragmentManager = activity.supportFragmentManager
        printManager = (activity.getSystemService(Context.PRINT_SERVICE)) as PrintManager

        // A single dialog instance serves both the permission-granted path and the retry after a
        // permission result.
        downloadFragment = DownloadDialogFragment()
    }

    override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
    }


    /**
     * Both storage permissions lead straight to the download. Otherwise a snackbar is shown, and
     * its action decides between the system dialog and the settings screen.
     */
    fun printFileFromPath() {

        if (isReadWriteStoragePermissionGranted()) {

            // Clears a snackbar still showing from an earlier denied attempt.
            requestPermission?.let { if (it.isShown) it.dismiss() }

            launchDownloadFragment()

        } else {
            requestPermission = ZSFactory.getSnackbar(rootView,activity.getString(R.string.share_export_needs_storage_permission), R.string.enable_label, object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // The action acts only when the read permission is denied. If read is granted,
                    // pressing it does nothing.
                    if (ContextCompat.checkSelfPermission(rootView.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        // With a rationale available, the system dialog can still be shown.
                        // Otherwise the system dialog is shown on the first attempt, and later the
                        // user is sent to this app's settings page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestReadWriteStoragePermission()
                            ZSLogger.LOGD("DirectoryHelper", "permission denied")
                        } else {
                            // The flag defaults to true, so the first press always shows the
                            // system dialog, even though no rationale is offered yet.
                            if (isfirstTimeCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                                // The first-time flag is cleared and the system dialog is requested.
                                firstTimeCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, false)
                                requestReadWriteStoragePermission()
                            } else {
                            // Send the user to the app's settings screen to grant the permission
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // Builds a "package:" URI for this app so that the details screen
                            // opens on it.
                            val uri = Uri.fromParts("package", rootView.context.getPackageName(), null)
                            intent.data = uri
                            rootView.context.startActivity(intent)
                            }
                        }
                    }
                }
            }, 0)

            requestPermission?.show()
        }
    }

    /**
     * Stores in shared preferences whether the permission is still being asked for the first time
     */
    private fun firstTimeCheckPermission(permission: String, isFirstTime: Boolean) {
        // The permission name serves as the key. apply writes asynchronously, which is enough
        // because the flag is only read on a later press.
        activity.getSharedPreferences("shared_pref_read_storage", Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply()

    }

    /**
     * Returns true until `firstTimeCheckPermission` stores false for this permission.
     */
    private fun isfirstTimeCheckPermission(permission: String) = activity.getSharedPreferences("shared_pref_read_storage", Context.MODE_PRIVATE).getBoolean(permission, true)


    /**
     * Code 11 reruns `printFileFromPath` whatever the grant results are. A denial therefore shows
     * the snackbar again, and a grant starts the download. Other codes are ignored.
     */
    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        ZSLogger.LOGD("PrintView","code : $requestCode")

        when (requestCode) {
            11 -> printFileFromPath()
        }
    }

    private fun requestReadWriteStoragePermission() {
        // Asks for both permissions under code 11, which `onRequestPermissionResult` listens for.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 11)

    }

    /**
     * Checks whether both the read and the write external storage permissions are granted,
     * using PermissionChecker up to Lollipop MR1 and ContextCompat from Marshmallow on
     * @return true if both are granted
     */
    private fun isReadWriteStoragePermissionGranted(): Boolean {
        // API 22 and below use PermissionChecker, and API 23 and above use ContextCompat, so the
        // two branches between them cover every level. Both permissions must be granted for true.
        val granted =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)
                } else false


        return granted


    }


    /**
     * Sizes the dialog, gives it fresh content, themes it, wires its close button and shows it. It
     * then observes the task and starts the export request, in that order.
     */
    private fun launchDownloadFragment() {

        ZSLogger.LOGD("PrintView","download fragment : ${downloadFragment} activity : $activity rid : ${resourceId}")

        // Fixed size of 164 x 280 dp, converted to pixels for this device's density.
        downloadFragment?.setDialogHeight(Util.dptopx(activity, 164).toInt())
        downloadFragment?.setDialogWidth(Util.dptopx(activity, 280).toInt())

        downloadFragment?.let {
            // A new layout is inflated on each launch. That is why the close listener and the
            // colors are applied again below.
            val print = LayoutInflater.from(activity).inflate(R.layout.zs_print_document_layout, null) as ViewGroup
            it.setContentView(print)
        }

        // Theme colors are applied by hand only up to API 28.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            setFragmentColor()
        }

        downloadFragment?.contentView?.findViewById<FrameLayout>(R.id.printer_close)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                downloadFragment?.dismiss()
                // The observer is removed before cancelling, so a later task update can neither
                // close the dialog nor start printing.
                viewModel.printFileTaskTaskObserver.removeObserver(printTaskObserver)
                viewModel.cancelPrintTask()
            }

        })

        downloadFragment?.show(fragmentManager, DOWNLOAD_FRAGMENT)

        // Observing with the activity as owner keeps updates flowing for as long as the activity
        // lives, until the close button removes the observer.
        viewModel.printFileTaskTaskObserver.observe(activity as LifecycleOwner, printTaskObserver)

        // The URL is built from the resource id with the "pdf" format.
        val actionUrl: String = NetworkUtil.getExportUrl(activity, resourceId.toString(), "pdf").toString()

       viewModel.printFileAction(actionUrl)
    }

    /**
     * Acts only when `taskStatus` is 1 and `requestCode` is 200. Any other update leaves the
     * dialog open.
     */
    private val printTaskObserver = object : Observer<PrintFileTask> {
        override fun onChanged(task: PrintFileTask) {
            if (task.taskStatus == 1 && task.result.requestCode == 200) {

                if (task.result.isTaskCancelled) {
                    downloadFragment?.dismiss()
                } else if (task.result.isSuccessFull) {

                    // The `isAdded` guard skips printing when the dialog is no longer attached.
                    downloadFragment?.takeIf { it.isAdded }?.let {
                        downloadFragment?.dismiss()
                        proceedToPrintDocument(null,null)
                    }

                } else {
                    // A failed download closes the dialog and says so instead of printing.
                    downloadFragment?.takeIf { it.isAdded }?.let {
                        downloadFragment?.dismiss()
                        ZSFactory.getSnackbar(rootView, R.string.export_download_failed, 0, null, Snackbar.LENGTH_LONG).show()
                    }
                }

            }
        }
    }


    /**
     * The job name is the app name followed by " Document". Any exception, including a failed
     * print call or an empty job list, is only logged, and the user sees nothing.
     */
    private fun printDocument(pathName: String, pageRng: Array<PageRange>?, printAttributes: PrintAttributes?) {
        val jobName = "" + activity.getResources().getString(R.string.app_name) + " Document"
        try {
            val printAttrBuilder = PrintAttributes.Builder()

            printManager.print(jobName, SheetPrintAdapter(activity, pathName, pageRng, resourceId.toString()), if (printAttributes == null) PrintAttributes.Builder().build() else printAttrBuilder.build())

            // Takes the last job as the one just started. A null id throws here and lands in the
            // catch.
            printJobId = printManager.printJobs.last().id!!
            ZSLogger.LOGD("DocPrinter", "print jobs after: " + printManager.printJobs.size)
        } catch (e: Exception) {
            ZSLogger.LOGD("DocumentPrint", "print exp : " + e)
        }

    }

    /**
     * The observer always passes null page ranges and null attributes. If the workbook name
     * decodes to null, nothing is printed.
     */
    private fun proceedToPrintDocument(pageRng: Array<PageRange>?, printAttributes: PrintAttributes?) {

        val fileName = GridUtils.getDecodedString(viewModel.workbook.workbookName)
        fileName?.let { printDocument(getInternalStorageDirOfFile(it), pageRng, printAttributes) }
    }

    /**
     * For a workbook named "Sales", this gives <filesDir>/PrintFiles/Sales.
     */
    private fun getInternalStorageDirOfFile(fileName : String) = getInternalStoragePrintDir() + "/" + fileName

    private fun getInternalStoragePrintDir(): String {
        val f = File(activity.filesDir.absolutePath+"/PrintFiles")
        // mkdir creates only the last level, which is enough because filesDir is the parent. Its
        // result is not checked.
        if (!f.exists()) f.mkdir()
        return f.absolutePath
    }

    /**
     * The dark theme flag selects popup_bg_dark with a white close icon and white text. Otherwise
     * the dialog gets a white background with a black icon and black text.
     */
    private fun setFragmentColor() {
        if (PreferencesUtil.getDarkThemeModeFlag(activity)) {
            downloadFragment?.contentView.let {
                it?.setBackgroundColor(ContextCompat.getColor(activity, R.color.popup_bg_dark))
            }
            downloadFragment?.contentView?.findViewById<ImageView>(R.id.printer_close_icon)?.setColorFilter(ContextCompat.getColor(activity,R.color.fab_material_white))
            downloadFragment?.contentView?.findViewById<TextView>(R.id.print_dialog)?.setTextColor(ContextCompat.getColor(activity,R.color.fab_material_white))
        } else {
            downloadFragment?.contentView?.setBackgroundColor(ContextCompat.getColor(activity, R.color.fab_material_white))

            downloadFragment?.contentView?.findViewById<ImageView>(R.id.printer_close_icon)?.setColorFilter(ContextCompat.getColor(activity,R.color.black))
            downloadFragment?.contentView?.findViewById<TextView>(R.id.print_dialog)?.setTextColor(ContextCompat.getColor(activity,R.color.black))
        }
    }

}
