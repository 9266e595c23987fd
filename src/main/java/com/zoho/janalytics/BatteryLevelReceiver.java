/*
 * Turns a battery broadcast into a percentage string and hands it to CommonUtils for logging and
 * storage.
 */
package com.zoho.janalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryLevelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int rawlevel = intent.getIntExtra("level", -1);
            double scale = intent.getIntExtra("scale", -1);

            double level = -1;
            if (rawlevel >= 0 && scale > 0) {
                // Because scale is a double the division is not truncated: level 37 of scale 50
                // gives 74.0, and missing extras leave -1.0.
                level = rawlevel * 100 / scale;
            }
            CommonUtils.printLog("" + level);
            CommonUtils.updateBatteryLevel("" + level);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
