/*
 * Drag state is held in draggedView. The handle's long-press listener sets it,
 * onInterceptTouchEvent then claims the rest of the gesture, and onTouchEvent moves the view by
 * each finger step and calls swapWithNeighbour to reorder the children. An up or cancel clears it.
 * lastY is the last finger y in this layout's coordinates and is shared by the intercept and touch
 * handlers.
 */
package com.zoho.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical linear layout whose drag views can be reordered: a long press on a view's handle
 * lifts it, moving it past the middle of a neighbour swaps the two, and each swap is reported to
 * the OnViewSwapListener.
 */
public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private OnViewSwapListener swapListener;
    /**
     * Optional; when it is set, a lift stops the scroll view from taking the gesture as a scroll.
     */
    private ScrollView containerScrollView;
    private View draggedView;
    private float lastY;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    /**
     * Only the handle takes the long press, but the whole child is what moves; index goes to
     * addView unchanged.
     */
    public void addDragView(final View child, View dragHandle, int index) {
        addView(child, index);
        dragHandle.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                draggedView = child;
                child.setAlpha(0.6f);
                if (containerScrollView != null) {
                    containerScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        });
    }

    public void removeDragView(int index) {
        removeViewAt(index);
    }

    public void removeAllDragViews() {
        removeAllViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Records y for each event seen here; once a view is lifted this returns true, so the rest
        // of the gesture goes to onTouchEvent.
        lastY = event.getY();
        return draggedView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Adds only the change since the last event, so the translation sums the whole finger
            // path: moving from y 100 to y 130 shifts the view 30 px further down.
            draggedView.setTranslationY(draggedView.getTranslationY() + event.getY() - lastY);
            lastY = event.getY();
            swapWithNeighbour();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Dropping the translation snaps the view into its slot, which is wherever the last
            // swap put it.
            draggedView.setTranslationY(0);
            draggedView.setAlpha(1f);
            draggedView = null;
        }
        return true;
    }

    private void swapWithNeighbour() {
        int index = indexOfChild(draggedView);
        // The drawn centre is the layout top plus the drag offset plus half the height.
        float centre = draggedView.getTop() + draggedView.getTranslationY() + draggedView.getHeight() / 2f;
        int target = -1;
        // Compares against the neighbour's midpoint: for a neighbour spanning 100 to 160, the swap
        // happens once the centre crosses 130.
        if (index > 0 && centre < getChildAt(index - 1).getBottom() - getChildAt(index - 1).getHeight() / 2f) {
            target = index - 1;
        } else if (index < getChildCount() - 1 && centre > getChildAt(index + 1).getTop() + getChildAt(index + 1).getHeight() / 2f) {
            target = index + 1;
        }
        // The target stays -1 while the centre lies between both midpoints, or when there is no
        // neighbour on the side it moves toward.
        if (target < 0) {
            return;
        }
        View other = getChildAt(target);
        // The getTop and getBottom values keep the pre-swap layout until the next layout pass, so
        // the neighbour's old edges give the new slot: a view at 160 that swaps with one at 100
        // gets its translation raised by 60 and stays still on screen.
        int oldTop = draggedView.getTop();
        removeViewAt(index);
        addView(draggedView, target);
        // Keeps the lifted view under the finger now that it sits in the neighbour's place.
        int newTop = target < index ? other.getTop() : other.getBottom() - draggedView.getHeight();
        draggedView.setTranslationY(draggedView.getTranslationY() + oldTop - newTop);
        if (swapListener != null) {
            // Reported after the reorder, so draggedView is now at target and other sits at index,
            // the dragged view's old slot.
            swapListener.onSwap(draggedView, target, other, index);
        }
    }
}
