/*
 * A ViewPager whose swiping can be switched off; while paging is disabled it neither intercepts
 * nor handles touch events, so child views still get them.
 */
package com.prirozo.customwidgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean pagingEnabled = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.pagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here lets the touch pass to child views instead of starting a page drag.
		return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

}
