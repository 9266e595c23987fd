/*
 * Opens a properties page for the tapped view. The document id comes from the view's default tag,
 * and an optional mode comes from the tag keyed by R.integer.property_mode. Both, with the item
 * name, become the arguments of a new PropertiesPageFragment, which is handed to the Context
 * acting as OnPropertyClickInterface. An analytics event is recorded with the item name.
 */
package com.zoho.docs.apps.android.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.fragments.PropertiesPageFragment;
import com.zoho.zanalytics.ZAnalyticsEvents;

public class OnPropertyClickListener implements View.OnClickListener {

    private Context mContext;
    private String itemName;

    public OnPropertyClickListener(Context context, String item,
            Fragment fragment) {
        mContext = context;
        itemName = item;
    }

    public OnPropertyClickListener(Context context, String item,
            Fragment fragment, boolean fromOffline) {
        mContext = context;
        itemName = item;
    }

    public OnPropertyClickListener(Context context, String item) {
        mContext = context;
        itemName = item;
    }

    @Override
    public void onClick(View v) {
        // The default tag must hold a String id or null; any other type fails this cast.
        String did = (String) v.getTag();
        OnPropertyClickInterface mPropertyClickInterface = (OnPropertyClickInterface) mContext;
        if (mPropertyClickInterface != null) {
            Fragment mPropertiesPageFragment = new PropertiesPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("DOCID", did);

            Object object = v.getTag(R.integer.property_mode);

            if (object != null) {
                // When the mode tag is set, it must be an Integer. Without it, the bundle carries
                // no "mode" key.
                bundle.putInt("mode", (Integer) object);
            }
            bundle.putString("item_name", itemName);
            ZAnalyticsEvents.addEvent(itemName, "document_information");

            mPropertiesPageFragment.setArguments(bundle);
            mPropertyClickInterface
                    .onPropertyClick(mPropertiesPageFragment);
        }
    }

    /**
     * Implemented by the host, which decides how the built fragment is shown.
     */
    public interface OnPropertyClickInterface {
        public void onPropertyClick(Fragment fragment);
    }

}
