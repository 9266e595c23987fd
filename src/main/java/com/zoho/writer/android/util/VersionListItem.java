/*
 * A row in the version list showing version, created time and, when present, a description.
 * getView must run first, because onTouch looks up the inflated container. Touch down restores the
 * previously touched row's background and highlights this one, so only one row is highlighted.
 * Touch up loads this row's version through HistoryView.
 */
package com.zoho.writer.android.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.HistoryView;

public class VersionListItem extends LinearLayout implements View.OnTouchListener 
{
	private String version;
	private String createdTime;
	private String description;
	/**
	 * Static, so all rows share one remembered row for resetLastLayoutTouched to restore.
	 */
	private static LinearLayout layoutTouched;
	
	public VersionListItem(Context context, String version, String createdTime, String description) 
	{
		super(context);
		this.version = version;
		this.createdTime = createdTime;
		this.description = description;
		this.setOnTouchListener(this);
		this.setFocusable(true);
	}
	
	public String getVersion()
	{
		return this.version;
	}
	
	public String getCreatedTime()
	{
		return this.createdTime;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public ViewGroup getView() 
	{
		// attachToRoot is true, so the row layout becomes this item's child and the item itself is
		// returned.
		LayoutInflater.from(getContext()).inflate(R.layout.versionlist_item_row, this, true);

		TextView textView = (TextView) findViewById(R.id.versionNumber);
		textView.setText(version);

		textView = (TextView) findViewById(R.id.versionCreatedTime);
		textView.setText(createdTime);

		// A null or empty description leaves the description view as the layout defines it.
		if(this.description != null &&(! "".equals(this.description)))
		{
			textView = (TextView) findViewById(R.id.versionDescription);
			textView.setText(description);
		}
		return this;
	}

	public boolean onTouch(View view, MotionEvent event) 
	{
		switch(event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:

			resetLastLayoutTouched();
			// The listener is this item, so view is the item whose container is highlighted below.
			layoutTouched = (LinearLayout) view;
			LinearLayout row = (LinearLayout) findViewById(R.id.versionlistitem_container);
			row.setBackgroundColor(EditorActivity.getActivity().getResources().getColor(R.color.versionlistitem_down));
			break;

		case MotionEvent.ACTION_UP:
			Log.d("","SELECTED VIEW :::::: "+ view);
			VersionListItem selectedVersionItem = (VersionListItem)view;
			String selectedVersion = selectedVersionItem.getVersion();
			HistoryView.getInstance().LoadVersionContent(selectedVersion);
			break;
		}
		// Consuming every event ensures this listener receives the up event after the down.
		return true;
	}
	
	public static void resetLastLayoutTouched()
	{
		if (layoutTouched != null) 
		{
			View lastRow = layoutTouched.findViewById(R.id.versionlistitem_container);
			lastRow.setBackgroundDrawable(EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_versionlistitem_style));
		}
	}
}
