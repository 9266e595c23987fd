/*
 * Builds a picker of 48 table-theme image buttons laid out in centered horizontal rows of 12,
 * which gives four rows. Each button passes its index to a MyOnClickListener. On a tap, that
 * listener dismisses EditorEventHandler.menupopup and sends the theme name at the index to
 * ExecCmd.exec with the "tablethemes" command. The themes names and the drawable ids in
 * onCreateView must stay aligned index for index and equal in length.
 */
package com.zoho.writer.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.util.ExecCmd;

public class TableThemesFragment extends Fragment {
	
	/**
	 * Entry i names the theme drawn by themeName[i] in onCreateView; the click handler looks up
	 * the name by button index.
	 */
	static String themes[]= {
		"tblthme61","tblthme62","tblthme63","tblthme64",
		"tblthme65","tblthme66","tblthme67","tblthme68",
		"tblthme69","tblthme70","tblthme71","tblthme72",
		"tblthme73","tblthme74","tblthme75","tblthme76",
		"tblthme77","tblthme78","tblthme79","tblthme80",
		"tblthme81","tblthme82","tblthme83","tblthme84",
		"tblthme85","tblthme86","tblthme87","tblthme88",
		"tblthme89","tblthme90","tblthme91","tblthme92",
		"tblthme93","tblthme94","tblthme95","tblthme96",
		"tblthme97","tblthme98","tblthme99","tblthme100",
		"tblthme101","tblthme102","tblthme103","tblthme104",
		"tblthme105","tblthme106","tblthme107","tblthme108",
		
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("","");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.tablethemesgrid, container, false);
		final LinearLayout tableLayout = (LinearLayout)view.findViewById(R.id.tableThemes);
		// The first row is made before the loop because the loop only starts new rows at nonzero
		// multiples of 12. Only this row gets the 10-pixel top margin.
		LinearLayout tblRowLayout = new LinearLayout(view.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0,10, 0, 0);
		tblRowLayout.setLayoutParams(params);
		tblRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		tblRowLayout.setGravity(Gravity.CENTER);
		tableLayout.addView(tblRowLayout);
		int[] themeName = { 
				R.drawable.tblthme61, R.drawable.tblthme62,R.drawable.tblthme63,R.drawable.tblthme64,
				R.drawable.tblthme65,R.drawable.tblthme66,R.drawable.tblthme67,R.drawable.tblthme68,
				R.drawable.tblthme69,R.drawable.tblthme70,R.drawable.tblthme71,R.drawable.tblthme72,
				R.drawable.tblthme73,R.drawable.tblthme74,R.drawable.tblthme75,R.drawable.tblthme76,
				R.drawable.tblthme77,R.drawable.tblthme78,R.drawable.tblthme79,R.drawable.tblthme80,
				R.drawable.tblthme81,R.drawable.tblthme82,R.drawable.tblthme83,R.drawable.tblthme84,
				R.drawable.tblthme85,R.drawable.tblthme86,R.drawable.tblthme87,R.drawable.tblthme88,
				R.drawable.tblthme89,R.drawable.tblthme90,R.drawable.tblthme91,R.drawable.tblthme92,
				R.drawable.tblthme93,R.drawable.tblthme94,R.drawable.tblthme95,R.drawable.tblthme96,
				R.drawable.tblthme97,R.drawable.tblthme98,R.drawable.tblthme99,R.drawable.tblthme100,
				R.drawable.tblthme101,R.drawable.tblthme102,R.drawable.tblthme103,R.drawable.tblthme104,
				R.drawable.tblthme105,R.drawable.tblthme106,R.drawable.tblthme107,R.drawable.tblthme108
		};
		// Indices 0–11 go in the first row, 12–23 in the second, and so on up to index 47 in the
		// fourth.
		for(int i =0; i<themeName.length; i++){
			// start a new row every 12 themes
			if((i%12==0) && (i!=0)){
				tblRowLayout = new LinearLayout(view.getContext());
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
				tblRowLayout.setLayoutParams(params1);
				tblRowLayout.setOrientation(LinearLayout.HORIZONTAL);
				tblRowLayout.setGravity(Gravity.CENTER);
				tableLayout.addView(tblRowLayout);
			}
			ImageButton btn = new ImageButton(view.getContext());
			// Ids are the indices 0–47; the click handler uses its stored position, not this id.
			btn.setId(i);
			btn.setImageResource(themeName[i]);
			tblRowLayout.addView(btn);			
			btn.setOnClickListener( new MyOnClickListener( i ) );
		}	
	
			return view;
	}
	
	/**
	 * Holds one button's index so a single click class can serve all the buttons.
	 */
	class MyOnClickListener implements View.OnClickListener
	{
		  private final int position;
		 
		  public MyOnClickListener(int position) 
		  {
		    this.position = position;
		  }
		 
		  public void onClick(View v) 
		  {
			   int idx = this.position;
			   String themeName = themes[idx];
			   // menupopup must be set when a button is tapped, since dismiss is called on it
			   // before the command runs.
			   EditorEventHandler.menupopup.dismiss();
			   // For example, the first button of the second row has index 12 and sends
			   // "tblthme73".
			   ExecCmd.exec("tablethemes", themeName);
		  }
	}
	
}
