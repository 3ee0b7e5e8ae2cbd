/*
 * Drives the worker-choosing flow for one order. The constructor builds both response listeners,
 * and onFinishInflate finds the list and a loading dialog. setupController stores the activity and
 * sends the detail request for its hsid, so the layout should be inflated before it runs. The
 * detail response builds the adapter, marks the already chosen worker, passes the data to the
 * activity and wires the confirm callback. Confirming sends the choose request, and its success
 * shows a toast and finishes the activity.
 */
package com.galdetor.mobile.agent.app.taskdetail.pageview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.taskdetail.TaskDetailActivity;
import com.galdetor.mobile.agent.app.taskdetail.adapter.TaskDetailAdapter;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderCompetitiveBean;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderDetailDto;
import com.galdetor.mobile.agent.app.taskdetail.bean.TaskDetailWorkerInfoBean;
import com.galdetor.mobile.agent.app.taskdetail.bean.TaskWorkerChooserBean;
import com.galdetor.mobile.agent.app.taskdetail.request.TaskDetailRequest;
import com.galdetor.mobile.agent.app.taskdetail.request.TaskWorkerChooserRequest;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;

import java.util.ArrayList;
import java.util.List;

/**
 * First tab page: loads the task detail, lists the bidding workers and sends the chosen worker to
 * the server.
 */
public class TaskDetailWorkerListPage extends FrameLayout {
	private TaskDetailActivity taskDetailActivity;
	private ListView mTaskList;	//显示工人列表
	private TaskDetailAdapter taskDetailAdapater;
	private TaskDetailRequest taskDetailRequest;
	private TaskWorkerChooserRequest taskWorkerChooserRequest;
	/**
	 * Created in the constructor, so both exist before setupController sends the first request.
	 */
	protected ResponseListener<BaseResponseBean<TaskDetailWorkerInfoBean>> taskDetailWorkerListener;
	protected ResponseListener<BaseResponseBean<TaskWorkerChooserBean>> baseResponseBeanResponseListener;
	protected TaskDetailWorkerInfoBean taskDetailWorkerInfoBean = null;
	//选择工人过程联网时的 loading效果
	private Dialog uploadImageDialog;
	private int currentPos = -1;
	/**
	 * orderCompetitiveBean 当前选择的工人
	 * orderCompetitiveBeans 所有工人的集合 用这个集合去遍历
	 */
	private OrderCompetitiveBean orderCompetitiveBean;
	/**
	 * Starts empty and is replaced by the response's bid list on each detail response.
	 */
	private List<OrderCompetitiveBean> orderCompetitiveBeans =  new ArrayList<OrderCompetitiveBean>();
	private TaskWorkerChooserBean taskWorkerChooserBean;
	public TaskDetailWorkerListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOrderListListener();
		initWorkerChooseListener();
	}
	public void setupController(TaskDetailActivity taskDetailActivity) {
		this.taskDetailActivity = taskDetailActivity;
		// The request goes out at once, and its response uses the list view and dialog set in
		// onFinishInflate.
		requestTaskDetailRequest(taskDetailActivity.getHsid());
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTaskList = (ListView) findViewById(R.id.activity_task_detail_tab_list);
		uploadImageDialog = FrameUtils.createLoadingDialog(getContext(), "选择中...");
	}
	protected void requestTaskWorkerChooseRequest(String orderHsId,String workerId,String competitiveId,String totalPrice) {
		// The response is delivered to the listener built in initWorkerChooseListener.
		taskWorkerChooserRequest = new TaskWorkerChooserRequest(baseResponseBeanResponseListener, orderHsId, workerId,competitiveId,totalPrice);
		taskWorkerChooserRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(taskWorkerChooserRequest);
	};
	protected void initWorkerChooseListener() {
		baseResponseBeanResponseListener = new ResponseListener<BaseResponseBean<TaskWorkerChooserBean>>(getContext()) {
			@Override
			public void onSuccess(BaseResponseBean<TaskWorkerChooserBean> response) {
				if (response != null) {
					// Only a null response is rejected here; the data itself is not checked before
					// the success toast.
					taskWorkerChooserBean = response.getData();
					//选择后跳转到上一页面
				taskDetailActivity.showToast("选择工人成功");
					// On success the activity closes and the previous screen is shown; a null
					// response leaves the page open, and onFinish closes the loading dialog.
					taskDetailActivity.finish();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Unlike the detail listener, this dismiss does not check isShowing first.
				uploadImageDialog.dismiss();
			}
			@Override
			public void onError(NetroidError error) {
				super.onError(error);
				taskDetailActivity.showToast("选择工人失败");
			}
		};
	}
	
	protected void requestTaskDetailRequest(String orderHsId) {
		taskDetailRequest = new TaskDetailRequest(taskDetailWorkerListener, orderHsId);
		taskDetailRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(taskDetailRequest);
	};
	protected void initOrderListListener() {
		taskDetailWorkerListener = new ResponseListener<BaseResponseBean<TaskDetailWorkerInfoBean>>(getContext()) {
			@Override
			public void onSuccess(BaseResponseBean<TaskDetailWorkerInfoBean> response) {
				if (response != null) {
					// The response data, its order detail and its bid list must be non-null, as
					// each is used without checks.
					taskDetailWorkerInfoBean = response.getData();
					
					taskDetailActivity.setOrderDetailDto(taskDetailWorkerInfoBean.getOrderDetailDto());
					// The adapter gets the same list that onConfirm indexes later, so a row
					// position maps directly to a bid.
					taskDetailAdapater = new TaskDetailAdapter(taskDetailWorkerInfoBean.getOrderCompetitiveDtoList());
					
					//--------------------------------选中效果的数组展示-----------------------
					boolean isWorkerSelect = false;
					orderCompetitiveBeans = taskDetailWorkerInfoBean.getOrderCompetitiveDtoList();
					// At most one row is marked: the first bid whose worker id equals the order's
					// worker id. For example, bids from workers 7, 9 and 12 on an order assigned
					// to 9 give [false, true, false], and bid 9's login name is reported to the
					// activity. With no match all flags stay false and setSelectWorker is not
					// called. Each bid's worker id must be non-null.
					boolean[] selects = new boolean[orderCompetitiveBeans.size()];
					for (int i = 0; i < orderCompetitiveBeans.size(); i++) {
						if(orderCompetitiveBeans.get(i).getWorkerId().equals(
										taskDetailWorkerInfoBean.getOrderDetailDto().getWorkerId())){
							isWorkerSelect = true ;
							selects[i] = true;
							taskDetailActivity.setSelectWorker(isWorkerSelect,orderCompetitiveBeans.get(i).getLoginName());
							break;
						}
					}
					//得到holder的boolean数组 并赋值
					taskDetailAdapater.setSelects(selects);
					//--------------------------------选中效果的展示完成-----------------------					
					
					taskDetailAdapater.setOnDialogConfirmCallback(new TaskDetailAdapter.OnDialogConfirmCallback() {
						@Override public void onConfirm(int position) {
							// The isShowing check keeps a repeated confirm from showing the dialog
							// a second time.
							if (!uploadImageDialog.isShowing()) {
								uploadImageDialog.show();
							}
							currentPos = position;
							OrderDetailDto orderDetailDto= taskDetailWorkerInfoBean.getOrderDetailDto();							
							orderCompetitiveBean = taskDetailWorkerInfoBean.getOrderCompetitiveDtoList().get(position);
							// The choose request carries the order's hsid, the worker's id, the
							// bid's own hsid as the competitive id and the bid's total price.
							requestTaskWorkerChooseRequest(orderDetailDto.getHsid(),orderCompetitiveBean.getWorkerId(),orderCompetitiveBean.getHsid(), orderCompetitiveBean.getTotalPrice());
						}
					});
					// The adapter is attached only after the selects and the callback are in
					// place, so the first rows drawn already show the mask.
					mTaskList.setAdapter(taskDetailAdapater);
					//部分数据属性找到对应位置补齐
					taskDetailActivity.fillUserContent(taskDetailWorkerInfoBean);
					//给第一个选项页的“需求详情”部分控制数据来源				
					taskDetailActivity.setDetailPageBean(taskDetailWorkerInfoBean);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// The loading dialog is shared with the choose request, whose own onFinish also
				// closes it.
				if (uploadImageDialog.isShowing()) {
					uploadImageDialog.dismiss();
				}
			}
			@Override
			public void onError(NetroidError error) {
				super.onError(error);
			}
		};
	}
}
