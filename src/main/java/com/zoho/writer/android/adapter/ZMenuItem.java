/*
 * A white-text TextView entry for ZMenu that either opens its own submenu balloon or passes its
 * click to the editor's event handler. addItem lazily gives an entry a vertical submenu inside a
 * Balloon, which ZMenu uses for its "..." overflow item. show decides whether the entry suits the
 * current editing context from its group id and the static ZMenu.contextType. Touch handling
 * highlights the entry while it is pressed.
 */
package com.zoho.writer.android.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;

public class ZMenuItem extends TextView implements View.OnClickListener,
		View.OnTouchListener {
	Paint paint = new Paint();

	/**
	 * Static flag, set true when a click opens a submenu balloon and false when a click closes it.
	 */
	public static boolean isMoreClicked = false;
	public Balloon subMenuBalloon = null;
	public ZMenu submenu = null;
	private Context context = null;
	/**
	 * Id of the menu this entry was copied from by ZMenu.addItems, or 0; show compares it against
	 * menu resource ids.
	 */
	public int group = 0;

	public ZMenuItem(Context context) {
		// Delegates with the text "MenuItem", which also becomes the tag.
		this(context, "MenuItem");
	}

	public ZMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setMinimumWidth(0);
		init();
	}

	public ZMenuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public ZMenuItem(Context context, String text) {
		super(context);
		this.context = context;
		setText(text);
		setTag(text);
		init();
	}

	public ZMenuItem(Context context, String text, int icon) {
		this(context, text);
		setCompoundDrawablesWithIntrinsicBounds(
				icon, 0, 0, 0);
	}

	/**
	 * Also called again after construction, by ZMenu.rearrangeItems and on touch release, so each
	 * call resets background, text size, layout params, padding and listeners.
	 */
	public void init() {
		setBackgroundDrawable(null);
		setTextSize(20);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setPadding(20, 5, 20, 5);
		setTextColor(Color.WHITE);
		setOnClickListener(this);
		setOnTouchListener(this);
	}

	/**
	 * The balloon and vertical submenu are created on the first call only.
	 */
	public void addItem(ZMenuItem item) {
		if (submenu == null) {
			subMenuBalloon = new Balloon(context, false);
			submenu = new ZMenu(context);
			submenu.setOrientation(LinearLayout.VERTICAL);
			submenu.setMaxVisibleItems(20);
			subMenuBalloon.addView(submenu);
		}
		// Overflow entries fill the submenu's width with left-aligned text, replacing the settings
		// init gave them.
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		item.setGravity(Gravity.LEFT);
		item.setPadding(20, 10, 20, 10);
		// addView bypasses ZMenu.addItem, so the submenu's 20-item limit does not apply to entries
		// added here.
		submenu.addView(item);

	}

	@Override
	public void onClick(View v) {
		// Only entries with a submenu toggle a balloon; others pass the click on.
		if (subMenuBalloon != null) {
			if (subMenuBalloon.isShowing()) {
				subMenuBalloon.dismiss();
				isMoreClicked = false;
			} else {
				View windowView = v.getRootView();
				Balloon contextDynamic = EditorActivity.contextPopup;
				// Placed relative to the context popup: with the popup at (100, 400) and a
				// 1080-pixel-wide root view, the balloon goes to (1150, 415).
				subMenuBalloon.showBalloonAt(AndroidGlobalVariables.getCurrentEditText(),
						contextDynamic.x + windowView.getWidth()-30,
						contextDynamic.y + 15);
				isMoreClicked = true;
			}
		} else {

			try {
				EditorEventHandler.getInstance().handleClick(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public boolean show() {
		boolean isShowable = false;
		String type = ZMenu.contextType;
		// The local copy shadows the field; group 0, the default, matches no branch and yields
		// false.
		int group = this.group;
		if(group == R.id.PasteMenu) {
			ClipboardManager Manager = (ClipboardManager) EditorActivity.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// Paste is offered only when the clipboard holds text and the context type is
			// "collapsed".
			if(Manager.hasText() && Manager.hasPrimaryClip()) {
				isShowable = type.equals("collapsed");
			} else {
				isShowable = false;
			}
		} 
		else if(group == R.id.SeletionMenu) {
			isShowable = type.equals("selection");
		}
		else if(group == R.id.LinkMenu) {
			// Link, image and comment entries need both a collapsed selection, per
			// AndroidUtil.isCollapsed, and the matching context type.
			if(AndroidUtil.isCollapsed() && type.equals("link")) {
				isShowable = true;
			} else {
				isShowable = false;
			}
		}
		else if(group == R.id.ImageMenu) {
			if(AndroidUtil.isCollapsed() && type.equals("image")) {
				isShowable = true;
			} else {
				isShowable = false;
			}
		}
		else if(group == R.id.InsertMenu) {
			// The paste-format entry depends only on a stored copy format being non-empty, not on
			// the context type.
			if(this.getId() == R.id.btnPasteFormat) {
				if(AndroidGlobalVariables.getCopyFormat().length() == 0) {
					isShowable = false;
				} else {
					isShowable = true;
				}
			} else {
				isShowable = type.equals("selection") || type.equals("options") ? true: false ;
			}
		}
		else if(group == R.id.TableMenu) {
			AndroidGlobalVariables.getCurrentEditText();
			isShowable = type.equals("table");
		}
		else if(group == R.id.CommentMenu) {
			if(AndroidUtil.isCollapsed() && type.equals("comment")) {
				isShowable = true;
			} else {
				isShowable = false;
			}
		} else {
			isShowable = false;
		}
		return isShowable;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ZMenuItem item = (ZMenuItem) v;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Highlights the entry while it is pressed.
			item.setBackgroundColor(Color.parseColor("#FFCC00"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			item.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bgpattern_dark));
			item.init();
		}
		// Returning false lets the click listener still receive the tap.
		return false;
	}

}
