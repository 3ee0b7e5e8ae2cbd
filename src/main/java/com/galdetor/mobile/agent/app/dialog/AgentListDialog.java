/*
 * Builds list-style dialogs from rows inflated out of one item layout and added to a container,
 * then sizes the window to the sum of the row heights capped by a dimension resource.
 * showPicChooseDialog offers two fixed picture-source rows that report clicks to the passed
 * Activity, which must implement View.OnClickListener. showAgentDialog builds one row per label
 * with a shared listener. A tap-up from the gesture image view cancels the dialog.
 */
package com.galdetor.mobile.agent.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.magic.view.GestureImageView;

public class AgentListDialog extends Dialog implements GestureImageView.TapupListaner{

	private Context context;
	public AgentListDialog(Context context){
		super(context,R.style.StyleListDialogTheme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Two rows, local album first and online photo second; each tag repeats its label text so the
	 * listener can distinguish them.
	 */
	public void showPicChooseDialog(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_agent_big_dialog, null);
		ViewGroup activity_big_dialog_container = (ViewGroup) view
				.findViewById(R.id.activity_big_dialog_container);
		int totalHeight = 0;
		View page;
		TextView label;

		page = inflater.inflate(R.layout.activity_agent_big_item, null);
		label = (TextView) page.findViewById(R.id.activity_big_dialog_label);
		label.setText("本地相册");
		label.setTag("本地相册");
		// The cast throws ClassCastException if the activity does not implement
		// View.OnClickListener.
		label.setOnClickListener((View.OnClickListener) activity);
		
		activity_big_dialog_container.addView(page);
		
		// Measured with no size limit before layout, so getMeasuredHeight gives the row's natural
		// height for the running total.
		page.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		totalHeight += page.getMeasuredHeight();

		page = inflater.inflate(R.layout.activity_agent_big_item, null);
		label = (TextView) page.findViewById(R.id.activity_big_dialog_label);
		// Only the second, last row has its activity_big_dialog_div view removed from layout; the
		// first row keeps it. GONE also drops that view's space from the measurement that follows.
		page.findViewById(R.id.activity_big_dialog_div).setVisibility(View.GONE);
		label.setText("在线拍照");
		label.setTag("在线拍照");
		label.setOnClickListener((View.OnClickListener) activity);
		activity_big_dialog_container.addView(page);
		page
				.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED));
		totalHeight += page.getMeasuredHeight();

		setContentView(view);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The width is the screen width minus twice app_dialog_margin; for example, 720 px and a
		// 24 px margin give 672 px.
		lp.width = activity.getResources().getDisplayMetrics().widthPixels
				- getContext().getResources().getDimensionPixelSize(
						R.dimen.app_dialog_margin) * 2;
		// For example, two 50 px rows give 100, which is used as-is unless the cap resource is
		// smaller.
		lp.height = Math.min(totalHeight, getContext().getResources().getDimensionPixelSize(
				R.dimen.app_agent_big_dialog_height));
		this.setCanceledOnTouchOutside(true);
		dialogWindow.setAttributes(lp);
		show();
	}
	
    /**
     * Rows follow array order with no tags, no divider hiding and no outside-touch setting. An
     * empty array yields a height of min(0, cap) = 0.
     */
    public void showAgentDialog(String[] labelArray,View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_agent_big_dialog, null);
        ViewGroup activity_big_dialog_container = (ViewGroup)view.findViewById(R.id.activity_big_dialog_container);
        int totalHeight = 0;
        for (int i = 0; i < labelArray.length; i++) {
            View page = inflater.inflate(R.layout.activity_agent_big_item, null);
            TextView textView = (TextView)page.findViewById(R.id.activity_big_dialog_label);
            textView.setText(labelArray[i]);
            textView.setOnClickListener(clickListener);
            activity_big_dialog_container.addView(page);
            
            page.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += page.getMeasuredHeight();
        }
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = Math.min(totalHeight, getContext().getResources().getDimensionPixelSize(
                R.dimen.app_agent_big_dialog_height));
        dialogWindow.setAttributes(lp);
        show();
    }

	/**
	 * Cancels instead of dismissing, so any cancel listener runs.
	 */
	@Override
	public void onTapUp() {
		this.cancel();
	}
}
