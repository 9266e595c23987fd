/*
 * Offers call, message and add-or-edit-contact actions in a bottom sheet when the active cell
 * holds a phone number, and opens a map when it holds a zip code. A tile click sets
 * showCallOptions on the view model, and onPropertyChanged turns that flag into showing or
 * dismissing the sheet. showCallOptionsDialog reads the active cell, stores the number and display
 * value on the view model, then asks for READ_CONTACTS. Once the permission is granted, updateView
 * labels the rows, starts a contact-name lookup and shows the sheet. initView must run before
 * anything else, because it assigns every lateinit view the other methods touch.
 */
package com.zoho.sheet.android.reader.feature.callmenu

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.ContactsContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.dialogevents.bottomsheetdialog.CallDialogEvents
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.call.LoadContactNameTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialog
import com.zoho.sheet.android.zscomponents.bottomsheet.BottomSheetDialogEvents
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONException
import org.json.JSONObject

@ActivityScope
class CallView @Inject constructor(
    owner: LifecycleOwner,
    private val viewModel: CallViewModel
) : ZSBaseView<CallViewModel>(owner, viewModel) {
    private val tag: String = CallView::class.java.simpleName
    @Inject
    lateinit var activity : AppCompatActivity
    /**
     * These lateinit views are assigned only in initView. Touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callLayoutImageView : ImageView
    lateinit var sheetLayout : ViewGroup
    lateinit var tileView: View
    lateinit var tvCall: TextView
    lateinit var tvMessage: TextView
    lateinit var tvAddToContacts: TextView
    lateinit var callOptionsLayout:  View
    /**
     * Created in initView. While it is null, the dialog is treated as not shown and show or
     * dismiss calls do nothing.
     */
    private var callOptionsDialog: BottomSheetDialog? = null
    @Inject
    @Named("rid")
    lateinit var rid : StringBuffer

    @Inject
    lateinit var editMode: EditMode

    /**
     * Fades out the call icon and sets showCallOptions to true. The sheet then opens through
     * onPropertyChanged, not from this listener directly.
     */
    val callLocationTileClickListener = View.OnClickListener {
        callLayoutImageView.startAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.zs_quick_fade_out
            )
        )
        setCallOptionVisibility(true)
    }

    /**
     * Chooses the action from the id of the row that was clicked. Every click, even one whose
     * intent finds no app, ends by setting showCallOptions to false, which dismisses the sheet.
     */
    private val callOptionsClickListener: View.OnClickListener = View.OnClickListener {
        val id = it.id
        if (id == R.id.option_call) {
            performCallOperations(viewModel.phoneNumber, "call", null)
        } else if (id == R.id.option_message) {
            performCallOperations(viewModel.phoneNumber, "message", null)
        } else if (id == R.id.option_add_to_contacts) {
            // The third row serves two purposes, and its label decides which. updateView sets it
            // to the add label, and the lookup observer switches it to the edit label once a
            // contact name is found. So "Edit contact" leads to edit_contact with the stored
            // contactToEditUri.
            if (tvAddToContacts.text.toString() == activity.getString(R.string.call_option_add_to_contacts)) {
                performCallOperations(viewModel.phoneNumber, "add_to_contacts", null)
            } else {
                performCallOperations(
                    viewModel.phoneNumber,
                    "edit_contact",
                    viewModel.contactToEditUri
                )
            }
        }
        setCallOptionVisibility(false)
    }

    /**
     * Runs as an injected method, so it executes once during injection. The layout is inflated
     * here, and the click listeners and colours are bound before the layout becomes the dialog
     * content.
     */
    @Inject
    fun initView(){
        sheetLayout = activity.findViewById(R.id.sheetLayout)
        tileView = activity.findViewById(R.id.call_action_container)
        tileView.setOnClickListener(callLocationTileClickListener)
        callLayoutImageView = activity.findViewById(R.id.iv_call)
        // Inflated with no parent, so root layout params are not applied. The view only becomes
        // the dialog's content at setContentView below.
        callOptionsLayout =
            LayoutInflater.from(activity).inflate(R.layout.zs_call_option_layout, null, false)
        callOptionsDialog = BottomSheetDialog()
        // The sheet is not retained across recreation. Its events arrive as CallDialogEvents,
        // which onDialogBackPressEventReceived listens for.
        callOptionsDialog?.shouldRetainInstance(false)?.setEventInstance(CallDialogEvents())

        tvCall = callOptionsLayout.findViewById(R.id.tv_option_call)
        tvMessage = callOptionsLayout.findViewById(R.id.tv_option_message)
        tvAddToContacts = callOptionsLayout.findViewById(R.id.tv_option_add_to_contacts)
        callOptionsLayout.findViewById<View>(R.id.option_call)
            .setOnClickListener(callOptionsClickListener)
        callOptionsLayout.findViewById<View>(R.id.option_message)
            .setOnClickListener(callOptionsClickListener)
        callOptionsLayout.findViewById<View>(R.id.option_add_to_contacts)
            .setOnClickListener(callOptionsClickListener)
        // Above API 28 the theme-aware colour resources are used. On older versions the dark or
        // light set is chosen from the stored dark-theme preference.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            imgTint(activity,R.color.mild_tint,R.color.zs_text_color)
            bgColor(activity,R.color.toolbar_background_color_new,R.color.bottomsheet_background_new,R.color.editor_separator)
            txtColor(activity,R.color.faded_out_title,R.color.zs_text_color,R.color.secondary_text_color)
        }
        else {
            // if dark theme feature flag is on
            if (PreferencesUtil.getDarkThemeModeFlag(activity))
            {
                imgTint(activity,R.color.mild_tint_dark,R.color.fab_material_white)
                bgColor(activity,R.color.toolbar_background_color_new_dark,R.color.doc_item_background_new_dark,R.color.editor_separator_dark)
                txtColor(activity,R.color.faded_out_title_dark,R.color.zs_white_color,R.color.secondary_text_color_dark)
            }
            else
            {
                imgTint(activity,R.color.mild_tint_light,R.color.black)
                bgColor(activity,R.color.fab_material_white,R.color.doc_item_background_new_light,R.color.editor_separator_light)
                txtColor(activity,R.color.faded_out_title_light,R.color.zs_black_text_color,R.color.secondary_text_color_light)
            }
        }

        // Content is set only after all colours are applied to callOptionsLayout.
        callOptionsDialog?.setContentView(callOptionsLayout)
        // If the view model already holds showCallOptions as true when this view is built, the
        // property change is replayed so the sheet is brought back.
        if (viewModel.showCallOptions) {
            onPropertyChanged(null, BR.showCallOptions)
        }
    }

    /**
     * isAdded is true only while the dialog fragment is attached. A null dialog gives false.
     */
    fun isCallOptionsDialogShown() = callOptionsDialog?.isAdded == true

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        ZSLogger.LOGD(CallView::class.java.simpleName, "Callview onPropertyChanged "+viewModel.showCallOptions)


        // Only showCallOptions changes are handled. Notifications for any other property are
        // ignored.
        if (propertyId == BR.showCallOptions) {
            if (viewModel.showCallOptions) {
                showCallOptionsDialog()
            } else {
                dismissCallOptionsDialog()
            }
        }
    }

    /**
     * Acts only on status 1. A found name is appended to the call and message labels, and the
     * third row becomes "edit". A non-null URI replaces contactToEditUri; a null one keeps the
     * earlier value.
     */
    @SuppressLint("SetTextI18n")
    private val loadContactNameTaskObserver: Observer<LoadContactNameTask> =
        Observer<LoadContactNameTask> { task: LoadContactNameTask? ->
            if (task != null && task.taskStatus == 1) {
                val contactName: String? = task.result.contactName
                if (contactName != null) {
                    tvCall.text =
                        activity.getString(R.string.call_option_call_label) + " " + contactName
                    tvMessage.text = activity.getString(R.string.msg) + " " + contactName
                    tvAddToContacts.text = activity.getString(R.string.call_option_edit_contact)
                }
                val contactToEditUri: Uri? = task.result.contactToEditUri
                if (contactToEditUri != null) {
                    viewModel.contactToEditUri = contactToEditUri
                }
            }
        }

    /**
     * URL-decodes the cell's raw value as UTF-8 and strips apostrophes. For example,
     * "'%2B15550100" becomes "+15550100". An unencoded plus sign decodes to a space. On
     * UnsupportedEncodingException the returned text is a fixed message rather than a number.
     */
    fun getPhoneNumber(cellContent: CellContent?): String {
        return try {
            val phoneNo = URLDecoder.decode(
                cellContent?.actualValue as String,
                "UTF-8"
            )
            phoneNo.replace("'", "")
        } catch (e: UnsupportedEncodingException) {
            ZSLogger.LOGD(CallView::class.java.simpleName, e.message)
            "Error while decoding phone number"
        }
    }

    private fun showCallOptionsDialog() {
        // With no active sheet, nothing happens and the flag stays as it is.
        val sheet: Sheet? = viewModel.workbook.getActiveSheet()
        if (sheet != null) {
            val activeInfo: ActiveInfo? = sheet.getActiveInfo()
            val activeCellRange = activeInfo?.getActiveCellRange()
            // Content is taken from the top-left cell of the active range. It is null when there
            // is no active range.
            val cellContent = if (activeCellRange != null) sheet.getCellContent(
                activeCellRange.getStartRow(),
                activeCellRange.getStartCol()
            ) else null
            val format = cellContent?.pattern
            var formatCatIDStr: String? = null
            // A pattern that is not valid JSON throws JSONException, which leaves formatCatIDStr
            // null. That cell then counts as a phone number only through its type.
            try {
                // 149 is the format category id key in the cell pattern
                formatCatIDStr = if (format != null && JSONObject(format.toString()).has(
                        149.toString()
                    )
                ) {
                    JSONObject(cellContent?.pattern.toString()).getString(
                        149.toString()
                    )
                } else {
                    null
                }
            } catch (e: JSONException) {
                //no op
            }
            // A cell is treated as a phone number if its type is PHONE_NUMBER or its format
            // category string equals "PhoneNumber".
            val isPhoneNumber = cellContent != null && (cellContent.type == CellContent.Type.PHONE_NUMBER
                    || formatCatIDStr != null && formatCatIDStr == "PhoneNumber")
            GridUtils.getCellFormatType(
                sheet.getCellContent(
                    sheet.getActiveInfo().getActiveRow(),
                    sheet.getActiveInfo().getActiveCol()
                )
            )
            // The order of checks matters. Edit mode hides the options layout even for a phone
            // cell, and the phone check runs before the zip code check.
            if (editMode.isVisible) {
                callOptionsLayout.visibility = View.GONE
            } else if (isPhoneNumber) {
                JanalyticsEventUtil.addEvent(
                    "CALL_OPTIONS",
                    "zsandroid_editoractions"
                )
                // phoneNumber and displayValue are stored before the permission request.
                // updateView reads them later, possibly after an asynchronous permission result.
                viewModel.phoneNumber = getPhoneNumber(cellContent)
                viewModel.displayValue = if (cellContent != null) cellContent.getDisplayValue() else null
                callOptionsLayout.visibility = View.VISIBLE
                // The sheet itself is shown only from updateView(true). This call only starts that
                // path.
                requestContactsPermission()
            } else if (cellContent != null && (cellContent.type == CellContent.Type.ZIPCODE || cellContent.type == CellContent.Type.ZIPCODE4)) {
                // Zip code cells skip the sheet and go straight to the map.
                viewModel.displayValue = if (cellContent != null) cellContent.getDisplayValue() else null
                showLocation(viewModel.displayValue)
            }
        }
    }

    private fun dismissCallOptionsDialog() {
        if (isCallOptionsDialogShown()) {
            callOptionsDialog?.dismiss()
        }
    }

    /**
     * loadMap turns the display value into a URI, or null. A null value or null URI shows the
     * invalid-zip-code snackbar. A URI that no installed app can view shows the no-apps snackbar
     * instead of starting the activity.
     */
    fun showLocation(displayValue: String?) {
        JanalyticsEventUtil.addEvent("MAPS","zsandroid_editoractions")
        viewModel.uri = if (displayValue != null) viewModel.loadMap(displayValue) else null
        if (viewModel.uri != null) {
            val intent = Intent(Intent.ACTION_VIEW, viewModel.uri)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                ZSFactory.getSnackbar(
                    sheetLayout,
                    R.string.no_apps_available,
                    -1,
                    null,
                    com.google.android.material.snackbar.Snackbar.LENGTH_LONG
                ).show()
            }
        } else {
            ZSFactory.getSnackbar(
                sheetLayout,
                R.string.invalid_zipcode_msg,
                -1,
                null,
                com.google.android.material.snackbar.Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The header takes titleColor, and all three option labels share txtColor.
     */
    private fun txtColor(context : Context,titleColor : Int,txtColor : Int,subTextTitle : Int){
        callOptionsLayout.findViewById<TextView>(R.id.tv_header).setTextColor(ContextCompat.getColor(context,titleColor));
        tvCall.setTextColor(ContextCompat.getColor(context,txtColor));
        tvMessage.setTextColor(ContextCompat.getColor(context,txtColor));
        tvAddToContacts.setTextColor(ContextCompat.getColor(context,txtColor));
    }

    /**
     * A ColorStateList with one empty state set applies one colour in every state. The call icon
     * gets mildTint, while the message and add-to-contacts icons get darkTint.
     */
    private fun imgTint(context : Context,mildTint : Int,darkTint: Int){
        val addToContactsIcon = callOptionsLayout.findViewById<ImageView>(R.id.add_to_contacts_icon)
        val callIcon = callOptionsLayout.findViewById<ImageView>(R.id.call_icon)
        val messageIcon = callOptionsLayout.findViewById<ImageView>(R.id.message_icon)
        addToContactsIcon.imageTintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context, darkTint)))
        callIcon.imageTintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context, mildTint)))
        messageIcon.imageTintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context,  darkTint)))
    }

    /**
     * Colours the sheet's root with bg and its header strip with headerBg.
     */
    private fun bgColor(context: Context,headerBg : Int,bg : Int,separator : Int){
        callOptionsLayout.findViewById<View>(R.id.call_option_layout_root_view).setBackgroundColor(ContextCompat.getColor(context,bg))
        callOptionsLayout.findViewById<View>(R.id.header).setBackgroundColor(ContextCompat.getColor(context,headerBg))
    }

    /**
     * Maps the action string to an intent. An unknown action, or edit_contact with a null URI,
     * leaves the intent null, so nothing starts. resolveActivity must find a handler before
     * startActivity is called; otherwise startActivity would throw ActivityNotFoundException.
     */
    private fun performCallOperations(phoneNumber: String?, action: String?, contactIDtoEdit: Uri?) {
        var intent: Intent? = null
        when (action) {
            "call" -> intent =
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", phoneNumber, null)
                )
            "message" -> intent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.fromParts("sms", phoneNumber, null)
                )
            "add_to_contacts" -> {
                intent = Intent(Intent.ACTION_INSERT)
                // Opens the contact insert screen with the number prefilled and its type preset to
                // work mobile.
                intent.type = ContactsContract.RawContacts.CONTENT_TYPE
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
                intent.putExtra(
                    ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE
                )
            }
            "edit_contact" -> if (contactIDtoEdit != null) {
                intent = Intent(Intent.ACTION_EDIT)
                // Opens the existing contact by its URI, using the single-contact item type.
                intent.setDataAndType(contactIDtoEdit, ContactsContract.Contacts.CONTENT_ITEM_TYPE)
            }
        }

        val componentName = intent?.resolveActivity(activity.packageManager)
        if (componentName != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * The view writes showCallOptions only through this method. Each write reaches
     * onPropertyChanged, which shows or dismisses the sheet.
     */
    private fun setCallOptionVisibility(visibility: Boolean) {
        viewModel.showCallOptions = visibility
    }

    /**
     * Both branches give the rows the same labels, built from displayValue. Only the granted
     * branch starts the contact-name lookup and shows the sheet, so after a denial the sheet stays
     * closed.
     */
    private fun updateView(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            ZSLogger.LOGD(tag, "onPermissionResult granted")
            tvCall.text =
                activity.getString(R.string.call_option_call_label) + " " + viewModel.displayValue
            tvMessage.text =
                activity.getString(R.string.msg) + " " + viewModel.displayValue
            tvAddToContacts.text = activity.getString(R.string.call_option_add_to_contacts)
            val contactNameTaskObserver: TaskObserver<LoadContactNameTask> = viewModel.loadContactNameTaskObserver
            // Results arrive through loadContactNameTaskObserver, which is tied to the activity's
            // lifecycle.
            contactNameTaskObserver.observe(activity as LifecycleOwner, loadContactNameTaskObserver)
            val phoneNumber = viewModel.phoneNumber
            if (phoneNumber != null) {
                // The lookup runs only when a number was stored. Its result relabels rows that are
                // already visible.
                viewModel.executeLoadContactName(phoneNumber)
            }
            callOptionsDialog?.show(activity.supportFragmentManager, "CALL_OPTIONS")
        } else {
            ZSLogger.LOGD(tag, "onPermissionResult else")
            tvCall.text =
                activity.getString(R.string.call_option_call_label) + " " + viewModel.displayValue
            tvMessage.text =
                activity.getString(R.string.msg) + " " + viewModel.displayValue
            tvAddToContacts.text = activity.getString(R.string.call_option_add_to_contacts)
        }
    }

    /**
     * If READ_CONTACTS is already granted, this goes straight to updateView(true). Otherwise it
     * marks the request as pending and asks with request code 0, and the answer comes back through
     * onRequestPermissionResult.
     */
    fun requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.isPermissionRequested = true
            // Permission is not granted
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_CONTACTS),
                0
            )
        } else {
            updateView(true)
        }
    }

    override fun onRequestPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A result is handled only when this view asked (the pending flag is set) and the request
        // code is 0. The flag is cleared at once, so a repeated callback is ignored.
        if (viewModel.isPermissionRequested && requestCode == 0) {
            viewModel.isPermissionRequested = false
            // An empty grantResults array, as from a cancelled request, counts as denied.
            val isPermissionGranted =
                grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_DENIED
            ) {
                // When a rationale should be shown, the user has denied the permission without
                // "don't ask again", and the denial is only logged. In the other branch the
                // first-time flag is cleared and a snackbar offers to open settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.READ_CONTACTS
                    )
                ) {
                    ZSLogger.LOGD(
                        "PhoneDialog",
                        "permission denied"
                    ) //Dont show permission error.
                } else {
                    if (PreferencesUtil.isfirstTimeCheckPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        )
                    ) {
                        PreferencesUtil.firstTimeCheckPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS,
                            false
                        )
                    }
                    val content = activity.findViewById<View>(android.R.id.content)
                    val snackbar = ZSFactory.getSnackbar(
                        content,
                        activity.getString(R.string.call_needs_contacts_permission),
                        R.string.enable_label,
                        View.OnClickListener {
                            // Opens this app's system details page, where the permission can be
                            // turned on by hand.
                            val intent = Intent()
                            intent.action =
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data =
                                Uri.fromParts(
                                    "package",
                                    activity.packageName,
                                    null
                                )
                            activity.startActivity(intent)
                        },
                        com.google.android.material.snackbar.Snackbar.LENGTH_LONG
                    )
                    snackbar.show()
                }
            }
            // updateView runs 100 ms later on the current thread's looper instead of inline. Both
            // granted and denied results pass through here.
            Handler().postDelayed(
                {
                    updateView(
                        isPermissionGranted
                    )
                },
                100
            )
        }
    }

    @Receiver
    fun onDialogBackPressEventReceived(event: CallDialogEvents) {
        // The back press is consumed only while the options are shown and the event type is BACK_PRESS.
        // Setting backPressHandled tells the sender that it was taken.
        if (viewModel.showCallOptions && event.eventType == BottomSheetDialogEvents.BACK_PRESS) {
            // Setting the flag to false dismisses the sheet through onPropertyChanged, so back
            // press closes the options instead of leaving the screen.
            setCallOptionVisibility(false)
            event.isBackPressHandled=true
        }
    }
}
