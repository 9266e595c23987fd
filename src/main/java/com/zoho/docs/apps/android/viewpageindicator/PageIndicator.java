/*
 * Contract for a view that follows a ViewPager: it is itself the pager's page-change listener and
 * takes a separate client listener.
 */
package com.zoho.docs.apps.android.viewpageindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager viewPager);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void notifyDataChanged();
	
}
