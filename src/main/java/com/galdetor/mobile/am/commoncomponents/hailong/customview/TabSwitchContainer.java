/*
 * Keeps a row of text tabs and a ViewPager in step. setupViews builds one tab per title and
 * installs a PagerAdapter over a copy of the page list, plus a page-change listener that routes to
 * onPageSelected. A tab click only moves the pager; the pager's selection event then restyles
 * every tab, scrolls the row and notifies the listener. Tabs and pages pair by index.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs (its only child, a horizontal LinearLayout) tied to a ViewPager:
 * touching a tab shows its page, and a selected page, swiped or set, marks its tab and is
 * reported to the OnTabSwitchPageChangeListener.
 */
public class TabSwitchContainer extends HorizontalScrollView {

	public interface OnTabSwitchPageChangeListener {
		void onPageChanged(int position);
	}

	private final LinearLayout tabs;
	private OnTabSwitchPageChangeListener listener;

	public TabSwitchContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTabSwitchPageChangeListener(OnTabSwitchPageChangeListener listener) {
		this.listener = listener;
	}

	/** One tab per title over the pages, in the same order; the pager gets a new adapter. */
	public void setupViews(final ViewPager pager, List<View> views, List<String> titles) {
		int padding = getResources().getDimensionPixelSize(R.dimen.am_tab_padding);
		// The tab count follows titles while the page count follows views; when they differ,
		// onPageSelected still styles only the tabs that exist.
		for (int i = 0; i < titles.size(); i++) {
			// Copied into a final local so each click listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The adapter works on this copy, so later changes to the caller's list leave the page
		// count unchanged.
		final List<View> pages = new ArrayList<View>(views);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				// A view can have only one parent, so a page still attached elsewhere is detached
				// first; otherwise addView would throw.
				if (page.getParent() instanceof ViewGroup) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Replaces any page-change listener set earlier on the pager. No tab is styled until a
		// page is selected or onPageSelected is called directly.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				TabSwitchContainer.this.onPageSelected(position);
			}
		});
	}

	/** Marks the tab, scrolls to it and tells the listener. */
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setBackgroundResource(i == position ? R.drawable.am_tab_on : R.drawable.am_tab_off);
			tab.setTextColor(getResources().getColor(i == position ? R.color.am_tab_text_on : R.color.am_tab_text_off));
		}
		// Skips the scroll for a position with no tab; the listener is still told.
		if (position < tabs.getChildCount()) {
			// Scrolls the row so the tab's left edge lines up with the visible left edge, as far
			// as the row can scroll.
			smoothScrollTo(tabs.getChildAt(position).getLeft(), 0);
		}
		if (listener != null) {
			listener.onPageChanged(position);
		}
	}
}
