/*
 * Provides a vertical accordion layout with one header child and one content child, picked after
 * inflation by each child's viewType layout attribute, where clicking the header shows or hides
 * the content. When ZDocsUtil.phone is set, toggling animates the content height through
 * ExpandLayoutAnimation or CollapseLayoutAnimation, and animationRunning blocks overlapping
 * animations; otherwise visibility switches at once. Replacing the content view is queued as a
 * Runnable in runnableList, which runs after the current collapse ends. The open or closed state
 * and every child's hierarchy state are saved together in SavedState, because children are kept
 * out of the normal save and restore dispatch.
 */
package com.zoho.docs.apps.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.animations.CollapseLayoutAnimation;
import com.zoho.docs.apps.android.animations.ExpandLayoutAnimation;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Expandable Layout is a custom viewgroup which works similar to an accordion.
 * This viewgroup holds two views inside, one as header view which holds basic information to be shown always in the screen
 * and another layout holds the view which can be expanded or collapsed by clicking the header view.
 * <p>
 * Each child is marked as header or content through its viewType layout attribute.
 * <p>
 * Header view will always be on the screen, which user can click and trigger the expand / collapse animation of the content layout.
 */
public class ExpandableLayout extends LinearLayout {

    /**
     * Duration in milliseconds, used when the layout attribute at index 1 is absent.
     */
    private static final int DEFAULT_DURATION = 500;

    /**
     * Set once in onFinishInflate; onFinishInflate throws if no child is marked as the header.
     */
    private View headerViewLayout;

    /**
     * Found in onFinishInflate and later swapped by setContentViewLayout; it may become null if a
     * null view is passed there.
     */
    private View contentViewLayout;

    //position of the content view in the ExpandableView
    private int contentViewPosition;

    /**
     * True from the start of an animated expand or collapse until its onAnimationEnd; while set,
     * further expand and collapse calls return at once, and setContentViewLayout leaves its queued
     * swap waiting.
     */
    private boolean animationRunning;

    /**
     * Only the header click listener checks this; toggleContentView and the other public calls
     * still work when it is false.
     */
    private boolean headerClickEnabled = true;
    private OnLayoutToggle onLayoutToggle;

    private int duration = DEFAULT_DURATION;

    /**
     * Read from attribute index 0; when false, onFinishInflate does not attach
     * headerOnClickListener, so callers can attach it themselves through getHeaderOnClickListener.
     */
    private boolean setHeaderListener = true;

    private View.OnClickListener headerOnClickListener;

    // commands queued to run one after another when an expand / collapse finishes
    private List<Runnable> runnableList;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the duration and header-listener flag from the ExpandableLayout styleable, then
     * recycles the TypedArray, which must not be used after recycle.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        duration = typedArray.getInt(1, DEFAULT_DURATION);
        setHeaderListener = typedArray.getBoolean(0, true);
        typedArray.recycle();
        // Vertical orientation stacks the header above the content.
        this.setOrientation(VERTICAL);
        runnableList = new ArrayList<>();
        // Created once, so getHeaderOnClickListener always returns the same instance that
        // onFinishInflate attaches.
        headerOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickEnabled) {
                    toggleContentView(true);
                }
            }
        };
    }

    public boolean isHeaderClickEnabled() {
        return headerClickEnabled;
    }

    public void setHeaderClickEnabled(boolean headerClickEnabled) {
        this.headerClickEnabled = headerClickEnabled;
    }

    /**
     * Scans children by the viewType value from their LayoutParams; if several children share a
     * type the last one wins, and children without the attribute (viewType -1) are ignored.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int viewType;
        int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = this.getChildAt(i);
            // The cast relies on generateLayoutParams having created this class's LayoutParams for
            // each inflated child.
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            viewType = layoutParams.viewType;

            if (viewType == LayoutParams.HEADER_VIEW) {
                headerViewLayout = childView;
            } else if (viewType == LayoutParams.CONTENT_VIEW) {
                contentViewLayout = childView;
                // The index is kept so a replacement content view is inserted in the same slot.
                contentViewPosition = i;
            }
        }

        //header layout and content layout should not be null
        if (headerViewLayout == null || contentViewLayout == null) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout" +
                    " should not be null");
        }
        if (setHeaderListener) {
            headerViewLayout.setOnClickListener(headerOnClickListener);
        }

    }

    /**
     * VISIBLE content collapses; GONE or INVISIBLE content expands. On phones the change is
     * animated, otherwise the instant tablet variants run.
     */
    public void toggleContentView(boolean notifyListener) {
        if (contentViewLayout.getVisibility() == View.VISIBLE) {
            if (ZDocsUtil.phone) {
                collapseContentView(notifyListener);
            } else {
                collapseContentViewForTablets(notifyListener);
            }
        } else {
            if (ZDocsUtil.phone) {
                expandContentView(notifyListener);
            } else {
                expandContentViewForTablets(notifyListener);
            }
        }
    }

    /**
     * Always takes the animated paths, whatever the device type.
     */
    public void toggleDrawerMenuContentView(boolean notifyListener) {
        if (contentViewLayout.getVisibility() == View.VISIBLE) {
            collapseContentView(notifyListener);
        } else {
            expandContentView(notifyListener);
        }
    }

    public boolean isExpanded() {
        return contentViewLayout != null && contentViewLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Measures the content at the layout's inner width exactly and with unlimited height to get
     * its natural height; for a 400 px wide layout with 16 px padding each side, the width spec is
     * 368 px EXACTLY. The height param is then set to 0 and the view made visible, so the
     * animation grows from 0 to that measured height.
     */
    public void expandContentView(final boolean notifyListener) {
        if (animationRunning) {
            return;
        }

        if (contentViewLayout != null) {
            animationRunning = true;

            contentViewLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            //to play the actual animation of height, let the height layoutParam as 0.
            //the animation will play the the height from 0 and increase it to measured height
            int height = contentViewLayout.getMeasuredHeight();
            contentViewLayout.getLayoutParams().height = 0;
            contentViewLayout.setVisibility(View.VISIBLE);

            Animation animation = new ExpandLayoutAnimation(contentViewLayout, height);
            animation.setDuration(duration);
            contentViewLayout.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (notifyListener && onLayoutToggle != null) {
                        onLayoutToggle.onLayoutToggleStart(ExpandableLayout.this, true);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // WRAP_CONTENT replaces the animated height, so the content can resize with
                    // its own children after expanding. Then the flag clears, the listener hears
                    // of the change, and the next queued command runs.
                    contentViewLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    contentViewLayout.requestLayout();
                    animationRunning = false;
                    if (notifyListener && onLayoutToggle != null) {
                        onLayoutToggle.onLayoutToggle(ExpandableLayout.this, true);
                    }
                    runNextRunnable();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Starts from the height measured in the last layout pass. At the end the height param goes
     * back to WRAP_CONTENT before the view is set to GONE.
     */
    public void collapseContentView(final boolean notifyListener) {
        if (animationRunning) {
            return;
        }

        if (contentViewLayout != null) {
            animationRunning = true;
            int heightToSet = contentViewLayout.getMeasuredHeight();
            Animation animation = new CollapseLayoutAnimation(contentViewLayout, heightToSet);
            animation.setDuration(duration);
            contentViewLayout.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (notifyListener && onLayoutToggle != null) {
                        onLayoutToggle.onLayoutToggleStart(ExpandableLayout.this, false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentViewLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    animationRunning = false;
                    contentViewLayout.setVisibility(View.GONE);
                    if (notifyListener && onLayoutToggle != null) {
                        onLayoutToggle.onLayoutToggle(ExpandableLayout.this, false);
                    }
                    runNextRunnable();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Shows the content at once with no animation; only onLayoutToggleStart is sent, and it runs
     * before any queued command.
     */
    public void expandContentViewForTablets(boolean notifyListener) {
        contentViewLayout.setVisibility(View.VISIBLE);
        if (notifyListener && onLayoutToggle != null) {
            onLayoutToggle.onLayoutToggleStart(ExpandableLayout.this, true);
        }
        runNextRunnable();
    }

    /**
     * Hides the content at once; no listener callback is sent here.
     */
    public void collapseContentViewForTablets(boolean notifyListener) {
        contentViewLayout.setVisibility(View.GONE);
        runNextRunnable();
    }

    /**
     * Takes the oldest queued command (first in, first out) and posts it to the view's message
     * queue, so it runs after the current callback returns. Only one command runs per call; the
     * next one runs when that command's own animation finishes.
     */
    private void runNextRunnable() {
        if (runnableList.size() > 0) {
            Runnable runnable = runnableList.remove(0);
            post(runnable);
        }
    }

    private void addRunnable(Runnable runnable) {
        runnableList.add(runnable);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public View getHeaderViewLayout() {
        return headerViewLayout;
    }

    public View getContentViewLayout() {
        return contentViewLayout;
    }

    /**
     * Same as the two-argument form with listener notification turned on.
     */
    public void setContentViewLayout(final View view) {
        setContentViewLayout(view, true);
    }

    /**
     * If the content is visible, a collapse starts and the swap waits in the queue until it ends.
     * If the content is hidden and no animation runs, the swap runs now. Otherwise the swap waits
     * for the running animation to end. Passing null removes the old view and adds nothing.
     */
    public void setContentViewLayout(final View view, final boolean notifyListener) {
        final boolean contentShown = isContentViewOpened();
        if (contentShown) {
            collapseContentView(notifyListener);
        }
        addRunnable(new Runnable() {
            @Override
            public void run() {
                removeView(contentViewLayout);

                contentViewLayout = view;
                if (contentViewLayout != null) {
                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise, so the new view is first detached from any current parent.
                    if (contentViewLayout.getParent() != null) {
                        ((ViewGroup) contentViewLayout.getParent()).removeView(contentViewLayout);
                    }
                    addView(contentViewLayout, contentViewPosition);
                    requestLayout();
                    // The new content is always expanded after insertion, even when the old
                    // content was hidden.
                    expandContentView(notifyListener);
                }
            }
        });
        if (!contentShown && !animationRunning) {
            runNextRunnable();
        }
    }

    public boolean isContentViewOpened() {
        return contentViewLayout != null && contentViewLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    public View.OnClickListener getHeaderOnClickListener() {
        return headerOnClickListener;
    }

    public OnLayoutToggle getOnLayoutToggle() {
        return onLayoutToggle;
    }

    public void setOnLayoutToggle(OnLayoutToggle onLayoutToggle) {
        // Setting the same listener again does nothing.
        if (onLayoutToggle == this.onLayoutToggle) {
            return;
        }
        this.onLayoutToggle = onLayoutToggle;
    }

    /**
     * Stores the open flag and every child's hierarchy state, keyed by view id, in one SparseArray
     * inside SavedState. Because dispatchSaveInstanceState saves only this view, this is the only
     * place children's state is stored.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superSaveState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superSaveState);
        ss.setContentViewOpen(isContentViewOpened());
        ss.childrenState = new SparseArray();
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).saveHierarchyState(ss.childrenState);
        }
        return ss;
    }

    /**
     * Restores visibility directly with no animation, then hands each child its saved hierarchy
     * state. A state that is not a SavedState goes to the superclass only.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (ss.isContentViewOpen()) {
            contentViewLayout.setVisibility(VISIBLE);
        } else {
            contentViewLayout.setVisibility(GONE);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.childrenState);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezing only this view keeps children's state out of the window-wide container, so it
        // travels inside this view's SavedState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Layout params carrying the viewType attribute, which marks a child view as HEADER_VIEW or CONTENT_VIEW.
     */
    class LayoutParams extends LinearLayout.LayoutParams {

        //values of viewType
        public static final int HEADER_VIEW = 0;
        public static final int CONTENT_VIEW = 1;

        /**
         * Read from attribute index 2 of the styleable; it is -1 when the attribute is absent,
         * which matches neither HEADER_VIEW nor CONTENT_VIEW.
         */
        public int viewType;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
            viewType = typedArray.getInt(2, -1);
            typedArray.recycle();
        }
    }

    /**
     * On the animated paths onLayoutToggleStart fires when the animation starts and onLayoutToggle
     * fires when it ends; the boolean is true for expanding.
     */
    public interface OnLayoutToggle {

        void onLayoutToggle(View view, boolean expand);

        void onLayoutToggleStart(View view, boolean expanding);

    }

    /**
     * The open flag is written as an int, 1 or 0, followed by the children's SparseArray, and the
     * constructor reads them back in the same order.
     */
    static class SavedState extends BaseSavedState {

        private boolean contentViewOpen;
        SparseArray childrenState;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            contentViewOpen = source.readInt() == 1;
            childrenState = source.readSparseArray(loader);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public boolean isContentViewOpen() {
            return contentViewOpen;
        }

        public void setContentViewOpen(boolean contentViewOpen) {
            this.contentViewOpen = contentViewOpen;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(contentViewOpen ? 1 : 0);
            dest.writeSparseArray(childrenState);
        }

        /**
         * ClassLoaderCreator lets the children's Parcelables be read with the supplied class
         * loader; the one-argument createFromParcel passes null.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return createFromParcel(source, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
