package com.zoho.docs.apps.android.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of the image viewer's page. When the picture could not be loaded it shows the
 * placeholder icon unscaled in the middle (setErrorPic(true)), otherwise the picture fitted to
 * the page.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorPic(boolean errorPic) {
        setScaleType(errorPic ? ScaleType.CENTER : ScaleType.FIT_CENTER);
    }
}
