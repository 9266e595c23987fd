/*
 * Loads an image for a single cell and publishes it through data binding as a pair of a "row:col"
 * key and the bitmap. Inline data is Base64-decoded on the calling thread. A URL is fetched
 * through Graphite, after first requesting a token when the user is signed in and the URL is on
 * the sheets host. Both paths set cellImageProperty and notify BR.cellImageProperty, so observers
 * use the key to tell which cell the bitmap belongs to. A failed decode or a null load result
 * leaves the property unchanged.
 */
package com.zoho.sheet.android.editor.feature.imageincell

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.graphite.Graphite
import com.zoho.sheet.android.graphite.ImageRequest
import com.zoho.sheet.android.graphite.Target
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class CellImageViewModel @Inject constructor() : ZSBaseViewModel() {
    /**
     * Holds only the latest cell image, and each successful load replaces it.
     */
    @Bindable
    var cellImageProperty: Pair<String, Bitmap>? = null

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context: Context

    /**
     * When isImageData is true, url holds Base64 text rather than an address. The cell width and
     * height are used only on the URL path.
     */
    fun loadImage(url: String, widthCell: Float, heightCell: Float, rowId: Int, colId: Int, isImageData: Boolean) {
        if (isImageData) {
            val decodedString = Base64.decode(url, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            if (bitmap != null) {
                // For example, rowId 4 and colId 7 give the key "4:7".
                val key = "$rowId:$colId"
                cellImageProperty = Pair(key, bitmap)
                notifyPropertyChanged(BR.cellImageProperty)
            }
        } else {
            val request = Graphite.getInstance(context).loadFromUrl(url)
            // The token goes with the request only to the sheet host; an image of another host is loaded without it.
            val signIn = IAMOAuth2SDK.getInstance(context).isUserSignedIn && NetworkUtil.isSheetsHost(context, url)
            if (signIn) {
                IAMOAuth2SDK.getInstance(context).getToken(object : SimpleTokenFetchCallback() {
                    override fun onTokenFetchComplete(iamToken: IAMToken) {
                        super.onTokenFetchComplete(iamToken)
                        val headers = HashMap<String, String>()
                        headers["Authorization"] = ("Zoho-oauthtoken " + iamToken.token)
                        request.header(headers)
                        imageLoadingRequest(request, widthCell, heightCell, rowId, colId)
                    }

                    // A failed token fetch still requests the image, only without the
                    // Authorization header.
                    override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                        super.onTokenFetchFailed(iamErrorCodes)
                        imageLoadingRequest(request, widthCell, heightCell, rowId, colId)
                    }

                })

            } else {
                imageLoadingRequest(request, widthCell, heightCell, rowId, colId)
            }
        }

    }

    fun imageLoadingRequest(request: ImageRequest, widthCell: Float, heightCell: Float, rowId: Int, colId: Int) {
        val target = object : Target<Bitmap> {
            override fun onLoadFinished(result: Bitmap?) {
                ZSLogger.LOGD("CellImageView", "onLoadFinished received target from Graphite with bitmap " + result)
                if (result != null) {
                    val key = "$rowId:$colId"
                    cellImageProperty = Pair(key, result)
                    notifyPropertyChanged(BR.cellImageProperty)
                }
            }
        }
        // The sizes are truncated, not rounded: a cell 120.9 wide requests a width of 120.
        request.into(widthCell.toInt(), heightCell.toInt(), target)
    }

}
