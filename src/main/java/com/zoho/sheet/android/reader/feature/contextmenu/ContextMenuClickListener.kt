/*
 * Sends each context menu click to the listener registered under the text of the clicked view's
 * child tagged "label".
 */
package com.zoho.sheet.android.reader.feature.contextmenu

import android.view.View
import android.widget.TextView

class ContextMenuClickListener : View.OnClickListener {

    private val clickListenersRegistry = HashMap<String, View.OnClickListener>()

    fun registerClickListener(tag: String, listener: View.OnClickListener) {
        // Registering a tag again replaces its earlier listener.
        clickListenersRegistry[tag] = listener
    }

    override fun onClick(view: View) {
        val text = (view.findViewWithTag<View>("label") as TextView).text

        // Clicks whose label text has no registered listener do nothing.
        if (clickListenersRegistry.containsKey(text)) {
            clickListenersRegistry[text]?.onClick(view)
        }
    }
}
