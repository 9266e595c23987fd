package com.zoho.sheet.android.reader.feature.export

/** Told the outcome of a permission request made before an export or an image share. */
interface PermissionGrantedListener {
    fun onPermissionResult(permissionType: Int, granted: Boolean)
}
