/*
 * Intercepts hardware keys before the input method sees them, mapping them onto editor actions.
 * Back, page and arrow keys drive the keyboard, scrolling and selection. Ctrl and Shift state is
 * kept in static flags shared by every instance. With Ctrl held, letter keys become a dummy view
 * carrying a toolbar button id and tag, which is passed to EditorEventHandler.handleClick as if
 * that button were tapped.
 */
package com.zoho.writer.android.activity;

import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zoho.writer.R;
import com.zoho.writer.android.util.AndroidGlobalVariables;

public class MtEditText extends EditText {
	
	public static boolean isCtrlPressed = false;
	public static boolean isShiftPressed = false;
	
	public MtEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MtEditText(Context context) {
		super(context);
	}

	public MtEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static boolean isShortcut(){
		return isCtrlPressed;
    }
	
	public boolean onKeyPreIme (int keyCode, KeyEvent event)
	{
		// Back either hides the keyboard or finishes the activity. It then falls through to return
		// false, so the event is not marked consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (EditorActivity.isKeyPadShown()) {
				((EditorActivity)EditorActivity.getActivity()).hidekeyboard();
			} else {
				((EditorActivity)EditorActivity.getActivity()).finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_TAB && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		} else if (keyCode == 93 /*KEYCODE_PAGE_DOWN*/  && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Scrolls the editor's scroll view 200px per press, down for 93 and up for 92, instead
			// of moving the caret.
			EditorActivity.getEditorScrollView().smoothScrollBy(0, 200);
			return true;
		} else if (keyCode == 92 /*KEYCODE_PAGE_UP*/  && event.getAction() == KeyEvent.ACTION_DOWN) {
			EditorActivity.getEditorScrollView().smoothScrollBy(0, -200);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN  && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShiftPressed) {
				// Acts on the global current edit text rather than on this instance. Shift extends
				// the selection and otherwise the caret moves.
				Selection.extendDown(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			} else {
				Selection.moveDown(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP  && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShiftPressed) {
				Selection.extendUp(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			} else {
				Selection.moveUp(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT  && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShiftPressed) {
				Selection.extendLeft(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			} else {
				Selection.moveLeft(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT  && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShiftPressed) {
				Selection.extendRight(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			} else {
				Selection.moveRight(AndroidGlobalVariables.getCurrentEditText().getText(), AndroidGlobalVariables.getCurrentEditText().getLayout());
			}
			return true;
		}	else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
			switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN :
					isCtrlPressed= true;
					return true;
				case KeyEvent.ACTION_UP :
					isCtrlPressed= false;
					return true;
			}
		}	else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
			switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN :
					isShiftPressed= true;
					// Shift is recorded but still passed to the superclass, so normal shifted
					// input keeps working.
					return super.onKeyPreIme(keyCode, event);
				case KeyEvent.ACTION_UP :
					isShiftPressed= false;
					return super.onKeyPreIme(keyCode, event);
			}
		} else if (isShortcut() && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The id and tag set below select the action inside handleClick. The tag appears to
			// name a format or command for handlers that need one.
			View dummy = new View(EditorActivity.getActivity());
			if (keyCode == KeyEvent.KEYCODE_S) {
				EditorEventHandler.getInstance().performSave();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_Z) {
				dummy.setId(R.id.btnUndo);
				dummy.setTag("undo");
			}	else if (keyCode == KeyEvent.KEYCODE_Y) {
				dummy.setId(R.id.btnRedo);
				dummy.setTag("redo");
			}	else if (keyCode == KeyEvent.KEYCODE_B) {
				dummy.setId(R.id.btnBold);
				dummy.setTag("bold");
			} else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
				dummy.setId(R.id.btnSuperScript);
				dummy.setTag("super");
			} else if (keyCode == KeyEvent.KEYCODE_COMMA) {
				dummy.setId(R.id.btnSubScript);
				dummy.setTag("sub");
			} else if (keyCode == KeyEvent.KEYCODE_A) {
				// Selects everything, then still falls through to handleClick with a dummy that
				// has no id or tag. Unlisted keys held with Ctrl do the same.
				AndroidGlobalVariables.getCurrentEditText().setSelection(0, AndroidGlobalVariables.getCurrentEditText().length());
			} else if (keyCode == KeyEvent.KEYCODE_C) {
				dummy.setId(R.id.btnCopy);
			} else if (keyCode == KeyEvent.KEYCODE_V) {
				dummy.setId(R.id.btnPaste);
			} else if (keyCode == KeyEvent.KEYCODE_X) {
				dummy.setId(R.id.btnCut);
			} else if (keyCode == KeyEvent.KEYCODE_I) {
				dummy.setId(R.id.btnItalic);
				dummy.setTag("italic");
			} else if (keyCode == KeyEvent.KEYCODE_U) {
				dummy.setId(R.id.btnUnderline);
				dummy.setTag("underline");
			}	
			// When handleClick throws, the trace is printed and the key is reported as not
			// consumed.
			try {
				EditorEventHandler.getInstance().handleClick(dummy);
				return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
	}
}
