/*
 * Wraps a RecyclerView in a FrameLayout with an empty overlay and a bottom-centred progress bar,
 * all built in the constructor. Adapter changes reach mObserver, which shows the overlay while the
 * adapter has no items. Each scroll runs askForMore; once the end is near, it raises the progress
 * bar, sets isLoadingMore and calls the OnMoreListener. isLoadingMore blocks further requests
 * until the caller calls hideMoreProgress after its page arrives. setLayoutManager must be given a
 * LinearLayoutManager, or a subclass, before the first scroll, because askForMore casts to it.
 */
package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;

/**
 * A RecyclerView with an empty view (holding the TextView R.id.empty_text, shown while the
 * adapter has no items) and a progress view shown while more items are asked for.
 */
public class SuperRecyclerView extends FrameLayout {

	private final RecyclerView mRecycler;
	private final FrameLayout mEmpty;
	private final ProgressBar mMoreProgress;
	private RecyclerView.Adapter<?> mAdapter;
	private OnMoreListener mOnMoreListener;
	private int mItemLeftMoreNum;
	private boolean isLoadingMore;

	private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public SuperRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRecycler = new RecyclerView(context);
		addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mEmpty = new FrameLayout(context);
		TextView emptyText = new TextView(context);
		emptyText.setId(R.id.empty_text);
		emptyText.setText(R.string.am_empty_text);
		mEmpty.addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Added after the recycler so the overlay is drawn above it and covers the list area while
		// visible.
		addView(mEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mMoreProgress = new ProgressBar(context);
		mMoreProgress.setVisibility(View.GONE);
		addView(mMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				askForMore();
			}
		});
	}

	public View getEmptyView() {
		return mEmpty;
	}

	public RecyclerView getRecyclerView() {
		return mRecycler;
	}

	public void setLayoutManager(RecyclerView.LayoutManager manager) {
		mRecycler.setLayoutManager(manager);
	}

	public void setAdapter(RecyclerView.Adapter<?> adapter) {
		mAdapter = adapter;
		mRecycler.setAdapter(adapter);
		// Registered so that insertions and full changes refresh the overlay; the call below sets
		// it for the adapter's current contents at once.
		adapter.registerAdapterDataObserver(mObserver);
		updateEmptyView();
	}

	/**
	 * The listener is asked once the last visible item is within {@code max} items of the end;
	 * not again until hideMoreProgress.
	 */
	public void setupMoreListener(OnMoreListener onMoreListener, int max) {
		mOnMoreListener = onMoreListener;
		mItemLeftMoreNum = max;
	}

	public void hideMoreProgress() {
		isLoadingMore = false;
		mMoreProgress.setVisibility(View.GONE);
	}

	private void askForMore() {
		if (mOnMoreListener == null || isLoadingMore || mAdapter == null) {
			return;
		}
		int count = mAdapter.getItemCount();
		int last = ((LinearLayoutManager) mRecycler.getLayoutManager()).findLastVisibleItemPosition();
		// Example: 20 items, last visible 17 and a threshold of 3 give 20 - 17 = 3, so more are
		// asked for; with last visible 16 the gap is 4 and nothing happens. An empty adapter, or
		// no visible item, never asks.
		if (count > 0 && last != RecyclerView.NO_POSITION && count - last <= mItemLeftMoreNum) {
			// Set before the callback so that scroll events during or after it are ignored until
			// hideMoreProgress clears the flag.
			isLoadingMore = true;
			mMoreProgress.setVisibility(View.VISIBLE);
			mOnMoreListener.onMoreAsked(count, mItemLeftMoreNum, last);
		}
	}

	private void updateEmptyView() {
		boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
		mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
