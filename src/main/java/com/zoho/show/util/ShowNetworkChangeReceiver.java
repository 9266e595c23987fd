/*
 * Reacts to connectivity broadcasts by routing them to the screen named by the type string given
 * at construction. For the editor type, the current connection state is passed to the shared
 * network helper; the create and slideshow types refresh their own network status instead.
 */
package com.zoho.show.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zoho.show.AndroidUtil;
import com.zoho.show.ShowCreateNewActivity;

// Receiver class for network change Events 

public class ShowNetworkChangeReceiver extends BroadcastReceiver {

	private String intendType;

	public ShowNetworkChangeReceiver(String type){
		intendType = type;
	}
	@Override
	public void onReceive(Context context, Intent intent) {		
		NetworkUtil networkUtil = NetworkUtil.getInstance(context, intendType);

		if(intendType.equals("ShowEditor")) {
			networkUtil.handleNetworkError(false, AndroidUtil.isNetworkConnected(context));
		}
		if(intendType.equals("CreatePresentation")) {
			ShowCreateNewActivity.updateNetworkStatus();
		} else if (intendType.equals("SlideShow")) {
            SlideShowUtil.updateNetworkStatus();
        }
    }

}
