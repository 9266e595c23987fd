package com.zoho.sheet.android.zscomponents.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView

/** The comment field: completes the user names typed after '@' from its adapter. */
class ZSAutocompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.autoCompleteTextViewStyle) :
    AppCompatMultiAutoCompleteTextView(context, attrs, defStyleAttr)
