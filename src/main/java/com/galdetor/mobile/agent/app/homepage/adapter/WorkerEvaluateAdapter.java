/*
 * Lists finished worker evaluations in a RecyclerView, one WorkerEvaluateListBean per row.
 * updateViewItem fills a WorkerValuatedHolder with the worker's name, a rounded star level, the
 * evaluation text, the order number, the avatar and a trimmed install time. When the bean has
 * images, addPictures also builds a strip of picture thumbnails. Binding, addAll and clear share
 * the backing list, and row taps go to the listener given to setOnRecyclerViewClickListener, which
 * has to be set before the first tap.
 */
package com.galdetor.mobile.agent.app.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerEvaluateListBean;
import com.galdetor.mobile.agent.app.homepage.holder.WorkerValuatedHolder;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 已完成评价部分的适配器
 */
public class WorkerEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 是存着 ListBean 的对象 */
    private ArrayList<WorkerEvaluateListBean> valuatedWorkerBeans;
    private Context mContext;

    /** item的点击事件监听 */
    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public WorkerEvaluateAdapter () {
        this(new ArrayList<WorkerEvaluateListBean>());
    }

    public WorkerEvaluateAdapter(ArrayList<WorkerEvaluateListBean> valuatedWorkerBeans) {
        // The caller's list is stored as given, so edits made to it outside addAll and clear only
        // show after a notify call.
        this.valuatedWorkerBeans = valuatedWorkerBeans;
    }

    public ArrayList<WorkerEvaluateListBean> getOrderListBeans() {
        return valuatedWorkerBeans;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(valuatedWorkerBeans) ? 0 : valuatedWorkerBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 更新视图项
        if(! ListUtils.isEmpty(valuatedWorkerBeans) && position < getItemCount()) {
            // Binding is skipped for an empty list or an out-of-range position, which leaves the
            // holder's old contents on screen.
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
        // The cast holds because onCreateViewHolder only ever creates WorkerValuatedHolder
        // instances.
        final WorkerValuatedHolder holder = (WorkerValuatedHolder) mHolder;

        final WorkerEvaluateListBean bean = valuatedWorkerBeans.get(position);

        // 姓名
        holder.activity_valuated_worker_name.setText(bean.getWorkerName());
        // 星级评价展现
        holder.activity_valuated_worker_ratingbar.setAllowEdit(false);
        // The star text is parsed and rounded to the nearest whole level, so "4.5" gives 5 and
        // "4.4" gives 4; a null or non-numeric value makes this line throw.
        holder.activity_valuated_worker_ratingbar.setLevel(Math.round(Float.parseFloat(bean.getStar())));
        // 评价
        holder.activity_valuated_worker_description.setText(bean.getEvaluateContent());
        // 订单号
        holder.activity_valuated_worker_ordercode.setText("订单号: " + bean.getOrderCode());
        // 设置师傅的头像
        HmdUtils.applyCircleImageView(holder.activity_valuated_worker_head_icon, bean.getHeadImg());
        // 去掉安装时间末尾的 ".0"
        String time = bean.getInstallTime();
        if (time != null && time.endsWith(".0")) {
            // Keeps only the text before the first dot, so "10:30:00.0" becomes "10:30:00"; a
            // value with an earlier dot also loses everything after that dot.
            time = time.split("\\.")[0];
        }
        holder.activity_valuated_worker_installtime.setText(time);

        // 有评价图片时显示图片列表
        if (!ListUtils.isEmpty(bean.getImageList())) {
            // When images exist the strip is shown and its thumbnails are rebuilt from scratch.
            holder.activity_valuated_worker_scrollview.setVisibility(View.VISIBLE);
            addPictures(holder.itemView.getContext(), bean, holder.activity_valuated_worker_pic_container);
        } else {
            // The strip is only hidden; thumbnails from an earlier bind stay in the container
            // until the next bind that has images.
            holder.activity_valuated_worker_scrollview.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on each bind, so it receives the bean that this recycled row
                // now shows.
                mOnRecyclerViewClickListener.OnItemClick(v, bean);
            }
        });
    }

    private void addPictures(Context mContext, WorkerEvaluateListBean workerEvaluateListBean, ViewGroup viewGroup) {
        // 先清空布局，防止复用时图片重复添加
        viewGroup.removeAllViews();
        // One thumbnail per URL in list order, loaded through NetroidManager into a plain
        // NetworkImageView rather than through the circular avatar helper.
        for (String url : workerEvaluateListBean.getImageList()) {
            // Inflating with a null parent drops the item root's layout attributes, so addView
            // gives the view the container's default layout params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_delivery_needs_pic_small_item, null);
            NetworkImageView icon = (NetworkImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
            NetroidManager.displayImage(url, icon);
            viewGroup.addView(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_valuated_worker_item, parent,
                false);
        return new WorkerValuatedHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted before it.
        return position;
    }

    public void addAll(Collection<? extends WorkerEvaluateListBean> items) {
        // The old size is where the new rows start: 6 rows plus 2 added notify an insert at
        // position 6 with count 2.
        int positionStart = valuatedWorkerBeans.size();
        valuatedWorkerBeans.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clear() {
        // Clearing an already empty list sends no notification.
        if (!ListUtils.isEmpty(valuatedWorkerBeans)) {
            valuatedWorkerBeans.clear();
            notifyDataSetChanged();
        }
    }

    public interface OnRecyclerViewClickListener {
        void OnItemClick(View v, WorkerEvaluateListBean o);
        void OnItemLongClick(View v, WorkerValuatedHolder o);
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }
}
