/*
 * Image view that, on touch-down, stores itself in the static CursorAnchor.selectedAnchor field
 * and then consumes every touch event, so nothing beneath it receives the touch.
 */
package com.zoho.writer.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class AnchorImageView extends ImageView {

    public AnchorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorImageView(Context context) {
        super(context);
        // Only this constructor adds 15 pixels of padding on each side; views built from XML
        // attributes keep their own padding.
        setPadding(15, 15, 15, 15);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                CursorAnchor.selectedAnchor = this;
                break;
        }
        return true;
    }
}
