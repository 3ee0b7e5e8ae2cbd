/*
 * Shows a message dialog with a main line, a secondary line and two buttons whose texts and click
 * handlers come from the caller. showAgentDialog inflates a fresh layout on each call, fills and
 * wires it, then sets the window height from a dimension resource and shows the dialog. A tap-up
 * callback from the gesture image view cancels the dialog.
 */
package com.galdetor.mobile.agent.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.magic.view.GestureImageView;

public class AgentCommonDialog extends Dialog implements GestureImageView.TapupListaner{

	/**
	 * The constructor's context is kept for inflating the layout and reading resources when the
	 * dialog is shown.
	 */
	private Context context;
	public AgentCommonDialog(Context context){
		super(context,R.style.StyleCommonDialogTheme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    /**
     * The code here does not close the dialog after a button click, so the supplied listeners must
     * call dismiss or cancel themselves. Calling this again replaces the content view with a newly
     * inflated one.
     */
    public void showAgentDialog(String msg,String subMsg,String ok,String cancel,View.OnClickListener okClick,View.OnClickListener cancleClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_agent_common_dialog, null);
        TextView activity_common_dialog_msg = (TextView)view.findViewById(R.id.activity_common_dialog_msg);
        TextView activity_common_dialog_sub_msg = (TextView)view.findViewById(R.id.activity_common_dialog_sub_msg);
        TextView activity_common_dialog_ok = (TextView)view.findViewById(R.id.activity_common_dialog_ok);
        TextView activity_common_dialog_cancel = (TextView)view.findViewById(R.id.activity_common_dialog_cancel);
        activity_common_dialog_msg.setText(msg);
        activity_common_dialog_sub_msg.setText(subMsg);
        activity_common_dialog_ok.setText(ok);
        activity_common_dialog_cancel.setText(cancel);
        activity_common_dialog_ok.setOnClickListener(okClick);
        activity_common_dialog_cancel.setOnClickListener(cancleClick);
        
        setContentView(view);
        // The window attributes are changed after setContentView, so the new height applies to the
        // window that already holds this layout.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        context.getResources().getDisplayMetrics();
        // Only the height is overridden; the width keeps whatever StyleCommonDialogTheme and the
        // window default give it.
        lp.height =  getContext().getResources().getDimensionPixelSize(R.dimen.app_agent_dialog_height);
        dialogWindow.setAttributes(lp);
        show();
    }

	/**
	 * cancel() rather than dismiss(), so any cancel listener registered on the dialog also runs.
	 */
	@Override
	public void onTapUp() {
		this.cancel();
	}
}
