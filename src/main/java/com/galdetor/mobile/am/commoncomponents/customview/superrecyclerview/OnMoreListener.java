package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview;

/**
 * Asked by SuperRecyclerView for the next page when the list is scrolled near its end.
 */
public interface OnMoreListener {

	/**
	 * @param overallItemsCount  items in the adapter
	 * @param itemsBeforeMore    how close to the end (in items) the list asks for more
	 * @param maxLastVisibleItem position of the last visible item
	 */
	void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisibleItem);
}
