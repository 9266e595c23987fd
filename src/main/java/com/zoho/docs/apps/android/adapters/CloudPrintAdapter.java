package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.docs.R;

import java.util.List;

import de.fentelix.google.cloudprint.Printer;

/**
 * The printers of the chosen account for CloudPrintActivity's list, one line each with the printer's
 * name; tapping one prints to it.
 */
public class CloudPrintAdapter extends ArrayAdapter<Printer> {

    public CloudPrintAdapter(Context context, List<Printer> printers) {
        super(context, R.layout.simple_text, android.R.id.text1, printers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
