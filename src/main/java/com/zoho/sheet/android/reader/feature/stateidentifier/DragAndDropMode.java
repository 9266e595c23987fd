/*
 * Keeps a dragDrop flag separate from the inherited visible flag; both default to false until a
 * setter changes them.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import javax.inject.Inject;

/** Whether a range is being dragged. */
public class DragAndDropMode extends AbstractStateIdentifier {
    @Inject
    public DragAndDropMode() {
    }

    private boolean dragDrop;

    public boolean isDragDrop() {
        return dragDrop;
    }

    public void setDragDrop(boolean dragDrop) {
        this.dragDrop = dragDrop;
    }
}
