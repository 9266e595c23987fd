package com.zoho.sheet.android.reader.network.model

import javax.inject.Inject

/**
 * One document panel's client-first operations still waiting for the server, by sheet id.
 */
class SheetTransientActionHolder @Inject constructor() {

    val transientQaids: HashMap<String, SheetTransientQaid> = HashMap()
}
