/*
 * Turns each text block of a document editor into an EditText that draws its own caret, selection
 * highlight and collaborators' cursors, and keeps a shared hidden "phantom" EditText and global
 * absolute cursor offsets in step with it. A tap on a block that is not current makes it current
 * and copies its text into the phantom. Touches on the current block go to the normal EditText
 * handling, and focus then moves to the phantom. Selection changes convert local offsets to
 * absolute ones, mirror the selection on the phantom, place the selection anchors and pick which
 * context popup to show. Static flags and timers are shared by every instance, so the instances
 * work as one editor surface.
 */
package com.zoho.writer.android.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.adapter.ImageSelection;
import com.zoho.writer.android.adapter.TableCellElement;
import com.zoho.writer.android.adapter.ZMenu;
import com.zoho.writer.android.adapter.ZMenuItem;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;
import com.zoho.writer.android.util.CollabUtils;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.ZTimer;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MtTextView extends EditText {
	/**
	 * Set on ACTION_UP while a word selection is active; the next collapsed selection change then
	 * goes straight to the superclass and clears this flag, skipping popup and global updates.
	 */
	static boolean afterWord = false;

	/**
	 * Maps a collaborator uuid to an object holding "si" and "ei" offsets; shared by all instances
	 * and replaced by an empty object when collabCursorTimer runs.
	 */
	private static JSONObject collabUuids = new JSONObject();

	/**
	 * True while the latest handled selection change was a range; ACTION_DOWN resets it.
	 */
	static boolean wordSelection = false;

	/**
	 * Holds the canvas from the most recent onDraw of any instance, current or not.
	 */
	public static Canvas mainCanvas = null;

	/**
	 * The CursorAnchor overlay, created lazily in drawAnchor and cast back to CursorAnchor
	 * wherever its handles are set or cleared.
	 */
	public static RelativeLayout selectionBars = null;

	/**
	 * Started only by mpShowTimer; when it finishes it dismisses the popup unless "More" was
	 * clicked in the menu.
	 */
	static ZTimer mpHideTimer = new ZTimer(3000) {
		@Override
		public void onFinish() {
			if (!ZMenuItem.isMoreClicked)
				if (EditorActivity.contextPopup != null) {
					EditorActivity.contextPopup.dismiss();
				}
		}
	};
	/**
	 * Delays the popup: when it finishes it shows the balloon at the cursor and starts the hide
	 * timer, so the popup appears, then closes on its own.
	 */
	static ZTimer mpShowTimer = new ZTimer(1000) {
		@Override
		public void onFinish() {
			if (EditorActivity.contextPopup != null) {
				EditorActivity.contextPopup.showBalloonAtCursor();
				mpHideTimer.start();
			}
		}
	};

	/**
	 * Reused by onDraw to walk collabUuids.
	 */
	private Iterator<?> keys;

	/**
	 * Each constructor sets an empty EDITABLE buffer, so getEditableText returns the Spannable
	 * that onSelectionChanged searches for spans.
	 */
	public MtTextView(Context context) {
		super(context);
		setText("", TextView.BufferType.EDITABLE);
	}

	public MtTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("", TextView.BufferType.EDITABLE);
	}

	public MtTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setText("", TextView.BufferType.EDITABLE);
	}

	/**
	 * Restarts the show/hide cycle: both timers are cancelled, any showing popup is dismissed, and
	 * the show timer starts again. Rapid calls therefore show only the last type.
	 * EditorActivity.contextPopup must be non-null, since isShowing is called on it without a
	 * check.
	 */
	public static void showContextMenuPopup(Boolean isCollapsed, String type) {
		ZMenu.contextType = type;
		mpHideTimer.cancel();
		mpShowTimer.cancel();
		ZMenuItem.isMoreClicked = false;
		if (EditorActivity.contextPopup.isShowing()) {
			EditorActivity.contextPopup.dismiss();
		}
		mpShowTimer.start();
	}

	/**
	 * The first branch activates a block that is not current and consumes the touch. The second
	 * passes touches on the current block to EditText.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (this != AndroidGlobalVariables.getCurrentEditText()) {
			boolean isTextTouched = true;

			// Header and footer panes, and the isTCEnabled mode, skip activation, but the touch is
			// still consumed.
			if (((View) getParent()).getId() != R.id.headerpane && ((View) getParent()).getId() != R.id.footerpane && !EditorActivity.isTCEnabled) {
				if (CursorAnchor.isTextSelected == true) {
					if (selectionBars != null) {
						((CursorAnchor) selectionBars).clearSelection();
					}
					CursorAnchor.isTextSelected = false;
				}

				// A table selection is kept only when the touched view sits inside a table cell.
				if (!(getParent() instanceof TableCellElement) && EditorActivity.tableSelectionLayer != null) {
					EditorActivity.tableSelectionLayer.hide();
				}

				Log.v("ET Text::", getText().toString());

				EditText old = AndroidGlobalVariables.getCurrentEditText();
				int sidx = getSelectionStart();
				int eidx = getSelectionEnd();

				// A caret at the very end of the text moves back one (length 5, caret 5..5 gives
				// 4..4), the same rule onSelectionChanged applies.
				if (sidx == getText().length() && sidx == eidx) {
					sidx--;
					eidx--;
				}
				EditorUtil.updateEditorValues(this, sidx, eidx);

				// Redraws the previously current block; if it is no longer current, its onDraw
				// takes the plain branch and stops drawing the custom caret.
				old.invalidate();

				// The phantom's watcher is detached while its text is replaced, so the copy does
				// not reach currentPhantom as an edit; it is then attached again.
				EditorActivity.getPhantomEditText().removeTextChangedListener(AndroidGlobalVariables.currentPhantom);
				EditorActivity.getPhantomEditText().setText(getText().toString());
				EditorActivity.getPhantomEditText().addTextChangedListener(AndroidGlobalVariables.currentPhantom);
				setSelection(sidx, eidx);
				invalidate();
			}
			// Always true, so EditText never sees this first tap and the caret stays where
			// setSelection put it.
			return isTextTouched;
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.d("OnTouchUp", "touchUp wordsel : " + wordSelection);
				if (wordSelection) {
					afterWord = true;
				}
				// The superclass handles the tap first. Focus then moves to the phantom, and the
				// phantom's text is copied again if the two lengths differ.
				boolean handled = super.onTouchEvent(event);
				EditorActivity.getPhantomEditText().requestFocus();
				if (AndroidGlobalVariables.getCurrentEditText().length() != EditorActivity.getPhantomEditText().length()) {
					EditorUtil.setTextInPhantom();
				}
				return handled;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d("OnTouchDown", "touchDown");
				if (wordSelection) {
					wordSelection = false;
				}
			}
			return super.onTouchEvent(event);

		}
	}

	/**
	 * Posts collabCursorTimer on the thread that created this view.
	 */
	private Handler mHandler = new Handler();

	// Clears the collaborators' cursors and redraws.
	Runnable collabCursorTimer = new Runnable() {
		@Override
		public void run() {
			collabUuids = new JSONObject();
			invalidate();
		}
	};

	/**
	 * The paint, path and rect are reused on every draw instead of being allocated each frame.
	 */
	Paint paint = new Paint();

	Path selPath = new Path();
	Layout thisLayout = null;
	Rect bounds = new Rect();

	/**
	 * A block that is not current draws only its text. The current block also draws the caret or
	 * selection and then the collaborators' cursors.
	 */
	protected void onDraw(final Canvas canvas) {

		if (this != AndroidGlobalVariables.getCurrentEditText()) {
			mainCanvas = canvas;
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);
			EditText pET = EditorActivity.getPhantomEditText();

			// Global offsets become local ones by subtracting where this block starts: a cursor at
			// 120 in a block starting at 100 gives 20.
			int selStart = AndroidGlobalVariables.getCursorStart() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
			int selEnd = AndroidGlobalVariables.getCursorEnd() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();

			thisLayout = getLayout();

			bounds.setEmpty();
			selPath.reset();

			// A collapsed cursor is a rectangle 1 px wide at the caret's x plus left padding,
			// spanning the line bounds plus the bottom padding.
			if (selStart == selEnd) {
				float x = thisLayout.getPrimaryHorizontal(selStart) + getPaddingLeft();

				int lineno = thisLayout.getLineForOffset(selStart);

				thisLayout.getLineBounds(lineno, bounds);

				paint.setColor(Color.parseColor("#00D0FF"));
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);

				selPath.addRect(x, bounds.top, x + 1, bounds.bottom + getPaddingBottom(), Path.Direction.CW);
			} else {
				// A range uses the phantom's selection offsets. Layout paths exclude padding, so
				// the path is shifted by the left and top padding. setColor restores full alpha,
				// so the 150 alpha applies only to ranges.
				thisLayout.getSelectionPath(pET.getSelectionStart(), pET.getSelectionEnd(), selPath);
				paint.setColor(Color.parseColor("#00D0FF"));
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setAlpha(150);
				Matrix translateMatrix = new Matrix();

				translateMatrix.setTranslate(getPaddingLeft(), getPaddingTop());

				selPath.transform(translateMatrix);

			}
			// Nothing is highlighted while the image selection layer is visible.
			if (EditorActivity.imageSelectionLayer == null || EditorActivity.imageSelectionLayer.getVisibility() == View.INVISIBLE) {
				canvas.drawPath(selPath, paint);
			}
			mainCanvas = canvas;
			if (collabUuids.length() != 0) {
				bounds.setEmpty();
				selPath.reset();
				keys = collabUuids.keys();
				while (keys.hasNext()) {
					int si = 0;
					int ei = 0;
					String uuid = (String) keys.next();
					selPath.reset();

					String cursorColor = CollabUtils.getColorForUuid(uuid);
					try {
						// If a value cannot be read, its offset stays 0.
						JSONObject mcOp = collabUuids.getJSONObject(uuid);
						si = mcOp.getInt("si");
						ei = mcOp.getInt("ei");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Each stored offset is reduced by EditorUtil.getOffsetEditText to get a
					// position within this block's layout.
					si = si - EditorUtil.getOffsetEditText(null, si);
					ei = ei - EditorUtil.getOffsetEditText(null, ei);

					if (si == ei) {
						float x = thisLayout.getPrimaryHorizontal(si) + getPaddingLeft();

						int lineno = thisLayout.getLineForOffset(si);

						thisLayout.getLineBounds(lineno, bounds);

						paint.setColor(Color.parseColor(cursorColor));
						paint.setStrokeWidth(3);
						paint.setStyle(Paint.Style.FILL_AND_STROKE);

						selPath.addRect(x, bounds.top, x + 1, bounds.bottom + getPaddingBottom(), Path.Direction.CW);
					} else {
						thisLayout.getSelectionPath(si, ei, selPath);
						paint.setColor(Color.parseColor(cursorColor));
						paint.setStrokeWidth(3);
						paint.setStyle(Paint.Style.FILL_AND_STROKE);
						paint.setAlpha(150);
						Matrix translateMatrix = new Matrix();

						translateMatrix.setTranslate(getPaddingLeft(), getPaddingTop());

						selPath.transform(translateMatrix);

					}
					if (EditorActivity.imageSelectionLayer == null || EditorActivity.imageSelectionLayer.getVisibility() == View.INVISIBLE) {
						canvas.drawPath(selPath, paint);
					}

					// Each collaborator drawn queues another clear 5000 ms ahead. Earlier queued
					// runs are not removed, so whichever runs first empties the whole map.
					mHandler.postDelayed(collabCursorTimer, 5000);
				}

			}

		}
	}

	protected void onSelectionChanged(int selStart, int selEnd) {

		// The whole method is skipped during collaborative operations, during text changes, or
		// when either offset is beyond the phantom's length. The superclass is then not called
		// either.
		if (!AndroidGlobalVariables.isCollabOp && !EditorActivity.isTextChanging) {
			if (EditorActivity.getPhantomEditText() == null || (selStart <= EditorActivity.getPhantomEditText().length() && selEnd <= EditorActivity.getPhantomEditText().length())) {
				// The collapsed selection that follows a word selection only reaches the
				// superclass.
				if (afterWord && selStart == selEnd) {
					super.onSelectionChanged(selStart, selEnd);
					afterWord = false;
					Log.d("onSelectionChanged", "AfterWord = false");
				} else {
					if (selStart != selEnd) {
						Log.d("onSelectionChanged", "setting word selection");
						wordSelection = true;
					} else {
						Log.d("onSelectionChanged", "clearing word selection");

						wordSelection = false;
					}

					EditText pET = EditorActivity.getPhantomEditText();

					// The selection is stored in absolute form: a block starting at 100 with
					// selection 3..7 stores 103..107.
					AndroidGlobalVariables.setCursorStart(AndroidGlobalVariables.getAbsoluteIdxCurrentEditText() + selStart);
					AndroidGlobalVariables.setCursorend(AndroidGlobalVariables.getAbsoluteIdxCurrentEditText() + selEnd);

					Log.d("onSelectionChanged", "selstart : " + selStart + " selend: " + selEnd);
					thisLayout = getLayout();
					// Before the first layout pass getLayout is null, and nothing below runs, the
					// superclass included.
					if (thisLayout != null) {
						Spannable sp = getEditableText();
						if (pET != null) {
							// A range marks text as selected, positions the anchors, mirrors the
							// selection on the phantom, and asks for the "selection" popup.
							if (selStart != selEnd) {
								Log.d("word selection", "start : " + selStart + "end: " + selEnd);
								CursorAnchor.isTextSelected = true;
								drawAnchor(selStart, selEnd);
								pET.setSelection(selStart, selEnd);
								showContextMenuPopup(false, "selection");
								EditorUtil.updateToolBar();
							}
						}
						if (pET != null) {
							if (selEnd == selStart && !wordSelection) {

								// The "collapsed" popup is requested first. A later call below
								// restarts the timer with the final type, so the last request
								// wins.
								showContextMenuPopup(false, "collapsed");

								// A caret at the text end is moved back one, and the method
								// returns without calling the superclass. setSelection fires this
								// method again with the corrected offset, and that call does the
								// rest.
								if (selStart == getText().length()) {
									setSelection(selStart - 1);
									return;
								} else {
									pET.setSelection(selStart, selEnd);
									if (CursorAnchor.isTextSelected == true) {
										if (selectionBars != null) {
											((CursorAnchor) selectionBars).clearSelection();
										}
										CursorAnchor.isTextSelected = false;
									}

									EditorUtil.updateToolBar();

									EditorUtil.updateEditorValues(this, selStart, selEnd);

									// Spans at the caret decide the popup type.
									ImageSpan[] imgSpans = sp.getSpans(getSelectionStart(), getSelectionEnd(), ImageSpan.class);
									URLSpan[] spans = sp.getSpans(getSelectionStart(), getSelectionEnd(), URLSpan.class);
									
									JSONObject rangeObject = DocUtil.getRangeObject(AndroidGlobalVariables.getCursorStart(), "comment");
									String type = "collapsed";
									// Type precedence follows the order of assignment: comment
									// over link, link over image, image over collapsed. The image
									// layer is created once and added to editorLayer.
									if(imgSpans.length>0) {
										int etselstart = getSelectionStart();
										int etselend = getSelectionEnd();
										if (etselstart == etselend) {
											if (EditorActivity.imageSelectionLayer == null) {
												EditorActivity.imageSelectionLayer = new ImageSelection(getContext());
												EditorActivity.editorLayer.addView(EditorActivity.imageSelectionLayer);
												EditorActivity.imageSelectionLayer.setOnResizeListener(EditorActivity.imageSelectionLayer.getResizeListener());
												
											}
											EditorActivity.imageSelectionLayer.showSelection(this, getSelectionStart(), getSelectionEnd());
											type = "image";
										}
									} else {
										if (EditorActivity.imageSelectionLayer != null) {
											EditorActivity.imageSelectionLayer.clearSelection();
										}
									}									
									if(spans.length>0){
										type = "link";
									}									
									// "comment" applies only when the absolute cursor lies within
									// rangeStart..rangeEnd, both ends included.
									if(!CommonUtils.styleObjEmptyCheck(rangeObject)){
										try {
											if(rangeObject.getInt("rangeStart")<=AndroidGlobalVariables.getCursorStart() && rangeObject.getInt("rangeEnd")>=AndroidGlobalVariables.getCursorStart()){
												type = "comment";
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									if (type.length()>0) {
										// The popup is suppressed in history view, but contextType
										// is still updated below.
										if(!HistoryView.getInstance().isHistoryView() ){
											showContextMenuPopup(true,type);
										}
									}

									ZMenu.contextType = type;
								}

							}
						}
						// Reached for ranges and for collapsed carets not at the text end.
						super.onSelectionChanged(selStart, selEnd);
						Log.d("onSelectionChanged", "last line, Wordselection is " + wordSelection);

					}
				}
			}
		}
	}

	/**
	 * Redraws the anchors from the stored absolute cursor, turned back into this block's local
	 * offsets.
	 */
	public void refreshAnchors() {
		drawAnchor(AndroidGlobalVariables.getCursorStart() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText(), AndroidGlobalVariables.getCursorEnd() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText());
	}

	/**
	 * Does nothing for a collapsed selection. The overlay is rebuilt if it is missing or either
	 * handle is null, and an old overlay is first detached from its parent.
	 */
	public void drawAnchor(int selStart, int selEnd) {
		if (selStart != selEnd) {
			Layout l = getLayout();
			int firstLeftMargin;
			int firstBottomMargin;
			int secondLeftMargin;
			int secondBottomMargin;
			int lineNumber;
			if (selectionBars == null || CursorAnchor.start == null || CursorAnchor.end == null) {
				if (selectionBars != null) {
					selectionBars.removeAllViews();

					((ViewManager) selectionBars.getParent()).removeView(selectionBars);

				}

				selectionBars = new CursorAnchor(EditorActivity.getActivity().getApplicationContext());
				EditorActivity.editorLayer.addView(selectionBars);
			}

			Log.v("EditorActivity.editorLayer.getHeight():::" + EditorActivity.editorLayer.getHeight(), "EditorActivity.editorLayer.getWidht()::::" + EditorActivity.editorLayer.getWidth());
			Log.v("Before selectionBars.getHeight()::::::" + selectionBars.getHeight(), "selectionBars.getWidth()::::::" + selectionBars.getWidth());

			// Line x and bottom come from the layout. Padding and this view's relative position
			// are then added, and the editor pane container's relative top is subtracted, so both
			// points are relative to that container.
			firstLeftMargin = (int) l.getPrimaryHorizontal(selStart);
			lineNumber = l.getLineForOffset(selStart);
			firstBottomMargin = l.getLineBottom(lineNumber);
			lineNumber = l.getLineForOffset(selEnd);
			secondLeftMargin = (int) l.getPrimaryHorizontal(selEnd);
			secondBottomMargin = l.getLineBottom(lineNumber);
			firstLeftMargin += getPaddingLeft() + AndroidUtil.getRelativeLeft(this);

			int position[] = { 0, 0 };

			this.getLocationInWindow(position);

			firstBottomMargin += getPaddingTop() + AndroidUtil.getRelativeTop(this) - AndroidUtil.getRelativeTop(EditorActivity.getEditorPaneContainer());
			secondBottomMargin += getPaddingTop() + AndroidUtil.getRelativeTop(this) - AndroidUtil.getRelativeTop(EditorActivity.getEditorPaneContainer());
			secondLeftMargin += getPaddingLeft() + AndroidUtil.getRelativeLeft(this);

			((CursorAnchor) selectionBars).setCursor(firstLeftMargin, firstBottomMargin, secondBottomMargin, secondLeftMargin);

			Log.v("After selectionBars.getHeight()::::::" + selectionBars.getHeight(), "selectionBars.getWidth()::::::" + selectionBars.getWidth());
		}
	}

	/**
	 * Packs start and end into the "si"/"ei" form that onDraw reads.
	 */
	public static void drawCollaboratorCursor(String uuid, int start, int end) {
		try {
			JSONObject mc = new JSONObject();
			mc.put("si", start);
			mc.put("ei", end);
			drawCollaboratorCursor(uuid, mc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any earlier entry for the same uuid. It does not redraw, so the cursor appears on
	 * the current block's next draw.
	 */
	public static void drawCollaboratorCursor(String uuid, JSONObject mc) {
		try {
			collabUuids.put(uuid, mc);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
