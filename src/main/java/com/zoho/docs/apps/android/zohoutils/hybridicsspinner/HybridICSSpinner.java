/*
 * Replaces the spinner's built-in drop-down with its own ListPopupWindow anchored to the spinner,
 * styled from the HybridSpinner attributes and given a custom divider and selector. Every adapter
 * set on the spinner is wrapped in DropDownAdapter before it reaches the popup, so the list always
 * draws drop-down views. A click on the spinner toggles the popup instead of running the base
 * class's click handling. Choosing an item sets the selection, fires the item click and closes the
 * popup. Each time the popup opens, show() works out its width and horizontal offset again.
 */
package com.zoho.docs.apps.android.zohoutils.hybridicsspinner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;

import com.zoho.docs.R;

import java.util.ArrayList;

/**
 * <p>
 * This HybridICSSpinner for give support for v11 in lower version SDK.
 * </p>
 */
public class HybridICSSpinner extends AppCompatSpinner{

	/**
	 * Upper bound on how many adapter rows measureContentWidth inflates and measures, so a large
	 * data set does not cost one measure pass per row.
	 */
	private static final int MAX_ITEMS_MEASURED = 15;

	private DropdownPopup popup;

	int dividerHeight=1;
	Drawable divider=null;

	/**
	 * The popup every show, dismiss and adapter call goes through; it stays null until the
	 * four-argument constructor assigns it.
	 */
	private SpinnerPopup mPopup;
	/**
	 * Holds a wrapped adapter while mPopup is still null; the constructor hands it to the popup
	 * and clears it.
	 */
	private DropDownAdapter mTempAdapter;

	int mDropDownSelector;
	/**
	 * Either WRAP_CONTENT, FILL_PARENT or a fixed width in pixels, read from
	 * android:dropDownWidth; show() branches on these three cases.
	 */
	int mDropDownWidth;
	int mDropDownHorizontalOffset;

	/**
	 * Scratch rectangle reused for background padding, so no Rect is allocated on each measure or
	 * show.
	 */
	private Rect mTempRect = new Rect();

	/**
	 * The base adapter is set first, then a wrapped copy goes to the popup, or is parked in
	 * mTempAdapter if the popup does not exist yet.
	 */
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		if(mPopup!=null){
			mPopup.setAdapter(new DropDownAdapter(adapter));
		}else{
			mTempAdapter = new DropDownAdapter(adapter);
		}
	}

	public HybridICSSpinner(Context context) {
		this(context, android.widget.Spinner.MODE_DROPDOWN);
	}

	public HybridICSSpinner(Context context, int mode) {
		this(context, null, R.attr.spinnerStyle, mode);
	}

	public HybridICSSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.spinnerStyle, android.widget.Spinner.MODE_DROPDOWN);
	}

	public HybridICSSpinner(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, android.widget.Spinner.MODE_DROPDOWN);
	}

	private int mode_dropdown = 1;

	/**
	 * The mode argument is not read; a drop-down popup is always built.
	 */
	public HybridICSSpinner(final Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle);
		// Default divider is the platform dark gray; setDivider and setDividerHeight change what
		// the next show() applies.
		divider = getContext().getResources().getDrawable(android.R.color.darker_gray);


		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HybridSpinner, defStyle, 0);

		popup = new DropdownPopup(context, attrs, defStyle);
		mDropDownSelector = a.getResourceId(R.styleable.HybridSpinner_android_dropDownSelector, R.drawable.list_selector_holo_light);
		mDropDownWidth = a.getLayoutDimension(R.styleable.HybridSpinner_android_dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(a.getDrawable(R.styleable.HybridSpinner_android_popupBackground));

		final int verticalMargin = a.getDimensionPixelOffset(R.styleable.HybridSpinner_android_dropDownVerticalOffset, 0);
		if (verticalMargin != 0) {
			popup.setVerticalOffset(verticalMargin);
		}

		final int horizontalMargin = a.getDimensionPixelOffset(R.styleable.HybridSpinner_android_dropDownHorizontalOffset, 0);
		mDropDownHorizontalOffset = horizontalMargin;
		if (horizontalMargin != 0) {
			popup.setHorizontalOffset(horizontalMargin);
		}

		popup.setAnchorView(this);
		// The popup is modal only from Honeycomb onward and non-modal below it.
		popup.setModal(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB ? false : true);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				setSelection(which);
				performItemClick(view, which, id);
				mPopup.dismiss();
			}
		});
		mPopup= popup;

		// If the base class already holds an adapter, its items are copied into a new ArrayAdapter
		// with the spinner_drop_down_item layout; each item is cast to String, so this path needs
		// an adapter of strings.
		SpinnerAdapter adapter = getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			ArrayList<String> items = new ArrayList<String>(count);
			for (int i=0;i<count;i++)
				items.add( (String) adapter.getItem(i) );

					ArrayAdapter<String> ar = new ArrayAdapter<String>(context, R.layout.spinner_drop_down_item,
							items);
					mTempAdapter = new DropDownAdapter(ar);
		}
		// The styled attributes are recycled only after every value has been read from them.
		a.recycle();
		if (mTempAdapter != null) {
			mPopup.setAdapter(mTempAdapter);
			mTempAdapter = null;
		}
	}

	/**
	 * Returns the widest measured row plus the background's left and right padding, or 0 for a
	 * null adapter.
	 */
	int measureContentWidth(SpinnerAdapter adapter, Drawable background) {
		if (adapter == null) {
			return 0;
		}

		int width = 0;
		View itemView = null;
		int itemType = 0;
		final int widthMeasureSpec =
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		final int heightMeasureSpec =
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Make sure the number of items we'll measure is capped. If it's a huge data set
		// with wildly varying sizes, oh well.
		int start = Math.max(0, getSelectedItemPosition());
		final int end = Math.min(adapter.getCount(), start + MAX_ITEMS_MEASURED);
		final int count = end - start;
		// Moves the window back so up to MAX_ITEMS_MEASURED rows are still measured near the end;
		// for example, selection 20 of 25 rows gives start 20 and end 25, so count is 5 and start
		// moves to 10, and rows 10 to 24 (15 rows) are measured.
		start = Math.max(0, start - (MAX_ITEMS_MEASURED - count));
		for (int i = start; i < end; i++) {
			final int positionType = adapter.getItemViewType(i);
			// A view is reused only for rows of the same view type; a change of type drops it so
			// getView inflates a fresh one.
			if (positionType != itemType) {
				itemType = positionType;
				itemView = null;
			}
			itemView = adapter.getView(i, itemView, this);
			// Views with no layout params get WRAP_CONTENT ones so that measure() has something to
			// read.
			if (itemView.getLayoutParams() == null) {
				itemView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			itemView.measure(widthMeasureSpec, heightMeasureSpec);
			width = Math.max(width, itemView.getMeasuredWidth());
		}
		// Add background padding to measured width
		if (background != null) {
			background.getPadding(mTempRect);
			width += mTempRect.left + mTempRect.right;
		}
		return width;
	}



	private interface SpinnerPopup {

		void setAdapter(ListAdapter adapter);

		void setPromptText(CharSequence hintText);

		CharSequence getHintText();

		void show();

		void dismiss();

		boolean isShowing();
	}

	private class DropdownPopup extends ListPopupWindow implements SpinnerPopup{

		/**
		 * mAdapter is kept because show() needs it for measuring; mHintText is stored only to
		 * satisfy SpinnerPopup.
		 */
		private ListAdapter mAdapter; private CharSequence mHintText;
		public DropdownPopup(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, 0);
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			super.setAdapter(adapter);
			mAdapter = adapter;
		}

		@Override
		public CharSequence getHintText() {
			return mHintText;
		}

		@Override
		public void setPromptText(CharSequence hintText) {
			// Hint text is ignored for dropdowns, but maintain it here.
			mHintText = hintText;
		}

		@Override
		public void show() {
			final int listPopupWidth;
			final int horizontalOffset;

			final int paddingLeft = getPaddingLeft();
			// With WRAP_CONTENT the popup is never narrower than the spinner's inner width; for
			// example, a 300 px spinner with 10 px padding on each side gives 280, so 200 px
			// content yields 280 and 350 px content yields 350.
			if (mDropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
				final int spinnerWidth = HybridICSSpinner.this.getWidth();
				final int paddingRight = getPaddingRight();
				final int contentWidth = measureContentWidth((SpinnerAdapter) mAdapter, getBackground());
				final int contentWidthLimit = spinnerWidth - paddingLeft - paddingRight;
				if (contentWidth > contentWidthLimit) {
					listPopupWidth = contentWidth;
				} else {
					// Make sure the popup window is sized to at least the visible measured size.
					listPopupWidth = contentWidthLimit;
				}
			} else if (mDropDownWidth == ViewGroup.LayoutParams.FILL_PARENT) {
				final int spinnerWidth = HybridICSSpinner.this.getWidth();
				final int paddingRight = getPaddingRight();
				listPopupWidth = spinnerWidth - paddingLeft - paddingRight;
			} else {
				listPopupWidth = mDropDownWidth;
			}

			this.setContentWidth(listPopupWidth);

			// Make sure the right padding isn't used as the extra pixels for centering the arrow
			final Drawable background = this.getBackground();
			if (background != null) {
				background.getPadding(mTempRect);
			}
			// Shifting left by the background's left padding lines the popup's content up with the
			// spinner; with 8 px background padding, 10 px left padding and no extra offset the
			// result is 2.
			horizontalOffset = background != null 
					? -mTempRect.left
							: 0;

							this.setHorizontalOffset(horizontalOffset  + paddingLeft + mDropDownHorizontalOffset);


							this.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
							// The list view is available only after the popup has been shown, so
							// the divider, selector and choice mode are applied after
							// super.show().
							super.show();

							final ListView listView = this.getListView();

							listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
							
							 listView.setDivider(divider); 
							 listView.setDividerHeight(dividerHeight);
							 listView.setSelector(mDropDownSelector);
							

							// ArrayAdapter or CursorAdapter (generally speaking, CursorAdapter)
							// needs its choice set on it again or its selection won't stick.
							setSelection(HybridICSSpinner.this.getSelectedItemPosition());
			
		}

	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}
	public void setDivider( Drawable divider) {
		this.divider = divider;
	}

	/**
	 * Exposes any SpinnerAdapter as a ListAdapter whose getView returns getDropDownView, so the
	 * popup list renders the drop-down layout. With a null inner adapter it reports 0 rows and
	 * null items.
	 */
	private static class DropDownAdapter implements ListAdapter, SpinnerAdapter {

		private SpinnerAdapter mAdapter;
		private ListAdapter mListAdapter;

		@SuppressWarnings("unchecked")
		public DropDownAdapter(SpinnerAdapter adapter) {
			this.mAdapter = adapter;
			if (adapter instanceof ListAdapter) {
				mListAdapter = (ListAdapter) adapter;
			}
		}

		@Override
		public int getCount() {
			return mAdapter == null ? 0 : mAdapter.getCount();
		}

		@Override
		public Object getItem(int i) {
			return mAdapter == null ? null : mAdapter.getItem(i);
		}

		@Override
		public long getItemId(int i) {
			return mAdapter == null ? -1 : mAdapter.getItemId(i);
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			return getDropDownView(i, view, viewGroup);
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return mAdapter == null ? null :
				((SpinnerAdapter) mAdapter).getDropDownView(position, convertView, parent);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter != null && mAdapter.hasStableIds();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver dataSetObserver) {
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(dataSetObserver);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(dataSetObserver);
			}
		}

		@Override
		public boolean areAllItemsEnabled() {
			// When the wrapped adapter is not a ListAdapter, every row counts as enabled.
			final ListAdapter adapter = mListAdapter;
			if (adapter != null) {
				return adapter.areAllItemsEnabled();
			} else {
				return true;
			}
		}

		@Override
		public boolean isEnabled(int position) {
			final ListAdapter adapter = mListAdapter;
			if (adapter != null) {
				return adapter.isEnabled(position);
			} else {
				return true;
			}
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		/**
		 * A single view type is reported for every row, so measureContentWidth reuses one view for
		 * all rows it measures.
		 */
		@Override
		public int getItemViewType(int arg0) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}
	}

	/**
	 * A dialog click is handled the same way as a tap on the spinner: the popup is toggled.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		onClick();
	}

	private void onClick(){
		if (mPopup != null) {
			if (mPopup.isShowing()) {
				mPopup.dismiss();
			} else {
				mPopup.show();
			}
		}
	}

	public boolean isShowingDropDown() {
		return mPopup != null ? mPopup.isShowing() : false;
	}

	public void showDropDown() {
		if (mPopup != null) {
			mPopup.show();
		}
	}

	public void dismissDropDown() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}

	/**
	 * Always reports the click as handled and never calls the base class, so only this popup
	 * appears and the base class's own drop-down is not shown.
	 */
	@Override
	public boolean performClick() {
		onClick();
		return true;
	}

	/**
	 * An open popup is closed when the spinner leaves the window, so it does not stay on screen
	 * without its anchor.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}
}
