/*
 * Draws an overlay above a table in the editor with three kinds of child views: rulers holding one
 * numbered selector per column and per row, translucent bands marking the chosen row or column,
 * and small icon bullets that insert or delete rows and columns, delete the table or open the
 * table context menu. The selected table and cell sit in static fields, so every instance and
 * nested view reads the same selection. show() builds the rulers from the table's current child
 * views, then sizes and places the layer from the table's on-screen offsets. A touch release on a
 * selector draws a band and places that row's or column's bullets, and a release on a bullet
 * passes its stored index to TableActions.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;

import org.json.JSONException;

/**
 * Overlay that shows the rulers, selection highlights and action bullets of the selected table
 */
public class TableSelection extends RelativeLayout {
	/**
	 * Static, so the constructor and the setters overwrite the selection that every TableSelection
	 * instance and nested view reads.
	 */
	private static TableCellElement mCell = null;
	private static TableElement mTable = null;
	private LinearLayout mHorizontalRuler = null;
	private LinearLayout mVerticalRuler = null;
	/**
	 * Pixel sizes, passed straight to setWidth, setHeight and LayoutParams with no density
	 * scaling.
	 */
	private static final int RULER_HEIGHT_HORIZONTAL = 30;
	private static final int RULER_WIDTH_VERTICAL = 30;
	private static final int RULER_TABLE_SPACING = 3;
	/**
	 * Static references to the bullets placed most recently, kept so clearBullets can hide them
	 * before a new set is placed.
	 */
	public static ImageView addRowBeforeBullet = null;
	public static ImageView addRowAfterBullet = null;
	public static ImageView addColLeftBullet = null;
	public static ImageView addColRightBullet = null;
	public static ImageView delRowBullet = null;
	public static ImageView delColBullet = null;
	public static int currTableThemeIdx = 1;
	/**
	 * Each ColumnSelector copies this value when the ruler is built, so it must be set before
	 * show() to reach the selectors.
	 */
	private View.OnTouchListener mColumnSelectionListener = null;
	/**
	 * Read by ResizeBullet on every drag step; while it is null, dragging moves the handle but
	 * reports nothing.
	 */
	private OnResizeListener mResizeListener = null;
	
	public TableSelection(Context context, TableElement selectedTable, TableCellElement selectedCell) {
		super(context);
		mTable = selectedTable;
		mCell = selectedCell;
		// Writes the static table field again, so the selection is shared from this point on.
		setSelectedTableElement(selectedTable);
	}
	
	public void setSelectedTableElement(TableElement table) {
		mTable = table;
	}
	
	public static TableElement getSelectedTableElement() {
		return mTable;
	}
	
	public static void setSelectedCellElement(TableCellElement cell) {
		mCell = cell;
	}
	
	public static TableCellElement getSelectedCellElement() {
		return mCell;
	}
	
	/**
	 * Positions this selection layer over the selected table and makes it visible
	 */
	public void show() throws JSONException {
		// The activity's shared layer may be this instance; the setVisibility(VISIBLE) call
		// further down shows it again.
		EditorActivity.tableSelectionLayer.hide();
		// Rulers take their sizes from the table's child views, so the table must already be laid
		// out or the ruler cells get zero sizes.
		mHorizontalRuler = constructHorizontalRuler();
		mVerticalRuler = constructVerticalRuler();
		
		// Removes only the highlight bands left by an earlier selection.
		clearSelection();
		
		// Both offsets are 30 + 3 = 33 px; for a 400 x 200 table the layer becomes 533 x 333, the
		// extra 100 px on each axis leaving room for bullets drawn past the table's edges.
		int compensation = RULER_HEIGHT_HORIZONTAL + RULER_TABLE_SPACING;
		
		int horizontalRulerSpace = RULER_WIDTH_VERTICAL + RULER_TABLE_SPACING;
		
		LayoutParams layoutPrarms = new LayoutParams(mTable.getWidth() + horizontalRulerSpace + 100, mTable.getHeight() + compensation + 100);
		setLayoutParams(layoutPrarms);
		
		EditorActivity.getActivity().findViewById(R.id.formatToolbarContainer);
		// For a table top of 500 and a toolbar bottom of 120, y = 500 - 120 - 30 - 5 = 345, which
		// puts the column ruler just above the table; x moves left by 33 px so the row ruler sits
		// beside the table's left edge.
		setY(TableSelection.getRelativeTop(mTable) - AndroidUtil.getToolbarBottom() - RULER_HEIGHT_HORIZONTAL - 5);
		setX(TableSelection.getRelativeLeft(mTable) - horizontalRulerSpace + AndroidGlobalVariables.editorLeftMargin);
		
		setVisibility(VISIBLE);
		bringToFront();
		
		// Added after the rulers, so the context-menu bullet draws above them.
		addContextMenuBullet();
	}
	
	private void addContextMenuBullet() {
		String bulletName = "contextMenu";
		AddBullet contextMenuBullet = new AddBullet(this.getContext(), this, bulletName, null, 0);
		
		TableElement tblEle = getSelectedTableElement(); 
		// Uses the table's left and top within its own parent, minus 10 and 7 px, so the icon sits
		// just above the table's top-left corner.
		contextMenuBullet.setPosition(tblEle.getLeft()- 7 -3, tblEle.getTop()- 7);
		addView(contextMenuBullet);
	}

	public void setOnColumnSelection(View.OnTouchListener csl) {
		mColumnSelectionListener = csl;
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}
	
	/**
	 * Rulers and bullets stay; only TableColumnSelection and TableRowSelection children are
	 * removed.
	 */
	public void clearSelection() {
		int len = this.getChildCount();
		for(int i=0; i<len; i++) {
			View child = this.getChildAt(i);
			if(child instanceof TableColumnSelection || child instanceof TableRowSelection) {
				this.removeView(child);
			}
		}
	}

	/**
	 * Hides the bullets of any earlier selection, then stacks three bullets 9 px left of the row:
	 * insert-before near the top, insert-after 25 px below the bottom and delete in the middle.
	 * For a row from 40 to 100 the delete bullet lands at 40 + 30 + 10 = 80. Each bullet keeps
	 * rowIdx for its TableActions call.
	 */
	private void showRowBullets(TableCellElement cell, int rowIdx) throws JSONException {
		clearBullets();
		
		TableRowElement currRowEl = cell.getParentNode();
		
		String bulletName = "add_row_before";
		AddBullet bullPlusRowBefore = new AddBullet(this.getContext(), this, bulletName, cell, rowIdx);
		bullPlusRowBefore.setPosition(currRowEl.getLeft() -9 , currRowEl.getTop() - 5);
		addView(bullPlusRowBefore);
		addRowBeforeBullet = bullPlusRowBefore;
		
		bulletName = "add_row_after";
		AddBullet bullPlusRowAfter = new AddBullet(this.getContext(), this, bulletName, cell, rowIdx);
		bullPlusRowAfter.setPosition(currRowEl.getLeft() -9 , currRowEl.getBottom() + 25);
		addView(bullPlusRowAfter);
		addRowAfterBullet = bullPlusRowAfter;
		
		bulletName = "del_row";
		AddBullet bullMinusRow = new AddBullet(this.getContext(), this, bulletName, cell, rowIdx);
		bullMinusRow.setPosition(currRowEl.getLeft() -9 , currRowEl.getTop() + (currRowEl.getBottom()-currRowEl.getTop())/2 + 10);
		addView(bullMinusRow);
		delRowBullet = bullMinusRow;
	}
	
	/**
	 * Places three bullets 10 px above the cell, each shifted 9 px right: insert-left at the
	 * cell's left edge, insert-right at its right edge, delete at the middle. For a cell spanning
	 * 0 to 120 the delete bullet is at x = 69. The context popup is dismissed so it does not cover
	 * them.
	 */
	private void showColBullets(TableCellElement cell, int colIdx) throws JSONException {
		clearBullets();
		TableCellElement firstCellEl = cell;
		
		String bulletName = "add_col_before";
		AddBullet bullPlusColBefore = new AddBullet(this.getContext(), this, bulletName, cell, colIdx);
		bullPlusColBefore.setPosition(firstCellEl.getLeft() +9 , firstCellEl.getTop() - 10);
		addView(bullPlusColBefore);
		addColLeftBullet = bullPlusColBefore;
		
		bulletName = "add_col_after";
		AddBullet bullPlusColAfter = new AddBullet(this.getContext(), this, bulletName, cell, colIdx);
		bullPlusColAfter.setPosition(firstCellEl.getRight() +9 , firstCellEl.getTop() - 10);
		addView(bullPlusColAfter);
		addColRightBullet = bullPlusColAfter;
		
		bulletName = "del_col";
		AddBullet bullMinusCol = new AddBullet(this.getContext(), this, bulletName, cell, colIdx);
		bullMinusCol.setPosition(firstCellEl.getLeft() +9 + (firstCellEl.getRight() -firstCellEl.getLeft())/2, firstCellEl.getTop() - 10);
		addView(bullMinusCol);
		delColBullet = bullMinusCol;
		
		EditorActivity.contextPopup.dismiss();
	}

	/**
	 * Bullets are hidden rather than removed; one reference per group is checked because the three
	 * in a group are always assigned together.
	 */
	private void clearBullets() {
		if(addRowAfterBullet != null){
			addRowAfterBullet.setVisibility(INVISIBLE);
	        addRowBeforeBullet.setVisibility(INVISIBLE);
	        delRowBullet.setVisibility(INVISIBLE);
		}
			
		if(addColLeftBullet != null){
			addColLeftBullet.setVisibility(INVISIBLE);
	        addColRightBullet.setVisibility(INVISIBLE);
	        delColBullet.setVisibility(INVISIBLE);
		}
	}
	
	private void showBullets() throws JSONException {
		TableCellElement cell = getSelectedCellElement();
		int curr_column = cell.getCellIndex();
		// The cell's parent must be a row whose parent is the table; any other nesting makes this
		// cast throw.
		TableElement table = (TableElement)cell.getParent().getParent();

		// the delete-table bullet is placed to the right of the first row
		TableRowElement firstRowEl = (TableRowElement)table.getChildAt(0);
		int right = firstRowEl.getRight();
		int top = firstRowEl.getTop();
		String bulletName = "del_table";
		AddBullet bullMinusTable = new AddBullet(this.getContext(), this, bulletName, cell, curr_column);
		
		bullMinusTable.setPosition(right + 25, top - 10);
		addView(bullMinusTable);
	}

	/**
	 * Builds one ColumnSelector per cell of the first row only, labelled from 1. The selector's
	 * width is the cell width, while cellWidth adds the horizontal padding and feeds the column
	 * band's width. cellLeft stores the cell's offset from the root view.
	 */
	private LinearLayout constructHorizontalRuler() {
		LinearLayout ruler = new LinearLayout(EditorActivity.getActivity());
		ruler.setOrientation(LinearLayout.HORIZONTAL);
		// The 35 px left padding moves the column labels past the 30 px row ruler and its spacing.
		ruler.setPadding(35, 0, 0, 0);
		ruler.setX(AndroidGlobalVariables.editorLeftMargin);
		this.addView(ruler);

		TableRowElement firstRow = (TableRowElement)mTable.getChildAt(0);
		int cellCount = firstRow.getChildCount();
		for(int i=0; i<cellCount;i++) {
			TableCellElement cell = (TableCellElement)firstRow.getChildAt(i);
			ColumnSelector cont = new ColumnSelector(EditorActivity.getActivity(), this, cell,i);
			cont.setText(""+(i+1));
			cont.setListener(mColumnSelectionListener);
			cont.setWidth(cell.getWidth());
			cont.setHeight(RULER_HEIGHT_HORIZONTAL);
			cont.cellWidth = cell.getWidth() + cell.getPaddingLeft() + cell.getPaddingRight();
			cont.cellLeft = TableSelection.getRelativeLeft(cell);
			ruler.addView(cont);
		}
		return null;
	}

	/**
	 * Builds one RowSelector per row child, sized from that row's first cell; cellHeight adds the
	 * vertical padding. Children that are not rows are skipped, but i still counts them, so a
	 * label and rowIdx follow the child's position in the table. The 35 px top padding clears the
	 * column ruler.
	 */
	private LinearLayout constructVerticalRuler() {
		LinearLayout ruler = new LinearLayout(EditorActivity.getActivity());
		ruler.setOrientation(LinearLayout.VERTICAL);
		int horizontalRulerSpace = RULER_WIDTH_VERTICAL + RULER_TABLE_SPACING;
		LayoutParams layoutPrarms = new LayoutParams(RULER_WIDTH_VERTICAL, mTable.getHeight()+ horizontalRulerSpace);
		ruler.setLayoutParams(layoutPrarms);
		ruler.setPadding(0, 35, 0, 0);
		ruler.setX(AndroidGlobalVariables.editorLeftMargin);
		this.addView(ruler);
		// Draws the row ruler above the column ruler where the two overlap.
		ruler.bringToFront();
		int rowCount = mTable.getChildCount();
		for(int i=0; i<rowCount;i++) {
			if(mTable.getChildAt(i) instanceof TableRowElement) {
				TableRowElement childAt = (TableRowElement)mTable.getChildAt(i);
				TableCellElement cell = (TableCellElement)((TableRowElement)mTable.getChildAt(i)).getChildAt(0);
				RowSelector cont = new RowSelector(EditorActivity.getActivity(), this, cell, i);
				cont.setText(""+(i+1));
				cont.setWidth(RULER_WIDTH_VERTICAL);
				cont.setHeight(cell.getHeight());
				cont.cellHeight = cell.getHeight() + cell.getPaddingTop() +cell.getPaddingBottom();
				ruler.addView(cont);
			}
		}
		return null;
	}
	
	/**
	 * Adds up getLeft() while walking up the parents until the parent is the root view; a view at
	 * 10 inside a parent at 50 that sits directly under the root gives 60. Scroll offsets are not
	 * subtracted, and the view must be attached below the root view.
	 */
	public static int getRelativeLeft(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}
 
	/**
	 * Same walk as getRelativeLeft, adding getTop() at each level.
	 */
	public static int getRelativeTop(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	public OnResizeListener getResizeListener() {
		return mResizeListener;
	}

	public void setResizeListener(OnResizeListener mResizeListener) {
		this.mResizeListener = mResizeListener;
	}
	
	/**
	 * Grey, centred, black-text ruler cell. The base onTouch returns false so the touch passes on;
	 * subclasses replace it. An external listener, when set, gets the first look at each touch.
	 */
	class SelectorArea extends TextView implements View.OnTouchListener {
		protected TableSelection mSelectionLayer = null;
		protected Context mContext = null;
		protected View.OnTouchListener listener = null;
		
		public SelectorArea(Context context, TableSelection selLayer) {
			super(context);
			this.setBackgroundColor(Color.parseColor("#C0C0C0"));
			mContext = context;
			setGravity(Gravity.CENTER);
			this.setTextColor(Color.BLACK);
			this.setOnTouchListener(this);
			mSelectionLayer = selLayer;
		}
		
		public void setListener(View.OnTouchListener l) {
			listener = l;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		
	}
	
	class RowSelector extends SelectorArea {

		private TableCellElement curr_cell = null;
		private int rowIdx = 0;
		public int cellHeight = 0;
		
		public RowSelector(Context context, TableSelection selLayer, TableCellElement cell, int idx) {
			super(context, selLayer);
			curr_cell = cell;
			rowIdx = idx;
			setWidth(RULER_WIDTH_VERTICAL);
		}
		
		/**
		 * If the external listener returns true the selector does nothing more. Otherwise, on
		 * release it clears old bands, draws this row's band and shows the row bullets. Returning
		 * true on every event keeps the gesture on this view, which is how Android delivers the
		 * later ACTION_UP.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean consumed = false;
			if(listener == null) {
				;
			} else {
				consumed	= listener.onTouch(v, event);
			}
			if(!consumed) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_UP:
					mSelectionLayer.clearSelection();
					TableRowSelection rowSel = new TableRowSelection(mContext, mSelectionLayer, this);
					rowSel.draw();
					try {
						mSelectionLayer.showRowBullets(curr_cell, rowIdx);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
	}
	
	class ColumnSelector extends SelectorArea {

		private TableCellElement curr_cell = null;
		private int colIdx = 0;
		public int cellWidth = 0;
		public int cellLeft = 0;
		
		public ColumnSelector(Context context, TableSelection selLayer, TableCellElement cell, int idx) {
			super(context, selLayer);
			curr_cell = cell;
			colIdx = idx;
			setHeight(RULER_HEIGHT_HORIZONTAL);
		}
		
		/**
		 * Works like RowSelector.onTouch but draws a column band and places column bullets for
		 * colIdx.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean consumed = false;
			if(listener == null) {
				;
			} else {
				consumed	= listener.onTouch(v, event);
			}
			
			if(!consumed) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_UP:
					mSelectionLayer.clearSelection();
					TableColumnSelection colSel = new TableColumnSelection(mContext, mSelectionLayer, this);
					colSel.draw();
					try {
						mSelectionLayer.showColBullets(curr_cell, colIdx);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
	}

	/**
	 * Band across the whole table for one row, with semi-transparent blue set by the 0x66 alpha.
	 */
	class TableRowSelection extends RelativeLayout {
		private TableSelection mSelLayer = null;
		private RowSelector mSelector = null;
		public TableRowSelection(Context context, TableSelection selectionLayer, RowSelector selector) {
			super(context);
			mSelector = selector;
			mSelLayer = selectionLayer;
		}
		
		public void draw() {
			TableSelection selLayer = mSelLayer;
			TableElement table = TableSelection.getSelectedTableElement();
			// Width is the table width plus 5 px and height matches the selector. The margins come
			// from the selector's position inside its ruler, not inside this layer.
			int width = table.getWidth() + 5;
			int height = mSelector.getHeight();
			
			LayoutParams lp = new LayoutParams(width, height);
			lp.leftMargin = mSelector.getRight();
			lp.topMargin = mSelector.getTop();
			this.setLayoutParams(lp);
			
			this.setBackgroundColor(Color.parseColor("#66336699"));

			mSelLayer.addView(this);
		}
	}
	
	class TableColumnSelection extends RelativeLayout {
		private TableSelection mSelLayer = null;
		private ColumnSelector mSelector = null;
		private Paint paint = new Paint();
		public TableColumnSelection(Context context, TableSelection selectionLayer, ColumnSelector selector) {
			super(context);
			mSelector = selector;
			mSelLayer = selectionLayer;
		}
		
		public void draw() {
			TableSelection selLayer = mSelLayer;
			TableElement table = TableSelection.getSelectedTableElement();
			// The band is 2 px narrower than the padded cell width and 2 px taller than the table,
			// starting at the selector's bottom edge and 4 px to its left.
			int width = mSelector.cellWidth - 2;
			int height = table.getHeight() + 2;
			
			LayoutParams lp = new LayoutParams(width, height);
			lp.leftMargin = mSelector.getLeft() - 4;
			lp.topMargin = mSelector.getBottom();
			this.setLayoutParams(lp);
			
			PaintDrawable background = new PaintDrawable();
			background.setShape(new RectShape());
			this.setBackgroundDrawable(background);
			
			this.setBackgroundColor(Color.parseColor("#66336699"));
			// Inserted at index 0, so it draws beneath the rulers and bullets already in the
			// layer.
			mSelLayer.addView(this,0);
		}
		
		ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				return new LinearGradient(0, 0, 0, height, 
				   new int[] { 0x66FFFFFF, 0x66336699, 0x66336699, 0x66FFFFFF },
				   new float[] { 0, 0.1f, 0.9f, 1.0f },
				   Shader.TileMode.MIRROR);	
			}
		};
		
		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		    paint.setColor(Color.parseColor("#FF336699"));
		    paint.setStrokeWidth(2);
		    paint.setStyle(Paint.Style.STROKE);
		}
	}
	
	/**
	 * orientation is DIRECTION_HORIZONTAL (1) or DIRECTION_VERTICAL (2), and offset is the total
	 * pixel distance moved since the drag began. ResizeBullet ignores the return value.
	 */
	public static interface OnResizeListener {
		boolean onResize(int orientation, int index, int offset);
	}
	
	/**
	 * Draggable handle that moves a guide line and reports offsets. A subclass must create
	 * resizeLine before the first touch, because onTouch uses it with no null check.
	 */
	class ResizeBullet extends ImageView implements View.OnTouchListener {
		public final static int DIRECTION_HORIZONTAL = 1;
		public final static int DIRECTION_VERTICAL = 2;
		private boolean drag_start = false;
		private int start_x = 0;
		private int start_y = 0;
		private int index = 0;
		private int start_margin = 0;
		protected LinearLayout resizeLine = null;
		protected int orientation = DIRECTION_HORIZONTAL;
		private TableSelection selLayer = null;
		
		public ResizeBullet(Context ctxt, TableSelection selLayer) {
			super(ctxt);
			this.setImageResource(R.drawable.zw_icon_thumb);
			this.setOnTouchListener(this);
			this.selLayer = selLayer;
		}
		
		public void setPosition(int x, int y) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = x;
			lp.topMargin = y;
			this.setLayoutParams(lp);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;
			switch(event.getAction()) {
			// Stores the touch point inside the handle and the starting margin, so every later
			// offset is measured from where the drag began; the guide line is placed 12 px past
			// the handle's margin.
			case MotionEvent.ACTION_DOWN:
				drag_start = true;
				start_x = (int)event.getX();
				start_y = (int)event.getY();
				//Setting position for resize line
				RelativeLayout.LayoutParams layoutPrarms = (RelativeLayout.LayoutParams)this.getLayoutParams();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)resizeLine.getLayoutParams();
				if(orientation == DIRECTION_HORIZONTAL) {
					lp.leftMargin = layoutPrarms.leftMargin+12;
					start_margin = layoutPrarms.leftMargin;
				} else {
					lp.topMargin = layoutPrarms.topMargin+12;
					start_margin = layoutPrarms.topMargin;
				}
				resizeLine.setLayoutParams(lp);
				resizeLine.setVisibility(VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
				resizeLine.setVisibility(INVISIBLE);
				drag_start = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(drag_start) {
					layoutPrarms = (RelativeLayout.LayoutParams)this.getLayoutParams();
					lp = (RelativeLayout.LayoutParams)resizeLine.getLayoutParams();
					OnResizeListener orl = selLayer.getResizeListener();
					if(orientation == DIRECTION_HORIZONTAL) {
						layoutPrarms.leftMargin = layoutPrarms.leftMargin + (int)(event.getX() - start_x);
						lp.leftMargin = layoutPrarms.leftMargin+12;
						if(orl != null) {
							orl.onResize(DIRECTION_HORIZONTAL, index, layoutPrarms.leftMargin - start_margin);
						}
					} else {
						layoutPrarms.topMargin = layoutPrarms.topMargin + (int)(event.getY() - start_y);
						lp.topMargin = layoutPrarms.topMargin + 12;
						if(orl != null) {
							orl.onResize(DIRECTION_VERTICAL, index, layoutPrarms.topMargin - start_margin);
						}
					}
					resizeLine.setLayoutParams(lp);
					setLayoutParams(layoutPrarms);
				}
				break;
			// Scroll events return false and every other action returns true, so the handle keeps
			// the drag.
			case MotionEvent.ACTION_SCROLL:
				return handled;
			}
			return true;
		}
	}

	/**
	 * Builds a 3 x 700 px vertical guide line whose gradient fades at both ends, adds it hidden to
	 * the layer, and sets the handle to move along x.
	 */
	class ResizeBulletHorizontal extends ResizeBullet {
		public ResizeBulletHorizontal(Context ctxt, TableSelection selLayer) {
			super(ctxt, selLayer);
			resizeLine = new LinearLayout(ctxt);
			LayoutParams lp = new LayoutParams(3, 700);
			resizeLine.setLayoutParams(lp);

			ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
				@Override
				public Shader resize(int width, int height) {
					return new LinearGradient(0, 0, 0, height, 
					   new int[] { 0x66FFFFFF, 0xFF336699, 0xFF336699, 0x66FFFFFF },
					   new float[] { 0, 0.1f, 0.9f, 1.0f },
					   Shader.TileMode.MIRROR);	
				}
			};
			PaintDrawable background = new PaintDrawable();
			background.setShape(new RectShape());
			background.setShaderFactory(shaderFactory);
			resizeLine.setBackgroundDrawable(background);
			selLayer.addView(resizeLine);
			resizeLine.setVisibility(INVISIBLE);
			orientation = DIRECTION_HORIZONTAL;
		}
	}

	/**
	 * Builds a 700 x 3 px horizontal guide line with its gradient running along the width, and
	 * sets the handle to move along y.
	 */
	class ResizeBulletVertical extends ResizeBullet {
		public ResizeBulletVertical(Context ctxt, TableSelection selLayer) {
			super(ctxt, selLayer);
			resizeLine = new LinearLayout(ctxt);
			LayoutParams lp = new LayoutParams(700, 3);
			resizeLine.setLayoutParams(lp);

			ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
				@Override
				public Shader resize(int width, int height) {
					return new LinearGradient(0, 0, width, 0, 
					   new int[] { 0x66FFFFFF, 0xFF336699, 0xFF336699, 0x66FFFFFF },
					   new float[] { 0, 0.1f, 0.9f, 1.0f },
					   Shader.TileMode.MIRROR);	
				}
			};
			PaintDrawable background = new PaintDrawable();
			background.setShape(new RectShape());
			background.setShaderFactory(shaderFactory);
			resizeLine.setBackgroundDrawable(background);
			selLayer.addView(resizeLine);
			resizeLine.setVisibility(INVISIBLE);
			orientation = DIRECTION_VERTICAL;
		}
	}
	/**
	 * 
	 *Inserts or deletes a row or column, deletes the table or opens the table context menu
	 *
	 */
	class AddBullet extends ImageView implements View.OnTouchListener {


		/*-------------------------------------------Add row/col-------------------------------------------------------*/

		private boolean drag_start = false;
		private int start_x = 0;
		private int start_y = 0;
		private int index = 0;
		private int rowIdx = 0;
		private int colIdx = 0;
		private String bulletName = "";
		public final static int DIRECTION_HORIZONTAL = 1;
		public final static int DIRECTION_VERTICAL = 2;
		protected LinearLayout resizeLine = null;
		protected int orientation = DIRECTION_HORIZONTAL;
		private  TableCellElement curr_cell = null;
		private TableSelection selLayer = null;

		/**
		 * Chooses the icon from the name. Row names store idx in rowIdx; every other name with an
		 * index, including del_table, stores it in colIdx. contextMenu takes the table icon, and
		 * any other name gets no image but still listens for touches.
		 */
		public AddBullet(Context ctxt, TableSelection selLayer, String bulletName, TableCellElement cell, int idx) {
			super(ctxt);
			if(bulletName.equals("add_row_after") || bulletName.equals("add_row_before") || 
					bulletName.equals("add_col_after") || bulletName.equals("add_col_before")) {
				if(bulletName.equals("add_row_after") || bulletName.equals("add_row_before")) {
					rowIdx = idx;
				} else {
					colIdx = idx;
				}
				this.setImageResource(R.drawable.zw_icon_add);
			}
			if(bulletName.equals("del_row") || bulletName.equals("del_col") || bulletName.equals("del_table")) {
				if(bulletName.equals("del_row")) {
					rowIdx = idx;
				} else {
					colIdx = idx;
				}
				this.setImageResource(R.drawable.zw_icon_del);
			}
			if(bulletName.equals("contextMenu")) {
				this.setImageResource(R.drawable.zw_table_icon);
			}
			this.setOnTouchListener(this);
			this.selLayer = selLayer;
			this.bulletName = bulletName;
			curr_cell = cell;
		}

		public void setPosition(int x, int y) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = x;
			lp.topMargin = y;
			this.setLayoutParams(lp);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;
			switch(event.getAction()) {
			// Only the release runs an action, so a press alone changes nothing.
			case MotionEvent.ACTION_UP:
				try {
					
					if(bulletName.equals("add_row_before")) {
						TableActions.insertRowBefore(rowIdx);
					}else if(bulletName.equals("add_row_after")){
						TableActions.insertRowAfter(rowIdx);
					}else if(bulletName.equals("add_col_before")) {
						TableActions.insertColBefore(colIdx);
					} else if(bulletName.equals("add_col_after")) {
						TableActions.insertColAfter(colIdx);
					} else if(bulletName.equals("del_row")) {
						TableActions.delrow(rowIdx);
					} else if(bulletName.equals("del_col")) {
						TableActions.delcol(colIdx);
					} else if(bulletName.equals("del_table")) {
						TableActions.delTable();
					} else if(bulletName.equals("contextMenu")) {
						// Finds the table as the great-grandparent of the focused EditText, so the
						// focus must be inside a table cell; the popup opens 50 px left of and 100
						// px above the cursor in the first cell.
						TableRowElement firstrow = (TableRowElement)((TableElement)(AndroidGlobalVariables.getCurrentEditText().getParent().getParent().getParent())).getChildAt(0);
						EditText et = (EditText)((TableCellElement)firstrow.getChildAt(0)).getChildAt(0);
						EditorActivity.getActivity().findViewById(R.id.formatToolbarContainer);

						ZMenu.contextType = "table";
						int[] sxy = AndroidUtil.getAbsoluteCurPos(et, et.getSelectionStart());
						int x = sxy[0] - 50;
						int y = sxy[1] - 100;
						EditorActivity.contextPopup.showBalloonAt(firstrow, x, y);
					}
					// Every table edit hides the layer because its rulers and bullets still match
					// the old layout; the context menu leaves it showing under the popup.
					if(!bulletName.equals("contextMenu")) {
					EditorActivity.tableSelectionLayer.hide();
					}
				} catch (Exception e) {
					e.printStackTrace();
					EditorActivity.tableSelectionLayer.hide();
				}
				break;
			case MotionEvent.ACTION_SCROLL:
				return handled;
			}
			// Returning true on ACTION_DOWN is what makes the bullet receive the ACTION_UP that
			// triggers its action.
			return true;
		}
	}
}
