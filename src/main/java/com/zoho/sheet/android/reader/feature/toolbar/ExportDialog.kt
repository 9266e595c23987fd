/*
 * Shows an export-format picker as an alert dialog whose four clickable rows drive four radio
 * buttons, and posts an event when the positive button is pressed. Storage and internet
 * permissions are requested when the dialog is built on API 23 and later. onCreateDialog inflates
 * the layout and fills the view fields, so the other methods must only run after it. onClick keeps
 * the buttons mutually exclusive, and export() turns the checked one into a file extension. A
 * companion pair keeps a per-permission "first time" flag in shared preferences, which
 * checkForPermissionGranted uses to decide whether to ask again.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.feature.dialogevents.ExportDialogEvent
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class ExportDialog : DialogFragment(), View.OnClickListener {
    var builder: AlertDialog.Builder? = null
    var alertDialog: AlertDialog? = null
    var layout: LinearLayout? = null
    var positiveButton: Button? = null
    var positiveClick: DialogInterface.OnClickListener? = null
    var negativeClick: DialogInterface.OnClickListener? = null
    var excel: LinearLayout? = null
    var pdf: LinearLayout? = null
    var csv: LinearLayout? = null
    var ods: LinearLayout? = null
    var excelButton: RadioButton? = null
    var pdfButton: RadioButton? = null
    var csvButton: RadioButton? = null
    var odsButton: RadioButton? = null

    /**
     * Supplied from outside; the positive click sets clickedButton on this same instance and posts
     * it, so it is mutated rather than copied.
     */
    var eventInstance: ExportDialogEvent? = null


    /**
     * True from API 23 on, the same cutoff as the M check inside askPermissions.
     */
    fun shouldAskPermissions(): Boolean {
        return Build.VERSION.SDK_INT > 22
    }

    /**
     * Fires an asynchronous request with code 200 and then reads the current grant state, so the
     * result reflects permissions already held before the user answers. It is true only when all
     * three permissions are granted.
     */
    fun askPermissions(): Boolean {
        val permissions = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET"
        )
        var result: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 200)
        }
        // The checks are chained with && so that a single denied permission makes the result
        // false.
        result =
            ContextCompat.checkSelfPermission(context!!, permissions[0]) == PackageManager.PERMISSION_GRANTED
        result =
            result && ContextCompat.checkSelfPermission(context!!, permissions[1]) == PackageManager.PERMISSION_GRANTED
        result =
            result && ContextCompat.checkSelfPermission(context!!, permissions[2]) == PackageManager.PERMISSION_GRANTED

        return result
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keeps the fragment instance across configuration changes; onDestroyView depends on this
        // flag.
        retainInstance = true

        // request the runtime permissions on Marshmallow and later
        if (shouldAskPermissions()) {
            askPermissions()
        }

        builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
        val layoutInflater = LayoutInflater.from(activity)
        val view = layoutInflater.inflate(R.layout.zs_export_dialog_layout, null, false)
        layout = view.findViewById<View>(R.id.linearLayout) as LinearLayout

        excel = view.findViewById<View>(R.id.export_excel_layout) as LinearLayout
        pdf = view.findViewById<View>(R.id.export_pdf_layout) as LinearLayout
        csv = view.findViewById<View>(R.id.export_csv_layout) as LinearLayout
        ods = view.findViewById<View>(R.id.export_ods_layout) as LinearLayout

        excelButton = view.findViewById<View>(R.id.excelButton) as RadioButton
        pdfButton = view.findViewById<View>(R.id.pdfButton) as RadioButton
        csvButton = view.findViewById<View>(R.id.csvButton) as RadioButton
        odsButton = view.findViewById<View>(R.id.odsButton) as RadioButton



        excel!!.setOnClickListener(this)
        pdf!!.setOnClickListener(this)
        csv!!.setOnClickListener(this)
        ods!!.setOnClickListener(this)
        // The inflated view is passed to the builder before create(), so the dialog hosts this
        // layout and the fields above point into it.
        builder!!.setView(view)
        val positiveButtonLabel = getString(R.string.export_dialog_positive_label)
        val negativeButtonLabel = getString(R.string.export_dialog_negative_label)
        // AlertDialog dismisses itself after this listener returns, so no explicit dismiss is
        // needed here.
        builder!!.setPositiveButton(
            positiveButtonLabel,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    // If no event was supplied, pressing the button only closes the dialog and
                    // nothing is posted.
                    if (eventInstance != null) {
                        eventInstance!!.clickedButton = 1
                        // The event is routed by the host activity's task id, so the activity must
                        // still be attached when the button is pressed.
                        UiChannel.postEvent(eventInstance!!, activity!!.taskId)
                    }
                }
            }
        )
        builder!!.setNegativeButton(
            negativeButtonLabel,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    alertDialog!!.dismiss()
                }
            }
        )
        alertDialog = builder!!.create()
        alertDialog?.window?.setSoftInputMode(
            WindowManager
                .LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        // create() never returns null, so the cast holds.
        return alertDialog as AlertDialog
    }


    /**
     * Buttons exist only once the dialog has been shown, which super.onStart() does for a
     * DialogFragment, so the colouring must come after that call.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog?
        val negativeButton = dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.text_input_dialog_negative_button_text_color
            )
        )
        // Stored in a field, unlike the negative button, so it stays reachable after onStart.
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        if (positiveButton != null) {
            positiveButton!!.setTextColor(
                ContextCompat.getColor(
                    activity!!.applicationContext,
                    R.color.zs_green
                )
            )
        }
    }


    /**
     * Reads the checked radio button after onClick has made the choice. The else branch also
     * catches the case where nothing is checked, so an untouched dialog yields "ods" and the
     * result is never empty.
     */
    fun export(): String {
        ZSLogger.LOGD("DIALOG", "called export")

        var exportType = "";
        if (excelButton!!.isChecked) {
            ZSLogger.LOGD("DIALOG", "excel")
            exportType = "xlsx"

        } else if (pdfButton!!.isChecked) {
            ZSLogger.LOGD("DIALOG", "pdf")
            exportType = "pdf"

        } else if (csvButton!!.isChecked) {
            ZSLogger.LOGD("DIALOG", "csv")
            exportType = "csv"

        } else {
            ZSLogger.LOGD("DIALOG", "ods")
            exportType = "ods"

        }
        return exportType

    }

    /**
     * Each row forces exactly one of the four buttons on. Any other view id falls through
     * unchanged.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.export_excel_layout -> {
                excelButton!!.isChecked = true
                pdfButton!!.isChecked = false
                csvButton!!.isChecked = false
                odsButton!!.isChecked = false

            }

            R.id.export_pdf_layout -> {
                excelButton!!.isChecked = false
                pdfButton!!.isChecked = true
                csvButton!!.isChecked = false
                odsButton!!.isChecked = false
            }

            R.id.export_csv_layout -> {
                excelButton!!.isChecked = false
                pdfButton!!.isChecked = false
                csvButton!!.isChecked = true
                odsButton!!.isChecked = false
            }

            R.id.export_ods_layout -> {
                excelButton!!.isChecked = false
                pdfButton!!.isChecked = false
                csvButton!!.isChecked = false
                odsButton!!.isChecked = true
            }
        }
    }

    /**
     * The returned value is computed before any request is made below, so a request triggered here
     * cannot change this call's result.
     */
    fun checkForPermissionGranted(): Boolean {
        var isPermGranted = false

        isPermGranted =
            when {
                // Up to API 22 permissions are granted at install, and PermissionChecker returns 0
                // (PERMISSION_GRANTED) only when all three are held.
                Build.VERSION.SDK_INT <= 22 -> (PermissionChecker.checkSelfPermission(
                    context!!,
                    "android.permission.READ_EXTERNAL_STORAGE"
                ) == 0 && PermissionChecker.checkSelfPermission(
                    context!!,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == 0 && PermissionChecker.checkSelfPermission(
                    context!!,
                    "android.permission.INTERNET"
                ) == 0)
                Build.VERSION.SDK_INT >= 23 -> (ContextCompat.checkSelfPermission(
                    context!!,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == 0 && ContextCompat.checkSelfPermission(
                    context!!,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) == 0 && ContextCompat.checkSelfPermission(
                    context!!,
                    android.Manifest.permission.INTERNET
                ) == 0)
                else -> false
            }
        // The prompt logic runs only when both storage permissions are denied. If only one is
        // denied, the method just returns false.
        if (ContextCompat.checkSelfPermission(
                context!!,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED
            && ContextCompat.checkSelfPermission(
                context!!,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED
        ) {
            // When the system would show a rationale for both, the user has declined before, so
            // this only logs.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(
                    activity!!,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) && ActivityCompat.shouldShowRequestPermissionRationale(
                    activity!!,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ))
            ) {
                ZSLogger.LOGD("ExportDialog", "permission denied")
            } else if (isfirstTimeCheckPermission(
                    context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) && isfirstTimeCheckPermission(
                    context,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                firstTimeCheckPermission(
                    context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    false
                )
                firstTimeCheckPermission(
                    context,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    false
                )
                askPermissions()
            }
        }

        return isPermGranted
    }

    override fun onResume() {
        // The window exists only after onCreateDialog, so the null checks cover a resume before
        // the dialog was created.
        if (alertDialog != null && alertDialog!!.window != null) {
            // Only layouts with a smallest width of at least 600dp get the fixed dimensions from
            // resources. Smaller screens keep the default dialog size.
            if (context!!.resources.getBoolean(R.bool.smallest_width_600dp)) {
                alertDialog!!.window!!.setLayout(
                    context!!.resources.getDimension(R.dimen.export_dialog_width).toInt(),
                    context!!.resources.getDimension(R.dimen.export_dialog_height).toInt()
                )
            }
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // When the instance is retained, the dialog is dismissed as its view is torn down.
        // Clearing the listener first keeps that dismiss from reaching the fragment.
        if (dialog != null && retainInstance) {
            dialog!!.setOnDismissListener(null)
        }
        super.onDestroyView()
    }


    companion object {
        /**
         * Writes the flag under the permission string as key in the private "shared_pref" file.
         * apply() saves in the background, so an immediate read in the same process already sees
         * the new value.
         */
        fun firstTimeCheckPermission(context: Context?, permission: String?, isFirstTime: Boolean) {
            val sDefSystemLanguage = "shared_pref"
            context!!.getSharedPreferences(
                sDefSystemLanguage,
                Context.MODE_PRIVATE
            ).edit().putBoolean(permission, isFirstTime).apply()
        }

        /**
         * Returns true for a permission that has never been recorded, which is what lets the first
         * call in checkForPermissionGranted ask for permissions.
         */
        fun isfirstTimeCheckPermission(context: Context?, permission: String?): Boolean {
            val sDefSystemLanguage = "shared_pref"
            return context!!.getSharedPreferences(sDefSystemLanguage, Context.MODE_PRIVATE)
                .getBoolean(permission, true)
        }
    }
}
