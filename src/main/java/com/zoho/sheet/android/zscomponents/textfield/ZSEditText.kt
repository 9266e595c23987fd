package com.zoho.sheet.android.zscomponents.textfield

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that first offers a back press to its BackpressListener, so that a field can close its own panel. */
class ZSEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    interface BackpressListener {
        /** True when the back press is consumed. */
        fun onBackPressed(): Boolean
    }

    private var backpressListener: BackpressListener? = null

    fun setBackpressListener(listener: BackpressListener?) {
        backpressListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && backpressListener?.onBackPressed() == true) {
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
