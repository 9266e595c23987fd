/*
 * A spinner adapter lists font names in sorted order. The drop-down rows show each name in its own
 * typeface, looked up in a map by lowercase name. The closed spinner shows the name as small,
 * centered, single-line plain text.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.writer.android.activity.EditorActivity;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class FontNamesList  extends ArrayAdapter<String>
{
    /**
     * The same array given to super, which wraps it as a list view of the array, so sorting it
     * here also reorders the adapter's items.
     */
    String[] fontNames = null;
    HashMap typefaces = new HashMap();
    
    /**
     * Case-sensitive ordering: all uppercase letters sort before lowercase ones, so "Zapf" comes
     * before "arial".
     */
    Comparator<? super String> filecomparator = new Comparator<String>() //sort font names
    {
        public int compare(String file1, String file2)
        {
            return String.valueOf(file1).compareTo(file2);
        }
    };    



    public FontNamesList(Context context, int textViewResourceId,
            String[] objects,HashMap sysFonts)
    {
        super(context, textViewResourceId, objects);
        fontNames = objects;
        // Sorts the caller's array in place.
        Arrays.sort(fontNames, filecomparator);
        typefaces = sysFonts;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View v = super.getDropDownView(position, convertView, parent);

        String fontName = fontNames[position];

        // Keys must be lowercase; a name with no entry gives a null typeface.
        Typeface tf = (Typeface)typefaces.get(fontName.toLowerCase());

        TextView tv = (TextView)v;

        tv.setTypeface(tf);
        tv.setText(fontName);

        return v;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // This returns a new view on every call and ignores convertView.
        TextView spinner_text = new TextView(EditorActivity.getActivity());
        spinner_text.setTextSize(10);
        spinner_text.setSingleLine(true);
        spinner_text.setGravity(Gravity.CENTER);
        spinner_text.setText(fontNames[position]);
        return spinner_text;
    }

}
