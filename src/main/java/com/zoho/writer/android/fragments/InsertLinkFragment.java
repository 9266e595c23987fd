/*
 * Inflates the insert-link layout through a ContextThemeWrapper, so its views take
 * AppFragmentTheme instead of the hosting activity's theme. It keeps the URL field and OK button
 * in fields and gives the URL field focus.
 */
package com.zoho.writer.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import com.zoho.writer.R;

public class InsertLinkFragment extends Fragment {
	/**
	 * urlValue and okButton stay null until onCreateView runs.
	 */
	EditText urlValue = null; 
	Button okButton = null;
	Button okBkButton = null;
	View view;
	private TabHost mTabHost;
	

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			Log.d("","");
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnButtonClickedListener ");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("InsertLink", "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v("InsertListFragment", "onCreateView");
		ContextThemeWrapper cw = new ContextThemeWrapper( getActivity(), R.style.AppFragmentTheme);
	    LayoutInflater localInflater = (LayoutInflater) cw.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = localInflater.inflate(R.layout.insertlink, container, false);
		urlValue = (EditText) view.findViewById(R.id.urledittext); 
		okButton = (Button)view.findViewById(R.id.linkokbutton);
		// Focuses the URL box so typing goes straight into it when the panel opens.
		urlValue.requestFocus();	
		return view;
	}	
}
