package com.zoho.docs.apps.android.intefaces;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Drawing results come back as an Intent, along with the fragment that produced them.
 */
public interface HandDrawingInterface {
    /** Called when a hand drawing is requested */
    public void onHandDrawSelected(Fragment writerFragmentObj, String cacheDrawingName);

    /** Called when the drawing is finished */
    public void onDrawingDone(Fragment drawingFragObj, Intent imageIntent);
}
