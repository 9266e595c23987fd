/*
 * A singleton click listener whose onClick ignores the view and does nothing.
 */
package com.zoho.sheet.android.reader.feature.ole

import android.view.View

internal object ShowOleObjectErrorListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
