/*
 * Resolves app storage directories, checks free space, and maps or removes content Uris. On
 * Android 10 (Q) and later, the path helpers use the app's first external Documents directory, or
 * its internal files dir when none is listed, both taken from the ZDocsDelegate context. On
 * earlier releases, or when the delegate is null, they fall back to shared external storage or the
 * internal files dir. The download helpers build the LOCATION_DOCS_ROOT subfolder of the public
 * Downloads directory, which getLocalFile also uses as its fallback.
 */
package com.zoho.docs.apps.android.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.provider.MediaStore

import com.zoho.docs.apps.android.common.ZDocsDelegate

import java.io.File
import java.io.IOException

object StorageUtil {

    /**
     * Folder name appended to the shared-storage and Downloads roots.
     */
    private const val  LOCATION_DOCS_ROOT = "Zoho Docs"

    /**
     * @return documents directory assigned to this app, or the Zoho Docs folder on external storage.
     **/
    fun getDocsStoragePath(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalUri = ZDocsDelegate.delegate?.let {
                if (it.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS).isNotEmpty()) {
                    // Index 0 is the primary external volume, and the emptiness check above keeps
                    // this index in range.
                    ZDocsDelegate.delegate!!.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0]
                } else {
                    ZDocsDelegate.delegate!!.filesDir
                }
            }
            if (externalUri != null) {
                return externalUri.absolutePath
            }
        }

        // Reached before Q, or when the delegate is null; the folder is created on the first call.
        var dirPath = Environment.getExternalStorageDirectory().absolutePath
        dirPath += File.separator + LOCATION_DOCS_ROOT
        val rootFolder = File(dirPath)
        if (!rootFolder.exists()) {
            rootFolder.mkdirs()
        }
        return rootFolder.absolutePath
    }

    /**
     * @return External files directory assigned to this app, or its internal files directory
     **/
    fun getInternalOrExternalStoragePath(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalUri = ZDocsDelegate.delegate?.let {
                if (it.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS).isNotEmpty()) {
                    ZDocsDelegate.delegate!!.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0]
                } else {
                    ZDocsDelegate.delegate!!.filesDir
                }
            }
            if (externalUri != null) {
                return  externalUri.absolutePath
            } else {
                // externalUri is null here only when the delegate is null, so this returns the
                // empty string.
                return ZDocsDelegate.delegate?.filesDir?.absolutePath ?: ""
            }
        }
        // Before Q this returns the internal files dir even when external storage exists, or an
        // empty string when there is no delegate.
        return ZDocsDelegate.delegate?.filesDir?.absolutePath ?: ""
    }

    /**
     * @return External files directory assigned to this app
     **/
    fun getExternalStoragePath(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalUri = ZDocsDelegate.delegate?.let {
                if (it.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS).isNotEmpty()) {
                    ZDocsDelegate.delegate!!.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0]
                } else {
                    ZDocsDelegate.delegate!!.filesDir
                }
            }
            if (externalUri != null) {
                return externalUri.absolutePath
            } else {
                // Reached only when there is no delegate; falls back to the shared external
                // storage root.
                return  Environment.getExternalStorageDirectory().absolutePath
            }
        }
        return  Environment.getExternalStorageDirectory().absolutePath
    }

    /**
     * Provides path of /Download/Zoho Docs directory
     *
     * @return path of /Download/Zoho Docs directory
     */
    fun getDownloadPath(): String {
        // Built from the absolute public Downloads directory, then a separator, then
        // LOCATION_DOCS_ROOT.
        val tempFilePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + LOCATION_DOCS_ROOT
        val tempTargetDir = File(tempFilePath)
        // Any failure to create the folder, including the IOException thrown below, is caught, so
        // the path is returned whether or not the directory exists.
        try {
            if (!tempTargetDir.exists() &&
                tempTargetDir.mkdirs() == false
            ) {
                throw IOException(
                    "not able to create target directory: " + tempTargetDir.absolutePath
                )
            }
        } catch (e: Exception) {
        }
        return tempFilePath
    }

    /**
     * Provides the relative location of the Download/Zoho Docs directory
     *
     * @return relative location of the Download/Zoho Docs directory
     */
    fun getDownloadLocation(): String {
        // Relative form with no volume root: "Download" plus a separator plus LOCATION_DOCS_ROOT.
        return  Environment.DIRECTORY_DOWNLOADS + File.separator + LOCATION_DOCS_ROOT
    }

    /**
     * Checks whether the storage holding [filePath] has more than [requiredFileSize] bytes free.
     */
    @Throws(IOException::class)
    fun isSpaceAvailableIn(filePath: String, requiredFileSize: Int) : Boolean {
        // The check is strict: free space equal to requiredFileSize returns false, and so does a
        // null StorageManager when the delegate is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val storageManager = ZDocsDelegate.delegate?.getSystemService(StorageManager::class.java)
            storageManager?.let {
                // Maps the path to its volume; this call can throw the IOException declared above.
                val uuid = storageManager.getUuidForPath(File(filePath))
                // Available Space
                val allocatedSpace = storageManager.getAllocatableBytes(uuid)
                if (allocatedSpace > requiredFileSize) {
                    return true
                }
            }
        } else {
            val stat = StatFs(filePath)
            // Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4,096,000,
            // which passes for a requiredFileSize of 3,000,000.
            val availableSize = (stat.blockSizeLong * stat.availableBlocksLong).toFloat()
            if (availableSize > requiredFileSize) {
                return true
            }

        }
        return false
    }

    /**
     * Resolves a content:// Uri to a local file and returns the file
     */
    fun getLocalFile(resolver: ContentResolver, contentUri: Uri): File {
        var result: String? = null
        try {
            val proj = arrayOf(MediaStore.Files.FileColumns.DATA)
            // Reads only the DATA column, the file's filesystem path, from the first row; use
            // closes the cursor even when an exception is thrown.
            resolver.query(contentUri, proj, null, null, null).use { cursor ->
                cursor?.let {
                    it.moveToFirst()
                    // A null cell leaves result null; an empty cursor makes the read throw, and
                    // the catch below leaves result null as well.
                    result = if (it.isNull(0)) null else it.getString(0)
                    it.close()
                }
            }
        } catch (e: Exception) {
        }
        // When no path was found, the Downloads folder itself is returned, not a file inside it.
        if (result == null) {
            result = StorageUtil.getDownloadPath()
        }
        return File(result!!)
    }

    /**
     * Marks the item as trashed and renames it through update, then deletes it; any failure in
     * either step is caught and ignored.
     */
    fun deleteLocalFile(resolver: ContentResolver, uri: Uri) {
        try{
            val file = ContentValues()
            // IS_TRASHED exists only from Android 11 (R); older releases get only the rename.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file.put(MediaStore.MediaColumns.IS_TRASHED, 1)
            }
            // Renames the item to .trash_ followed by the current time in milliseconds before the
            // delete.
            file.put(MediaStore.MediaColumns.DISPLAY_NAME, ".trash_" + System.currentTimeMillis())
            // mark file as trash.
            resolver.update(uri, file, null, null)
            //delete file.
            resolver.delete(uri, null, null)
        }catch (e:Exception){
        }
    }
}
