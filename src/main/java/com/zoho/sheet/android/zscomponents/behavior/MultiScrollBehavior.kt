package com.zoho.sheet.android.zscomponents.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The bottom sheet behaviour of the reader's BottomSheetDialog, which can turn swiping the sheet down off. */
class MultiScrollBehavior<V : View> : BottomSheetBehavior<V> {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setSwipeDownEnabled(enabled: Boolean) {
        isDraggable = enabled
    }

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}
