/*
 * Caches the views of one worker delivery order row for WorkerEvaluateOrderAdapter, which sets the
 * date, address, type icon, bidder count, cost and action label on each bind. The heads container
 * is a ViewGroup because the adapter clears it and adds one inflated head image per bidder. All
 * lookups happen once, in the constructor.
 */
package com.galdetor.mobile.agent.app.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;

/**
 * 工人需求订单列表项
 * */
public class WorkerDeliveryInfoHoder extends RecyclerView.ViewHolder {

	public ImageView activity_worker_delivery_product_type;

	public TextView activity_worker_delivery_date;

	public TextView activity_worker_delivery_address;

	public TextView activity_worker_delivery_product_bidding_info;

	/**
	 * The adapter changes this label's text, visibility, background, colour and enabled state on
	 * every bind, and attaches a click listener to it.
	 */
	public TextView activity_worker_delivery_confirm_worker_label;

	public TextView activity_worker_delivery_bidding_num;

	public TextView activity_worker_delivery_product_bidding_cost;

	public ViewGroup activity_worker_delivery_bidding_heads;

	/**
	 * Typed as a plain View because the adapter only marks it clickable.
	 */
	public View activity_worker_delivery_confirm_worker_area;

	/**
	 * Each field is resolved by id from the row view. A missing id leaves the field null, and the
	 * adapter would then fail when it touches that field.
	 */
	public WorkerDeliveryInfoHoder(View view) {
		super(view);

		activity_worker_delivery_product_type = (ImageView) view.findViewById(R.id.activity_worker_delivery_product_type);

		activity_worker_delivery_date = (TextView) view.findViewById(R.id.activity_worker_delivery_date);

		activity_worker_delivery_address = (TextView) view.findViewById(R.id.activity_worker_delivery_address);

		activity_worker_delivery_product_bidding_info = (TextView) view.findViewById(R.id.activity_worker_delivery_product_bidding_info);

		activity_worker_delivery_confirm_worker_label = (TextView) view.findViewById(R.id.activity_worker_delivery_confirm_worker_label);

		activity_worker_delivery_bidding_num = (TextView) view.findViewById(R.id.activity_worker_delivery_bidding_num);

		activity_worker_delivery_product_bidding_cost = (TextView) view.findViewById(R.id.activity_worker_delivery_product_bidding_cost);
        activity_worker_delivery_confirm_worker_area = view.findViewById(R.id.activity_worker_delivery_confirm_worker_area);

		activity_worker_delivery_product_type = (ImageView) view.findViewById(R.id.activity_worker_delivery_product_type);

		activity_worker_delivery_bidding_heads = (ViewGroup) view.findViewById(R.id.activity_worker_delivery_bidding_heads);

	}
}
