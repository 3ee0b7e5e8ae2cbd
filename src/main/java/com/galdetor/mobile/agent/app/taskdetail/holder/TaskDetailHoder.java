/*
 * Caches the child views of one worker row, so each view is looked up once per inflated row rather
 * than on every bind. The constructor takes the row's root view and resolves each field by id. The
 * adapter stores the holder as the view's tag and fills the fields in getView.
 */
package com.galdetor.mobile.agent.app.taskdetail.holder;

import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

public class TaskDetailHoder {

	public NetworkImageView activity_task_detail_head_icon;//工人头像
	public TextView activity_task_detail_name;			//姓名 
	public AgentRatingBar activity_task_detail_ratingbar;	//评分
	public TextView activity_task_detail_bidding_cost;  //报价
	public TextView activity_task_detail_description;  	//描述
	public View activity_task_detail_mengban;			//选择工人时蒙板
	/**
	 * Second overlay, which the adapter shows and hides together with the mask.
	 */
	public View activity_task_detail_grey;
	public TextView activity_task_detail_workder_select; //选择工人的按钮
	public TextView activity_task_detail_depend;		//依赖的按钮
	/**
	 * Each id must exist in the passed view with the cast type, or the field is null or the cast
	 * throws.
	 */
	public TaskDetailHoder(View view) {
		activity_task_detail_head_icon = (NetworkImageView) view.findViewById(R.id.activity_task_detail_head_icon);
		activity_task_detail_name = (TextView) view.findViewById(R.id.activity_task_detail_name);
		activity_task_detail_bidding_cost = (TextView) view.findViewById(R.id.activity_task_detail_bidding_cost);
		activity_task_detail_description = (TextView) view.findViewById(R.id.activity_task_detail_description);
		activity_task_detail_ratingbar = (AgentRatingBar) view.findViewById(R.id.activity_task_detail_ratingbar);
		activity_task_detail_workder_select = (TextView) view.findViewById(R.id.activity_task_detail_workder_select);
		activity_task_detail_depend = (TextView) view.findViewById(R.id.activity_task_detail_depend);
		activity_task_detail_grey = view.findViewById(R.id.activity_task_detail_grey);
		activity_task_detail_mengban = view.findViewById(R.id.activity_task_detail_mengban);
	}
}
