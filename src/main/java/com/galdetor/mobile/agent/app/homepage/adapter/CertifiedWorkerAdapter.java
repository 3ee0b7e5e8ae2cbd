/*
 * Feeds a RecyclerView with one row per certified worker. onCreateViewHolder inflates each row
 * into a CertifiedWorkderHolder, and onBindViewHolder passes in-range positions to updateViewItem,
 * which copies a WorkerMemberBean's avatar, name, stars, address, years of work and
 * dictionary-resolved type into it. The bean list is the only shared state: binding reads it,
 * while addAll and clear change it and send the matching RecyclerView notifications.
 * setOnRecyclerViewClickListener must be called before any row is tapped, because the row click
 * handler calls the listener with no check.
 */
package com.galdetor.mobile.agent.app.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.Dict.DictManager;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerMemberBean;
import com.galdetor.mobile.agent.app.homepage.holder.CertifiedWorkderHolder;
import com.galdetor.mobile.am.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 认证师傅列表的适配器
 */
public class CertifiedWorkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 是存着 ListBean 的对象 */
    private ArrayList<WorkerMemberBean> certifiedWorkerBeans;

    /** item的点击事件监听 */
    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public CertifiedWorkerAdapter() {
        // Starts with an empty, mutable list so addAll can append straight away.
        this(new ArrayList<WorkerMemberBean>());
    }

    public CertifiedWorkerAdapter(ArrayList<WorkerMemberBean> certifiedWorkerBeans) {
        // The caller's list is kept as the backing list itself, so later edits the caller makes to
        // it change rows without any notify call.
        this.certifiedWorkerBeans = certifiedWorkerBeans;
    }

    public ArrayList<WorkerMemberBean> getOrderListBeans() {
        // Returns the live backing list, so changes made through it bypass the adapter's
        // notifications.
        return certifiedWorkerBeans;
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever ListUtils.isEmpty reports the list empty, and otherwise the list
        // size.
        return ListUtils.isEmpty(certifiedWorkerBeans) ? 0 : certifiedWorkerBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 更新视图项
        if(! ListUtils.isEmpty(certifiedWorkerBeans) && position < getItemCount()) {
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
        // The cast holds because onCreateViewHolder only ever creates CertifiedWorkderHolder
        // instances.
        final CertifiedWorkderHolder holder = (CertifiedWorkderHolder) mHolder;

        final WorkerMemberBean bean = certifiedWorkerBeans.get(position);

        // 加载头像
        HmdUtils.applyCircleImageView(holder.activity_certified_worker_head_icon, bean.getHeadImg());
        // 姓名
        holder.activity_certified_worker_name.setText(bean.getUserName());
        // 星级评价展现
        holder.activity_certified_worker_ratingbar.setAllowEdit(false);
        // The star text is parsed as a float and rounded, so "3.5" shows 4 stars; a null or
        // non-numeric value shows none.
        HmdUtils.applyRatingBar(holder.activity_certified_worker_ratingbar, false, bean.getStar());
        // 地址
        holder.activity_certified_worker_address.setText("地址: " + bean.getAddress());
        // 工龄
        holder.activity_certified_worker_year.setText("工龄： " + bean.getWorkYear() + "年");
        // 师傅类型
        holder.activity_certified_worker_type.setText("[" + DictManager.getInstance(holder.itemView.getContext()).getDicBean(bean.getJobTypeKey()).getValue() + "]");


        // The listener is replaced on each bind, so a recycled row always reports the bean it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, bean);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so releasing it does not also fire the
                // click handler.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_certified_worker_item, parent,
                false);
        return new CertifiedWorkderHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted before it.
        return position;
    }

    public void addAll(Collection<? extends WorkerMemberBean> items) {
        // The old size is where the new rows start: 4 rows plus 3 added notify an insert at
        // position 4 with count 3.
        int positionStart = certifiedWorkerBeans.size();
        certifiedWorkerBeans.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clear() {
        // An already empty list is left alone and no redraw is requested.
        if (!ListUtils.isEmpty(certifiedWorkerBeans)) {
            certifiedWorkerBeans.clear();
            notifyDataSetChanged();
        }
    }

    public interface OnRecyclerViewClickListener {
        void OnItemClick(View v, WorkerMemberBean o);
        void OnItemLongClick(View v, WorkerMemberBean o);
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }
}
