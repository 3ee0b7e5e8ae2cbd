/*
 * Shows a version-update prompt with a title, a message and confirm and cancel buttons. Confirm
 * downloads the file at the bean's URL into the download directory, swaps the icon and message for
 * a progress bar, and on success dismisses the dialog and passes the file to the installer. Cancel
 * discards any running download, dismisses the dialog and exits the application when the update
 * flag is "1". The back key is swallowed and outside touches are ignored, so only the buttons
 * close the dialog. showUpdateDialog must run first because it assigns the views and the bean that
 * onClick uses.
 */
package com.galdetor.mobile.agent.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.homepage.bean.ForcedToUpdateBean;
import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.toolbox.FileDownloader;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.magic.utils.HmdUtils;

import java.io.File;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener{
    
    private ProgressBar dialog_update_version_progress_bar;
    private RelativeLayout dialog_update_version_rl_msg;
    private  ImageView dialog_update_version_icon;
    private  TextView dialog_update_version_tv_msg;
    private  Button dialog_update_version_btn;
    private  Button dialog_update_version_cancel_btn;
    private TextView dialog_update_version_title;
    /**
     * Set by showUpdateDialog; onClick reads its URL and update flag.
     */
    private ForcedToUpdateBean mBean = null;
    /**
     * Stays null until a download starts; cancel uses it to stop that download. A second confirm
     * replaces it with the new download's controller.
     */
    FileDownloader.DownloadController controller ;

	private Context context;
	public UpdateVersionDialog(Context context){
		super(context,R.style.StyleListDialogTheme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 显示更新对话框
	 * @param bean
	 */
	public void  showUpdateDialog(ForcedToUpdateBean bean){
	    // Every call inflates a new layout and rebinds all view fields, so later progress updates
	    // go to the current layout only.
	    final View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_update_version, null);
	    dialog_update_version_progress_bar = (ProgressBar) v.findViewById(R.id.dialog_update_version_progress_bar);
        dialog_update_version_title = (TextView) v.findViewById(R.id.dialog_update_version_title);
	    dialog_update_version_rl_msg = (RelativeLayout) v.findViewById(R.id.dialog_update_version_rl_msg);
        dialog_update_version_icon = (ImageView) v.findViewById(R.id.dialog_update_version_icon);
	   dialog_update_version_tv_msg = (TextView) v.findViewById(R.id.dialog_update_version_tv_msg);
	   dialog_update_version_btn = (Button) v.findViewById(R.id.dialog_update_version_btn);
	   dialog_update_version_cancel_btn = (Button) v.findViewById(R.id.dialog_update_version_cancel_btn);
	    
       mBean = bean;
      
       dialog_update_version_btn.setOnClickListener(this);
       dialog_update_version_cancel_btn.setOnClickListener(this);
       //进度条初始隐藏
       progressbarHide();
       dialog_update_version_title.setText(mBean.getTitle());
       String  msg = mBean.getMsg();
       // replaceAll takes a regex, so the pipe must be escaped; unescaped, it would match the
       // empty string everywhere. For example, "a|b\r\nc" becomes "a\nb\n\nc", because CR-LF turns
       // into two line breaks.
       msg = msg.replaceAll("\r", "\n");
       msg = msg.replaceAll("\\|", "\n");
       dialog_update_version_tv_msg.setText(msg);
       setContentView(v);
       // Returning true consumes the back key so it cannot dismiss the dialog; every other key
       // returns false and keeps its default handling.
       this.setOnKeyListener(new DialogInterface.OnKeyListener() {
           @Override
           public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
               if (keyCode == KeyEvent.KEYCODE_BACK) {
                   return true;
               } else {
                   return false;
               }
           }
       });
       this.setCanceledOnTouchOutside(false);
       show();
	} 
	
	/**
	 * Resets the bar to 0 each time a download starts and hides the icon and message in its place.
	 */
	private void progressBarShow(){
	    dialog_update_version_progress_bar.setVisibility(View.VISIBLE);
	    dialog_update_version_progress_bar.setProgress(0);
	    dialog_update_version_icon.setVisibility(View.GONE);
	    dialog_update_version_tv_msg.setVisibility(View.GONE);
	    
	}
	
    private void progressbarHide() {
        dialog_update_version_progress_bar.setVisibility(View.GONE);
        dialog_update_version_icon.setVisibility(View.VISIBLE);
        dialog_update_version_tv_msg.setVisibility(View.VISIBLE);
    }
    

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.dialog_update_version_btn:
               // File.getName keeps the text after the last slash, so a URL ending in /files/c.apk
               // is stored as DOWLOAD_PATH/c.apk; any query string stays part of that name.
               String mUrl =  mBean.getUrl();
               File downloadFile = new File(mUrl);
               String storeFilePath = AppConstants.DOWLOAD_PATH + "/" + downloadFile.getName();
               forcedUpdateFileDowload(storeFilePath, mUrl);
                break;
            case R.id.dialog_update_version_cancel_btn:
                // The controller is non-null only after a download has started; discard stops it
                // before the dialog closes.
                if(controller != null){
                    Mlog.log("HomepageFragment-强制更新下载-用户点击了取消下载-controller=" +controller.getStatus());
                    controller.discard();
                }
                dismiss();
                // Only the flag value "1" exits the whole application after dismissing; any other
                // value just closes the dialog.
                if(mBean.getIsupdate().equals("1")){
                    // 强制更新点击取消，直接退出应用
                    HmdAgentApplication.getInstance().exit();
                }
                break;
        }
    }
    
    /**
     * 文件下载
     */
    private void forcedUpdateFileDowload(final String storeFilePath, String url) {
        Mlog.log("版本更新-下载方法-forcedUpdateFileDowload-storeFilePath=" +storeFilePath + ", url=" +url);
        progressBarShow();
         // Keeps the returned controller so the cancel button can discard this download.
         controller = NetroidManager.addFileDownload(storeFilePath, url,
                new Listener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        // 下载成功
                        ToastUtils.show(
                                UpdateVersionDialog.this.context,
                                "下载成功");
                        // Dismisses before starting the install so the dialog is gone when the
                        // installer takes over.
                        UpdateVersionDialog.this.dismiss();
                        HmdUtils.installApk(
                                UpdateVersionDialog.this.context,
                                new File(storeFilePath));
                    }

                    // A failure only shows a toast; the dialog stays open with the progress bar
                    // shown, and confirm can start a new download.
                    @Override
                    public void onError(NetroidError error) {
                        // 下载失败
                        ToastUtils.show(
                                UpdateVersionDialog.this.context,
                                "下载失败");
                    }

                    @Override
                    public void onProgressChange(long fileSize,
                            long downloadedSize) {
                        // Float division avoids integer truncation to 0; for example, 2,500,000 of
                        // 10,000,000 bytes gives 0.25 * 100 = 25.
                        int progress = (int)(downloadedSize*1.0f/fileSize * 100);
                        // The bar field is checked before use because this callback runs later,
                        // outside showUpdateDialog.
                        if(dialog_update_version_progress_bar!=null){
                            dialog_update_version_progress_bar.setProgress(progress);
                        }
                    }
                });

    }
}
