/*
 * Fills a search-suggestion list from a cursor. newView inflates a text row, and bindView writes
 * the search text that Search.fromCursor reads from the cursor's current row, which CursorAdapter
 * positions before calling bindView.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.models.Search;

public class SearchResultAdapter extends CursorAdapter {
	
	private LayoutInflater inflator;
	
	public SearchResultAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Search searchObj = Search.fromCursor(cursor);
		
		// The inflated layout must contain a TextView with the id android.R.id.text1.
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		
		textView.setText(searchObj.getSearch());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = null;
		view = inflator.inflate(R.layout.search_custom_textview, null);
		return view;
	}

}
