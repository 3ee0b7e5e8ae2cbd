/*
 * Holds the two action views of a toolbar row, found by id once when the holder is built. Both are
 * kept as plain Views.
 */
package com.galdetor.mobile.agent.app.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdetor.mobile.agent.app.R;

/**
 * 优质工人展界面上按钮,马上找工人,已评价
 * */
public class WorkerDeliveryToolBarHolder extends RecyclerView.ViewHolder {

	public View worker_delivery_soon_find_worker ;

	public View worker_delivery_has_evaluation ;
	
	public WorkerDeliveryToolBarHolder(View view) {
		super(view);

		worker_delivery_soon_find_worker = view.findViewById(R.id.worker_delivery_soon_find_worker);
		worker_delivery_has_evaluation = view.findViewById(R.id.worker_delivery_has_evaluation);

	}
}
