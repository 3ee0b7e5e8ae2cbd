/*
 * Fills three views found in onFinishInflate, so setDetailPageBean may only be called once the
 * layout is inflated. setDetailPageBean sets the description text first. setContent then adds one
 * labelled row with a button per job type, and addPictures adds a thumbnail per image URL. Tapping
 * a thumbnail opens a single, lazily created preview dialog.
 */
package com.galdetor.mobile.agent.app.taskdetail.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.taskdetail.TaskDetailActivity;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderDetailDto;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderImageDto;
import com.galdetor.mobile.agent.app.taskdetail.bean.TaskDetailWorkerInfoBean;
import com.galdetor.mobile.am.commoncomponents.magic.customview.AutoRowViewGroup;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

import java.util.ArrayList;

/**
 * Second tab page: the order's description, its job types as a row of buttons, and thumbnails of
 * the order images.
 */
public class TaskDetailWorkerDetailListPage extends RelativeLayout implements View.OnClickListener {
	private Context mContext;
	private TaskDetailActivity taskDetailActivity;
	private ViewGroup activity_task_detail_tab_info_container;	//装载安装任务详情的容器
	private ViewGroup activity_task_detail_tab_info_pic_container; //安装需求下面的图片容器
	private TextView activity_task_detail_tab_info_label_content;  //发布时填写的需求信息
	private TaskDetailWorkerInfoBean taskDetailWorkerInfoBean; //全局任务详情信息的bean
	/**
	 * Created on the first thumbnail tap and reused by every later tap.
	 */
	private DeliveryNeedsPicSelectDialog deliveryNeedsPicSelectDialog; 	//图片播放时的 大图预览
	
	/**
	 * Collects image URLs across calls and is not cleared in this class.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();	//所有需求图片的url集合
	private String[] productType ={"木门","地板"} ;
	public TaskDetailWorkerDetailListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	public void setupController(TaskDetailActivity taskDetailActivity) {
		this.taskDetailActivity = taskDetailActivity;
	}
	
	/**
	 * The bean's order detail and image list must be non-null, as both are dereferenced without
	 * checks.
	 */
	public void setDetailPageBean(TaskDetailWorkerInfoBean taskDetailWorkerInfoBean){
		this.taskDetailWorkerInfoBean = taskDetailWorkerInfoBean;
		activity_task_detail_tab_info_label_content.setText(taskDetailWorkerInfoBean.getOrderDetailDto().getDescription());
		setContent();
		addPictures();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		activity_task_detail_tab_info_container = (ViewGroup) findViewById(R.id.activity_task_detail_tab_info_container);
		activity_task_detail_tab_info_pic_container = (ViewGroup) findViewById(R.id.activity_task_detail_tab_info_pic_container);
		activity_task_detail_tab_info_label_content = (TextView) findViewById(R.id.activity_task_detail_tab_info_label_content);
	}
	/**
	 * 添加图片到容器中
	 */
	private void addPictures(){
		// URLs are gathered first, then one item view is inflated for each collected URL and added
		// in list order.
		for (OrderImageDto orderImageDto : taskDetailWorkerInfoBean.getOrderImageDtoList()) {
			urlList.add(orderImageDto.getImgUrl());
		}
		//每个图片的url都已经准备好了 接下来需要做的就是生成图片ui控件
		for( final String url :  urlList){
			View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_delivery_needs_pic_item, null);
			NetworkImageView icon = (NetworkImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
			NetroidManager.displayImage(url, icon);
			activity_task_detail_tab_info_pic_container.addView(view);
			// The final loop variable lets each click listener open the image it was built for.
			view.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if(deliveryNeedsPicSelectDialog == null){
						deliveryNeedsPicSelectDialog = new DeliveryNeedsPicSelectDialog(getContext());
					}
					// A dialog that is already showing is closed first, then shown again with the
					// new URL.
					if(deliveryNeedsPicSelectDialog.isShowing()){
						deliveryNeedsPicSelectDialog.dismiss();
					}
					deliveryNeedsPicSelectDialog.setImageUrl(url);
					deliveryNeedsPicSelectDialog.show();
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	/**
	需求详情从jobJson取值填充进集合后需要添加的文字样式	
	*/
	private void setContent(){
		OrderDetailDto orderDetailDto =taskDetailWorkerInfoBean.getOrderDetailDto();
		// jobJson must be non-null, and splitting on colons gives one entry per job type. "A:B"
		// yields two buttons labelled A and B, while an empty jobJson still yields one entry, the
		// empty string, and so one blank button.
		String[] productType = orderDetailDto.getJobJson().split(":") ;
		
		// One header row holds the fixed label and the group of buttons, and it is added to the
		// container only after all buttons are in it.
		View childView = LayoutInflater.from(mContext).inflate(R.layout.activity_task_detail_type_item,null);
		TextView activity_task_detail_type_label = (TextView)childView.findViewById(R.id.activity_task_detail_type_label);
		activity_task_detail_type_label.setText("安装任务详情:");
		AutoRowViewGroup activity_task_detail_type_rowgroup = (AutoRowViewGroup)childView.findViewById(R.id.activity_task_detail_type_rowgroup);
		for (int i = 0; i < productType.length; i++) {
			
			View parent = LayoutInflater.from(mContext).inflate(R.layout.sub_tab_item, null);
			RadioButton radioButton = (RadioButton) parent.findViewById(R.id.sub_radio_bt);
			String role = productType[i];
			radioButton.setText(role);
			// Each button carries its job type both as its text and as its tag, and reports clicks
			// to this page's onClick.
			radioButton.setTag(role);
			radioButton.setOnClickListener(this);
			// Inserting at index i keeps the buttons in the same order as the split string.
			activity_task_detail_type_rowgroup.addView(parent,i);
		}
		activity_task_detail_tab_info_container.addView(childView);
	}
	
}
