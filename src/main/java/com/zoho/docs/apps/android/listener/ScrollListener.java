/*
 * Reports whether a child view can scroll and whether it sits at its left or right edge.
 */
package com.zoho.docs.apps.android.listener;

public interface ScrollListener {
	public boolean canChildScroll();
	public boolean isOnLeftSide();
	public boolean isOnRightSide();
}
