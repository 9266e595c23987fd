/*
 * Removes each entry directly inside the ZS folder of the app cache through one shared instance,
 * logging every name with whether its delete succeeded.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import java.io.File

class ShareImageUtil private constructor() {

    companion object {
        val instance = ShareImageUtil()
    }

    /**
     * Deletes the files left in the "ZS" folder of the cache directory
     */
    fun deleteLeftoverFiles(context: Context){
        File(context.cacheDir.toString() + File.separator + "ZS/").apply {
            if (exists()) {
                // listFiles returns null when listing fails, so nothing is deleted then.
                listFiles()?.let { files ->
                    for (i in files.indices) {
                        ZSLogger.LOGD(
                            "SHAREIMAGEUTIL",
                            "${files[i].name} status - ${files[i].delete()}"
                        )
                    }
                }
            }
        }
    }
}
