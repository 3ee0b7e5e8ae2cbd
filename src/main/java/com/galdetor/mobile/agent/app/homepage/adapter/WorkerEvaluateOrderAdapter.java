/*
 * Binds a list of WorkerDeliveryInfoBean items to rows inflated from
 * activity_worker_order_evaluate_item, each held by a WorkerDeliveryInfoHoder. onCreateViewHolder
 * builds the row, and onBindViewHolder checks the position before handing off to updateViewItem.
 * updateViewItem fills in the date, address, job-type icon, bidder text and price, and the action
 * label. The label's state is set first from whether anyone has bid, and the order status then
 * overrides it. Tapping the row or the label opens TaskDetailActivity with the bean in the extras
 * under "bean". Callers share the backing list through getOrderListBeans and change it through
 * addAll and clear, which notify the RecyclerView.
 */
package com.galdetor.mobile.agent.app.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerDeliveryInfoBean;
import com.galdetor.mobile.agent.app.homepage.holder.WorkerDeliveryInfoHoder;
import com.galdetor.mobile.agent.app.taskdetail.TaskDetailActivity;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.DateTimeUtils;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 工人订单评价主页adapter
 */
public class WorkerEvaluateOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's only data. The constructor stores the caller's list reference as given, so the
     * caller and the adapter hold the same list object.
     */
    private ArrayList<WorkerDeliveryInfoBean> workerDeliveryInfoBeans;

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    /**
     * Starts with a fresh empty list so that addAll and clear work with no other setup.
     */
    public WorkerEvaluateOrderAdapter(){
        this(new ArrayList<WorkerDeliveryInfoBean>());
    }
    /**
     * The list must not be null: addAll calls size() on it directly. Changes the caller makes to
     * this list later are not shown until a notify call is made.
     */
    public WorkerEvaluateOrderAdapter(ArrayList<WorkerDeliveryInfoBean> workerDeliveryInfoBeans) {
        this.workerDeliveryInfoBeans = workerDeliveryInfoBeans;
    }

    /**
     * Returns the live list, not a copy. Editing it directly skips the notify calls that addAll
     * and clear make.
     */
    public ArrayList<WorkerDeliveryInfoBean> getOrderListBeans() {
        return workerDeliveryInfoBeans;
    }

    @Override
    public int getItemCount() {
        // Calls size() only when ListUtils.isEmpty says the list has items, and otherwise reports
        // zero rows.
        return ListUtils.isEmpty(workerDeliveryInfoBeans) ? 0 : workerDeliveryInfoBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Positions at or beyond the current count are not bound, so a stale position cannot index
        // past the list.
        if (position < getItemCount()) {
            updateViewItem(holder, position);
        }
    }

    private void updateViewItem(RecyclerView.ViewHolder mHolder, int position) {

        // The tag is the position as a string, for example "3" for the fourth row. It is set even
        // when the fill below is skipped.
        mHolder.itemView.setTag(String.valueOf(position));
        if (position >= 0) {
            // The cast holds because onCreateViewHolder returns a WorkerDeliveryInfoHoder for
            // every view type.
            final WorkerDeliveryInfoHoder holder = (WorkerDeliveryInfoHoder)mHolder;

            final WorkerDeliveryInfoBean bean = workerDeliveryInfoBeans.get(position);

            String date = DateTimeUtils.getCurrenFormatTime(bean.getInstallTime());
            holder.activity_worker_delivery_date.setText(date);
            //添加城市名
            holder.activity_worker_delivery_address.setText("上海市 " +bean.getAddress());

            // Job types other than the two codes show no image.
            if("@!@1001".equals(bean.getJobType())){
                holder.activity_worker_delivery_product_type.setImageResource(R.drawable.indexdoor);
            }else if("@!@1002".equals(bean.getJobType())){
                holder.activity_worker_delivery_product_type.setImageResource(R.drawable.indexdb);
            }else{
                // The drawable is cleared because rows are recycled; without this, a row would
                // keep the previous item's icon.
                holder.activity_worker_delivery_product_type.setImageDrawable(null);
            }

            String s = "¥"+bean.getMinCompetitivePrice()+"-"+bean.getMaxCompetitivePrice();
            holder.activity_worker_delivery_confirm_worker_area.setClickable(true);

            // Opens the task detail for this row's bean, the same as the row click further down.
            // The bean is put into the bundle as a Serializable.
            holder.activity_worker_delivery_confirm_worker_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(v.getContext(), TaskDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",bean);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });


            String [] imgs = bean.getWorkerHeadImages();

            // Only an empty count or exactly "0" counts as no bidders. For example, "0" makes this
            // true, while "2" or even "00" makes it false.
            boolean noCompetive = StringUtils.isEmpty(bean.getCompetitiveNum()) || "0".equals(bean.getCompetitiveNum());
            // Visibility and text are reset on every bind because the status checks below can hide
            // the label or change its text on a recycled row.
            holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.VISIBLE);
            holder.activity_worker_delivery_confirm_worker_label.setText("选择工人");
            // With no bidders, the count reads "无", the price is "无", and the label is greyed out
            // and disabled.
            if (noCompetive){
                holder.activity_worker_delivery_bidding_num.setText("当前竞标人  无");
                holder.activity_worker_delivery_product_bidding_cost.setText("无");
                holder.activity_worker_delivery_confirm_worker_label.setBackgroundResource(R.drawable.app_find_worker_deselect);
                holder.activity_worker_delivery_confirm_worker_label.setTextColor(holder.itemView.getResources().getColor(R.color.app_deselect_bg));
                holder.activity_worker_delivery_confirm_worker_label.setEnabled(false);
            }else{
                holder.activity_worker_delivery_bidding_num.setText("当前竞标人");
                // With bidders, the cost shows the total price after "¥". For example, a total
                // price of 350 displays as "¥350".
                holder.activity_worker_delivery_product_bidding_cost.setText("¥"+bean.getTotalPrice());
                holder.activity_worker_delivery_confirm_worker_label.setBackgroundResource(R.drawable.app_find_worker_select_bg);
                holder.activity_worker_delivery_confirm_worker_label.setTextColor(holder.itemView.getResources().getColor(R.color.activity_login_bg));
                holder.activity_worker_delivery_confirm_worker_label.setEnabled(true);
            }

            // Status checks run after the bidder styling so they can override it; only the 6014
            // and 6015 branches hide the label, which every bind shows again first.
            if("@!@6012".equals(bean.getOrderStatus())){
                // Only the text changes here; the enabled state and colours from the bidder branch
                // stay as they were.
                holder.activity_worker_delivery_confirm_worker_label.setText("请尽快评价");
            }else if("@!@6015".equals(bean.getOrderStatus()) || "@!@6014".equals(bean.getOrderStatus())){
                holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.GONE);
            }else if(noCompetive && "@!@6011".equals(bean.getOrderStatus())){//无人竞标状态
                holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.VISIBLE);
                holder.activity_worker_delivery_confirm_worker_label.setBackgroundResource(R.drawable.app_find_worker_deselect);
                holder.activity_worker_delivery_confirm_worker_label.setTextColor(holder.itemView.getResources().getColor(R.color.app_deselect_bg));
                holder.activity_worker_delivery_confirm_worker_label.setEnabled(false);
            }

            // With no head images the container is cleared, so a recycled row shows no old heads.
            if (imgs != null && imgs.length > 0){
                addPictures(holder.itemView.getContext(), imgs,holder.activity_worker_delivery_bidding_heads);
            }else{
                holder.activity_worker_delivery_bidding_heads.removeAllViews();
            }

            // Tapping anywhere on the row opens the same detail screen as the label, passing the
            // same bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Intent intent = new Intent(v.getContext(), TaskDetailActivity.class);
                                                       Bundle bundle = new Bundle();
                                                       bundle.putSerializable("bean", bean);
                                                       intent.putExtras(bundle);
                                                       v.getContext().startActivity(intent);
                                                   }
                                               }
            );

            // Returning true consumes the long press, so it triggers nothing else.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });


        }


    }

    /**
     * Removes the existing children first, so a rebind replaces the heads instead of adding to
     * them. It then inflates one item per entry in imgs and loads each one as a circular image
     * through HmdUtils.
     */
    private void addPictures(Context mContext, String[] imgs, ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        for (int i = 0; i < imgs.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_delivery_home_pic_items, null);
            NetworkImageView icon = (NetworkImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
            HmdUtils.applyCircleImageView(icon, imgs[i]);
            viewGroup.addView(view);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached (false),
        // because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_worker_order_evaluate_item, parent, false);
        return new WorkerDeliveryInfoHoder(view);
    }



    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list, not the item
        // at that place.
        return position;
    }



    /**
     * Appends the items and announces only the new range. For example, a list of 5 plus 3 items
     * notifies an insert of 3 starting at position 5.
     */
    public void addAll(Collection<? extends WorkerDeliveryInfoBean> items) {
        int positionStart = workerDeliveryInfoBeans.size();
        workerDeliveryInfoBeans.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    /**
     * Notifies only when there was something to remove, so clearing an empty list triggers no
     * redraw.
     */
    public void clear() {
        if (!ListUtils.isEmpty(workerDeliveryInfoBeans)) {
            workerDeliveryInfoBeans.clear();
            notifyDataSetChanged();
        }
    }

    //recyclerView的选中发生回调
    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener listener) {
        // Stores the listener in mOnRecyclerViewClickListener.
        this.mOnRecyclerViewClickListener = listener;
    }

    /**
     * Callbacks for a tap and a long press, each given the row view and its bean.
     */
    public interface OnRecyclerViewClickListener {

        public void OnItemClick(View view, WorkerDeliveryInfoBean bean);

        public void OnItemLongClick(View view, WorkerDeliveryInfoBean bean);
    }

}
