package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under a row of tabs (see TabSwitchContainer); its pages also follow swipes.
 */
public class TabViewPager extends ViewPager {

	/**
	 * Adds nothing to ViewPager; only the inflation constructor exists.
	 */
	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
