package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zoho.docs.apps.android.models.VisibilityType;

import java.util.List;

/**
 * The visibility choices of the share screen, one row each (the resource's text view shows the
 * choice's name).
 */
public class VisibilityAdapter extends ArrayAdapter<VisibilityType> {

    public VisibilityAdapter(Context context, int resource, int textViewResourceId, List<VisibilityType> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
