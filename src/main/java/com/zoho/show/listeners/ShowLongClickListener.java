/*
 * Shows a short tooltip toast naming a toolbar button when the button is long pressed. The type
 * string given at construction picks both the text and the x offset. Right-side buttons sit a
 * fixed scaled distance in from the screen width, and undo and redo are measured from the left
 * edge. y is always the action bar height.
 */
package com.zoho.show.listeners;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;

public class ShowLongClickListener implements View.OnLongClickListener {

    private String type;

    public ShowLongClickListener(String view) {
        type = view;
    }

    @Override
    public boolean onLongClick(View view) {
        int windowWidth = getScreenWidth();
        int y = getActionBarheight();
        String toastMsg = AndroidUtil.sActivity.getString(R.string.insert);
        // The insert text and position are the defaults, so any unlisted type shows the insert
        // tooltip. Example: width 1080 px and deviceDencity 2.0 give 1080 − 680 = 400 px for
        // insert, and 1080 − 544 = 536 px for format.
        int xVal = (int) (windowWidth - (340 * ShowMainActivity.deviceDencity));
        if(type.equals("insert")){
            xVal = (int) (windowWidth - (340 * ShowMainActivity.deviceDencity));
        } else if(type.equals("format")){
            xVal = (int) (windowWidth - (272 * ShowMainActivity.deviceDencity));
            toastMsg = AndroidUtil.sActivity.getString(R.string.format);
        } else if(type.equals("animation")){
            xVal = (int) (windowWidth - (204 * ShowMainActivity.deviceDencity));
            toastMsg = AndroidUtil.sActivity.getString(R.string.animation);
        } else if(type.equals("slideshow")){
            xVal = (int) (windowWidth - (136 * ShowMainActivity.deviceDencity));
            toastMsg = AndroidUtil.sActivity.getString(R.string.playslideshow);
        } else if(type.equals("misc")){
            xVal = windowWidth;
            toastMsg = AndroidUtil.sActivity.getString(R.string.moreoption);
        } else if(type.equals("undo")){
            xVal = (int) (50 * ShowMainActivity.deviceDencity);
            toastMsg = AndroidUtil.sActivity.getString(R.string.undo);
        } else if(type.equals("redo")){
            xVal = (int) (100 * ShowMainActivity.deviceDencity);
            toastMsg = AndroidUtil.sActivity.getString(R.string.redo);
        }
        Toast toast = Toast.makeText(AndroidUtil.sActivity, toastMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP|Gravity.LEFT, xVal, y);
        toast.show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }


    private int getScreenWidth() {
        // Returns the default display's width in pixels.
        return AndroidUtil.sActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    private int getActionBarheight() {
        return AndroidUtil.sActivity.getSupportActionBar().getHeight();
    }

}
