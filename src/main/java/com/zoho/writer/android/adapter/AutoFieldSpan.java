/*
 * Background-color span that highlights text in the color given to its constructor.
 */
package com.zoho.writer.android.adapter;

import android.text.style.BackgroundColorSpan;

public class AutoFieldSpan extends BackgroundColorSpan
{

    public AutoFieldSpan(int colorValue)
    {
        super(colorValue);        
    }

}
