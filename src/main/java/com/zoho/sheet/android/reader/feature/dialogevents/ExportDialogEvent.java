/*
 * Event object that pairs an ExportDialog with the index of the clicked button. The dialog
 * reference is fixed at construction, while the button value is filled in afterwards.
 */
package com.zoho.sheet.android.reader.feature.dialogevents;

import com.zoho.sheet.android.reader.feature.toolbar.ExportDialog;

/** Posted by ExportDialog when one of its buttons is clicked. */
public class ExportDialogEvent {
    private final ExportDialog exportDialog;
    /**
     * Stays 0 until setClickedButton is called.
     */
    private int clickedButton;

    public ExportDialogEvent(ExportDialog exportDialog) {
        this.exportDialog = exportDialog;
    }

    public ExportDialog getExportDialog() {
        return exportDialog;
    }

    public int getClickedButton() {
        return clickedButton;
    }

    public void setClickedButton(int clickedButton) {
        this.clickedButton = clickedButton;
    }
}
