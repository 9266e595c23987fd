/*
 * Maps a dashboard item name to a new fragment along with the argument bundle that fragment reads.
 * Names are compared against localized strings from the given context, so which branch matches
 * depends on the current locale's resources. The literal "specific_folder" instead uses the
 * caller's bundle. An unmatched name yields null.
 */
package com.zoho.docs.apps.android.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zoho.docs.R;

/**
 * This code is used for getting the appropriate fragment by passing the item name.
 */
public class FragmentFactory{
	/**
	 * Shortcut that passes a null bundle, so a "specific_folder" request made through it gets a
	 * folder fragment with no arguments.
	 */
	public static Fragment getFragment(Context context,String itemName,int itemID) {
		return getFragment(context, itemName, itemID, null);
	}
	/**
	 * itemName must be non-null, since each test calls equals on it; the tests run in order and
	 * the first match wins.
	 */
	public static Fragment getFragment(Context context,String itemName,int itemID, Bundle args) {
        Fragment fragment = null;
			// The document-type lists share ListViewDocFragment and differ only by itemName and
			// itemId; position starts at 0.
			if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_documents))
					|| itemName.equals(context.getString(R.string.zohodocs_android_dashboard_recentDocs))
					|| itemName.equals(context.getString(R.string.zohodocs_android_dashboard_sheets))
					|| itemName.equals(context.getString(R.string.zohodocs_android_dashboard_presentations))
					|| itemName.equals(context.getString(R.string.zohodocs_android_dashboard_pictures))) {
				fragment = new ListViewDocFragment();
				Bundle args1 = new Bundle();
				args1.putString("itemName",itemName);
				args1.putInt("itemId", itemID);
				args1.putString("title",itemName);
				args1.putInt("position",0);
				fragment.setArguments(args1);
			} else if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_trash))) {
				fragment =  new ListViewTrashFragment();
				Bundle args1 = new Bundle();
				args1.putString("itemName",itemName);
				args1.putInt("itemId", itemID);
				args1.putString("title",itemName);
				fragment.setArguments(args1);
			}else if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_shared_sharedtome))
					|| itemName.equals(context.getString(R.string.zohodocs_android_dashboard_shared_sharedbyme))
					|| itemName.equals(context.getString(R.string.zohodocs_android_dashboard_favorites))) {
				fragment = new ListViewFolderFragment();
				Bundle args1 = new Bundle();
				args1.putString("itemName",itemName);
				args1.putInt("itemId", itemID);
				args1.putString("title",itemName);
				args1.putBoolean("start_fragment", true);
				// Example: the shared-by-me name stores scope 0, while shared-to-me and favorites
				// store scope 1.
				if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_shared_sharedbyme))) {
					args1.putInt("scope",0);
				} else {
					args1.putInt("scope",1);
				}
				// Shared and favorite lists open at parent folder id "1" with the item name as
				// folderUri, matching the folders branch below.
				args1.putString("pFid","1");
				args1.putString("folderUri", itemName);
				fragment.setArguments(args1);
			} else if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_folders))){
				fragment = new ListViewFolderFragment();
				Bundle args1 = new Bundle();
				args1.putString("itemName",itemName);
				args1.putInt("itemId", itemID);
				args1.putString("title",itemName);
				args1.putBoolean("start_fragment", true);
				// The folders list uses scope 0, the same as shared-by-me.
				args1.putInt("scope",0);
				args1.putString("pFid","1");
				args1.putString("folderUri", itemName);
				fragment.setArguments(args1);
			} else if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_tags))) {
				fragment = new ListViewTagFragment();
				Bundle args1 = new Bundle();
				args1.putString("title",itemName);
				fragment.setArguments(args1);
			}else if(itemName.equals(context.getString(R.string.offline_title))) {
				fragment = new OfflineFragment();
				Bundle args1 = new Bundle();
				args1.putString("title",itemName);
				fragment.setArguments(args1);
			} else if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_menu_feedback_name))) {
				fragment = new FeedbackFragment();
				Bundle args1 = new Bundle();
				args1.putString("title",itemName);
				fragment.setArguments(args1);
			} else if(itemName.equals(context.getString(R.string.zohodocs_android_info_about))) {
				fragment = new InfoHandlerFragment();
				Bundle args1 = new Bundle();
				args1.putString("title",itemName);
				fragment.setArguments(args1);
			} else if(itemName.equals(context.getString(R.string.zohodocs_android_dashboard_menu_logout_name))) {
				// Logout is created without arguments, so its getArguments returns null.
				fragment = new LogoutFragment();
			} else if(itemName.equals("specific_folder")) {
				fragment = new ListViewFolderFragment();
				// The caller's bundle is set as is, without any of the keys the other branches
				// add.
				fragment.setArguments(args);
			}
        return fragment;
    }
}
