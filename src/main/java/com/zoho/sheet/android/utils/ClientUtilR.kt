/*
 * Reads the app's own version code from the package manager. On Android P and later it uses the
 * long version code, before that the legacy int field, and it returns -1 if the lookup throws.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.os.Build

class ClientUtilR {
    companion object {

        @JvmStatic
        fun getVersionCode(context: Context): Int {
            var versionCode: Int
            try {
                val pInfo = context.applicationContext.packageManager.getPackageInfo(context.applicationContext.packageName, 0)

                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // toInt keeps only the low 32 bits of the long value, whose upper bits hold
                    // versionCodeMajor.
                    pInfo.longVersionCode.toInt()
                } else {
                    pInfo.versionCode
                }

            } catch (e: Exception) {
                versionCode = -1
                ZSLogger.LOGD(ClientUtilR::class.java.simpleName, "Error while getting version")
            }

            return versionCode
        }
    }
}
