/*
 * Shows one row per bidding worker and reports which row the user confirmed. Rows are bound in
 * getView through a cached holder, and a parallel selects array, indexed by row position, decides
 * which rows get the mask overlay and are disabled. Tapping a row opens a large dialog listing the
 * bid's colon-separated entries. Tapping the select button asks for confirmation, and on confirm
 * hands the row position to the registered OnDialogConfirmCallback, which does the actual
 * choosing.
 */
package com.galdetor.mobile.agent.app.taskdetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.dialog.AgentCommonDialog;
import com.galdetor.mobile.agent.app.dialog.AgentLargeDialog;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderCompetitiveBean;
import com.galdetor.mobile.agent.app.taskdetail.holder.TaskDetailHoder;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class TaskDetailAdapter extends BaseAdapter {
	private List<OrderCompetitiveBean> taskDetailWorkerInfoBeans = null;
	private OnDialogConfirmCallback onDialogConfirmCallback;
	/**
	 * One flag per row position, where true means that worker is already chosen; it starts all
	 * false and may be replaced by setSelects with an array of any length.
	 */
	private boolean[] selects;
	
	public TaskDetailAdapter(List<OrderCompetitiveBean> taskDetailWorkerInfoBeans) {
		this.taskDetailWorkerInfoBeans = taskDetailWorkerInfoBeans;
		// The list must be non-null because its size is read here, and the array matches the
		// list's length only at construction.
		selects = new boolean[taskDetailWorkerInfoBeans.size()];
		Arrays.fill(selects, false);
	}
	
	/**
	 * 根据数据源的boolean数组selects判断：holder.activity_task_detail_mengban.setVisibility是否可见
	 * 需要对selects中每个元素进行赋值
	 * @param selects
	 */
	public void setSelects(boolean[] selects) {
		this.selects = selects;
		notifyDataSetChanged();
	}
	
	@Override public int getCount() {
		return ListUtils.isEmpty(taskDetailWorkerInfoBeans)?0:taskDetailWorkerInfoBeans.size();
	}
	@Override public Object getItem(int position) {
		return taskDetailWorkerInfoBeans.get(position);
	}
	@Override public long getItemId(int position) {
		return position;
	}
	@Override public View getView(final int position, View convertView, ViewGroup parent) {
		final TaskDetailHoder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// stored as the tag; otherwise the tag stored here is read back.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_task_detail_worker_item, null);
			holder = new TaskDetailHoder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (TaskDetailHoder) convertView.getTag();
		}
		 // The final bean and position are what the click listeners below act on, and each rebind
		 // replaces those listeners with ones for the row's new data.
		 final OrderCompetitiveBean bean = taskDetailWorkerInfoBeans.get(position);
		 holder.activity_task_detail_name.setText(bean.getUserName());
		 holder.activity_task_detail_description.setText(bean.getDescription());
		 // The price is appended as it is, so a total price of 120 shows as ¥120.
		 holder.activity_task_detail_bidding_cost.setText("¥" + bean.getTotalPrice());
		 
		 holder.activity_task_detail_ratingbar.setAllowEdit(false);
		 // The star string is parsed as a float and rounded, e.g. "3.6" becomes level 4; a null or
		 // non-numeric value shows none.
		 HmdUtils.applyRatingBar(holder.activity_task_detail_ratingbar, false, bean.getStar());
		 
		 // The bounds check lets selects be shorter than the data list without reading past its
		 // end.
		 if(selects!=null && position<selects.length){
			 if(selects[position] == true){
				 holder.activity_task_detail_mengban.setVisibility(View.VISIBLE);
				 holder.activity_task_detail_grey.setVisibility(View.VISIBLE);
				 // Disabling the row and its select button keeps the chosen worker from being
				 // picked again; the else branch undoes all of it for a recycled view.
				 convertView.setEnabled(false);
				 holder.activity_task_detail_workder_select.setEnabled(false);
			 }else{
				 holder.activity_task_detail_mengban.setVisibility(View.GONE);
				 holder.activity_task_detail_grey.setVisibility(View.GONE);
				 convertView.setEnabled(true);
				 holder.activity_task_detail_workder_select.setEnabled(true);
			 }
		 }
		 HmdUtils.applyCircleImageView(holder.activity_task_detail_head_icon, bean.getHeadImg());
		 
		 convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AgentLargeDialog agentLargeDialog = new AgentLargeDialog(v.getContext());
				// Without bid content the tap does nothing; otherwise the string is split on
				// colons, so "A:B:C" shows three entries.
				if(!StringUtils.isEmpty(bean.getCompetitiveJson())){
					String[] productType = bean.getCompetitiveJson().split(":");
					agentLargeDialog.showAgentDialog( productType, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							agentLargeDialog.dismiss();
						}
					});
				}
			}
		});
		 holder.activity_task_detail_workder_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is marked selected before confirming, and unmarked again if the user
				// cancels.
				holder.activity_task_detail_workder_select.setSelected(true);
				final AgentCommonDialog agentCommonDialog = new AgentCommonDialog(v.getContext());
				// Confirm closes the dialog and passes this row's position to the callback if one
				// is registered; with no callback, confirming only closes the dialog and the
				// button stays selected.
				agentCommonDialog.showAgentDialog("是否确认选择此人", "选择后仅能看到被选中工人的联系方式", "确定", "再看看 ", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						agentCommonDialog.dismiss();
						if(onDialogConfirmCallback!=null){
							onDialogConfirmCallback.onConfirm(position);
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						agentCommonDialog.dismiss();
						holder.activity_task_detail_workder_select.setSelected(false);
					}
				});
			}
		});
		 
		 holder.activity_task_detail_depend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		 
		return convertView;
	}
	
	/**
	 * The callback is read at click time, so it may be set after the list is already shown.
	 */
	public void setOnDialogConfirmCallback(OnDialogConfirmCallback onDialogConfirmCallback){
		this.onDialogConfirmCallback = onDialogConfirmCallback;
	}
	/**
	 * Receives the adapter position of the worker the user confirmed.
	 */
	public interface OnDialogConfirmCallback{
		void onConfirm(int position);
	}
}
