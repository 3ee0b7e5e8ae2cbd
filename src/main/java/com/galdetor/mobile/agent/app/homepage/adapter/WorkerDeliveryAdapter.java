/*
 * Shows one home-page delivery task per row, built from a WorkerDeliveryInfoBean: install time,
 * address, a product icon chosen by job type code, bidder count, price range, bidder avatars and a
 * select-worker action label. Binding handles that label in two passes. First the bidder count
 * sets its look, colour and enabled state. Then the order status code may replace its text, force
 * it visible or hide it. Tapping the row or the label opens TaskDetailActivity with the whole bean
 * as a Serializable extra under the key "bean", and addAll and clear keep the backing list and
 * RecyclerView notifications in step.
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
 * 首页配送不同的状况
 */
public class WorkerDeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 是存着 ListBean 的对象 */
    private ArrayList<WorkerDeliveryInfoBean> workerDeliveryInfoBeans;

    /** item的点击事件监听 */
    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public WorkerDeliveryAdapter() {
        this(new ArrayList<WorkerDeliveryInfoBean>());
    }

    public WorkerDeliveryAdapter(ArrayList<WorkerDeliveryInfoBean> workerDeliveryInfoBeans) {
        // The caller's list is stored as given, so edits made to it outside addAll and clear only
        // show after a notify call.
        this.workerDeliveryInfoBeans = workerDeliveryInfoBeans;
    }

    public ArrayList<WorkerDeliveryInfoBean> getOrderListBeans() {
        return workerDeliveryInfoBeans;
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever ListUtils.isEmpty reports the list empty, and otherwise the list
        // size.
        return ListUtils.isEmpty(workerDeliveryInfoBeans) ? 0 : workerDeliveryInfoBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 更新视图项
        if(position < getItemCount()) {
            // Positions at or past the item count are skipped, which leaves the holder's old
            // contents on screen.
            updateViewItem(holder, position);
        }
    }

    /**
     * 绑定数据
     *
     * @param mHolder
     *            自定义的 ViewHolder
     * @param position
     *            item 的位置
     */
    private void updateViewItem(final RecyclerView.ViewHolder mHolder, int position) {
        // The tag is the position as text, set before any other binding; row 3 gets "3". Negative
        // positions get only this tag.
        mHolder.itemView.setTag(String.valueOf(position));

        if (position >= 0) {
            // The cast holds because onCreateViewHolder only ever creates WorkerDeliveryInfoHoder
            // instances.
            final WorkerDeliveryInfoHoder holder = (WorkerDeliveryInfoHoder) mHolder;
            final WorkerDeliveryInfoBean bean = workerDeliveryInfoBeans.get(position);
            // 装修产品的安装时间
            String date = DateTimeUtils.getCurrenFormatTime(bean.getInstallTime());
            holder.activity_worker_delivery_date.setText("安装时间" + "  " + date);
            // 地址
            holder.activity_worker_delivery_address.setText("上海市" + " " + bean.getAddress());

            // 产品名称
            if ("@!@1001".equals(bean.getJobType())) {
                //门
                holder.activity_worker_delivery_product_type.setImageResource(R.drawable.indexdoor);
            } else if ("@!@1002".equals(bean.getJobType())) {
                //地板
                holder.activity_worker_delivery_product_type.setImageResource(R.drawable.indexdb);
            } else {
                // Any other job type clears the image, so a recycled row does not keep the
                // previous row's icon.
                holder.activity_worker_delivery_product_type.setImageDrawable(null);
            }
            // Built before the bidder check but only shown when there are bidders; a minimum of 80
            // and a maximum of 120 give "¥80-120".
            String priceZone = "¥" + bean.getMinCompetitivePrice() + "-" + bean.getMaxCompetitivePrice();
            // 选择标志
            holder.activity_worker_delivery_confirm_worker_area.setClickable(true);

            // The label opens the same detail screen as a row tap, but while it is disabled below
            // it does not respond to clicks.
            holder.activity_worker_delivery_confirm_worker_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), TaskDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });

            final String[] imgs = bean.getWorkerHeadImages();

            boolean noCompetive;

            // Only an empty string or exactly "0" counts as no bidders; any other text, such as
            // "00", is treated as having bidders.
            if (StringUtils.isEmpty(bean.getCompetitiveNum()) || "0".equals(bean.getCompetitiveNum())) {
                noCompetive = true;
            } else {
                noCompetive = false;
            }

            // The label text is reset on every bind, so a reused row does not keep text that a
            // status branch below set for an earlier row.
            holder.activity_worker_delivery_confirm_worker_label.setText("选择工人");
            //显示竞标价格和图片
            if (noCompetive) {
                //竞标人数为0的话
                holder.activity_worker_delivery_bidding_num.setText("当前竞标人" + "  " + "无");
                // With no bidders the label stays visible but takes the deselected look and is
                // disabled.
                holder.activity_worker_delivery_product_bidding_cost.setText("无");
                holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.VISIBLE);
                holder.activity_worker_delivery_confirm_worker_label.setBackgroundResource(R.drawable.app_find_worker_deselect);
                holder.activity_worker_delivery_confirm_worker_label.setTextColor(holder.itemView.getResources().getColor(R.color.app_deselect_bg));
                holder.activity_worker_delivery_confirm_worker_label.setEnabled(false);
            } else {
                //竞标人数不为空的话
                holder.activity_worker_delivery_bidding_num.setText("当前竞标人");
                // With bidders the price range is shown and the label is enabled with the selected
                // look.
                holder.activity_worker_delivery_product_bidding_cost.setText(priceZone);
                holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.VISIBLE);
                holder.activity_worker_delivery_confirm_worker_label.setBackgroundResource(R.drawable.app_find_worker_select_bg);
                holder.activity_worker_delivery_confirm_worker_label.setTextColor(holder.itemView.getResources().getColor(R.color.activity_login_bg));
                holder.activity_worker_delivery_confirm_worker_label.setEnabled(true);
            }


            // Status checks run after the bidder styling and override parts of it; this branch
            // changes only visibility and text, so the background and enabled state still come
            // from the bidder branch.
            if ("@!@6012".equals(bean.getOrderStatus())  || "@!@6013".equals(bean.getOrderStatus())) {
                //竞标1.安装完毕->请尽快评价(必须评价);2.竞标或者竞标已结束->竞标
                holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.VISIBLE);
                holder.activity_worker_delivery_confirm_worker_label.setText("请尽快评价");
            } else if("@!@6015".equals(bean.getOrderStatus()) || "@!@6014".equals(bean.getOrderStatus())) {
                // These two statuses hide the label whatever the bidder count is.
                holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.GONE);
            } else if (noCompetive && "@!@6011".equals(bean.getOrderStatus())) {
                //竞标人为0，并且没有评价暂不不显示评价
                holder.activity_worker_delivery_confirm_worker_label.setVisibility(View.VISIBLE);
                // For this status with no bidders the disabled look is applied again; statuses
                // that match none of the branches keep the bidder branch's settings.
                holder.activity_worker_delivery_confirm_worker_label.setBackgroundResource(R.drawable.app_find_worker_deselect);
                holder.activity_worker_delivery_confirm_worker_label.setTextColor(holder.itemView.getResources().getColor(R.color.app_deselect_bg));
                holder.activity_worker_delivery_confirm_worker_label.setEnabled(false);
            }

            // Avatars are rebuilt when images exist; otherwise the container is emptied of what a
            // reused row last added.
            if (null != imgs && imgs.length > 0) {
                addPictures(holder.itemView.getContext(), imgs, holder.activity_worker_delivery_bidding_heads);
            } else {
                holder.activity_worker_delivery_bidding_heads.removeAllViews();
            }

            // Each bind sets a fresh listener that captures this row's bean, so a recycled row
            // opens the task it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), TaskDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no row click follows it.
                    return true;
                }
            });

        }

    }

    /**
     * 添加竞标师傅头像
     *
     * @param viewGroup
     */
    private void addPictures(Context mContext, String[] imgs, ViewGroup viewGroup) {
        // 先清空布局，防止服用时没有先清空而，后向布局添加数据错乱
        viewGroup.removeAllViews();
        // One avatar view is added per URL in array order; an array of three URLs gives three
        // children.
        for (int i = 0; i< imgs.length; i++) {
            // Inflating with a null parent drops the item root's layout attributes, so addView
            // gives the view the container's default layout params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_delivery_home_pic_items, null);
            NetworkImageView icon = (NetworkImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
            HmdUtils.applyCircleImageView(icon, imgs[i]);
            viewGroup.addView(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_worker_delivery_item, parent, false);
        return new WorkerDeliveryInfoHoder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted before it.
        return position;
    }

    public void addAll(Collection<? extends WorkerDeliveryInfoBean> items) {
        // Appends after the current last row and notifies only that range; items must not be null,
        // because ArrayList.addAll throws on a null collection.
        int positionStart = workerDeliveryInfoBeans.size();
        workerDeliveryInfoBeans.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clear() {
        // Clearing an already empty list sends no notification.
        if (!ListUtils.isEmpty(workerDeliveryInfoBeans)) {
            workerDeliveryInfoBeans.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 点击事件
     */
    public interface OnRecyclerViewClickListener {
        void OnItemClick(View v, WorkerDeliveryInfoBean o);
        void OnItemLongClick(View v, WorkerDeliveryInfoBean o);
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }
}
