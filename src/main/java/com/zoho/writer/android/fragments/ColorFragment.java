package com.zoho.writer.android.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.util.ExecCmd;

/**
 * The colour picker of the colour popup (layout colorpopup, R.id.colorfragment): a grid of named
 * colour swatches. EditorEventHandler.showColorPopup tags this fragment's view (the swatches' grid)
 * with the command, "ForeColor" or "BackColor"; a tapped swatch runs that command with its colour
 * and closes the popup.
 */
public class ColorFragment extends Fragment implements View.OnClickListener {

	private static final String[][] COLORS = { { "Black", "#000000" }, { "White", "#FFFFFF" }, { "Gray", "#808080" },
			{ "Red", "#FF0000" }, { "Orange", "#FF9900" }, { "Yellow", "#FFFF00" }, { "Green", "#00A000" },
			{ "Blue", "#0000FF" }, { "Purple", "#9900FF" } };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridLayout grid = new GridLayout(getActivity());
		grid.setColumnCount(3);
		for (String[] color : COLORS) {
			Button swatch = new Button(getActivity());
			int value = Color.parseColor(color[1]);
			swatch.setText(color[0]);
			swatch.setTag(color[1]);
			swatch.setBackgroundColor(value);
			// Dark text on light colours, white text on dark ones.
			swatch.setTextColor(Color.red(value) * 3 + Color.green(value) * 6 + Color.blue(value) > 1280 ? Color.BLACK : Color.WHITE);
			swatch.setOnClickListener(this);
			grid.addView(swatch);
		}
		return grid;
	}

	public void onClick(View v) {
		ExecCmd.exec(String.valueOf(((View) v.getParent()).getTag()), String.valueOf(v.getTag()));
		EditorEventHandler.menupopup.dismiss();
	}
}
