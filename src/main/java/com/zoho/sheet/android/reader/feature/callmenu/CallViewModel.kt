/*
 * Holds bindable state for calling a number or opening a place: the phone number, display value,
 * map and contact URIs, and a flag that notifies bindings when it changes. loadMap turns address
 * text into a geo URI with Geocoder. executeLoadContactName hands the number and application
 * context to a LoadContactNameTask.
 */
package com.zoho.sheet.android.reader.feature.callmenu

import android.content.Context
import android.location.Geocoder
import android.net.Uri

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.call.LoadContactNameTask
import com.zoho.sheet.android.utils.ZSLogger

import java.io.IOException
import java.util.Locale

import javax.inject.Inject

@ViewModelScope
class CallViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var appContext: Context

    private val tag = CallViewModel::class.java.simpleName

    var phoneNumber: String? = null
    var displayValue: String? = null
    var uri: Uri? = null
    var contactToEditUri: Uri? = null
    val loadContactNameTaskObserver = TaskObserver(LoadContactNameTask())
    var isPermissionRequested = false

    @Bindable
    var showCallOptions = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.showCallOptions)
        }

    init {
        ZSLogger.LOGD(tag, "CallViewModel")
    }

    /**
     * Geocodes the text to its first match and builds a geo URI centred on those coordinates, with
     * the text as the label. For example, a match at 12.9, 77.6 for "Park" gives
     * geo:0,0?q=12.9,77.6(Park). Returns null when there is no match or when an IOException is
     * thrown.
     */
    fun loadMap(displayValue: String): Uri? {
        // Cleared first so that a failed lookup returns null and not the previous call's URI.
        uri = null
        try {
            val coder = Geocoder(appContext, Locale.getDefault())
            val address = coder.getFromLocationName(displayValue, 1)
            if (address != null && !address.isEmpty()) {
                val location = address[0]
                val latitude = location.latitude
                val longitude = location.longitude
                coder.getFromLocation(latitude, longitude, 1)
                uri =
                    Uri.parse("geo:0,0?q=" + latitude + "," + longitude + "(" + displayValue + ")")
            }
        } catch (e: IOException) {
            ZSLogger.LOGD(CallView::class.java.simpleName, e.message)
        }
        return uri
    }

    fun executeLoadContactName(phoneNumber: String) {
        // When the observer holds no task, nothing is prepared or dispatched. Otherwise dispatch
        // is called on whatever prepare returns.
        loadContactNameTaskObserver.value?.run {
            prepare(object : LoadContactNameTask.LoadContactNameTaskData() {
                override fun context(): Context {
                    return appContext
                }

                override fun getPhoneNumber(): String {
                    return phoneNumber
                }
            })
        }?.dispatch()
    }


}
