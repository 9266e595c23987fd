package com.zoho.sheet.android.zscomponents.dialog

/** The button event of the password dialog shown when an imported spreadsheet is protected; it carries the file. */
class ImportSheetPasswordDialog : TextInputDialogButtonEvents() {
    private var fileName: String? = null
    private var type: String? = null
    private var filePath: String? = null

    fun getFileName(): String? = fileName
    fun setFileName(fileName: String?) { this.fileName = fileName }
    fun getType(): String? = type
    fun setType(type: String?) { this.type = type }
    fun getFilePath(): String? = filePath
    fun setFilePath(filePath: String?) { this.filePath = filePath }
}
