/*
 * Static UI helpers: they launch FrameSecondLevelActivity to host a named BaseFragment, either
 * plainly or for a result, and build a loading dialog and a two-button confirmation dialog. They
 * also choose an image file name sized to the screen width and hide the soft keyboard. Both launch
 * methods fill the same three extras, so a change to those keys must be made in both.
 */
package com.galdetor.mobile.agent.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.galdetor.mobile.agent.app.base.FrameSecondLevelActivity;
import com.galdetor.mobile.agent.app.base.LoadingDialog;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;

public class FrameUtils {
	
	/**
	 * 打开新Activity
	 * @param context
	 * @param toOpenFragmentClass Fragment用于所需要打开的Activity
	 * @param bundleForFragment Fragment间接传递对象，若无传递对象设置为null
	 */
	public static void openFrameSecondLevelActivity(Context context,Class<? extends BaseFragment> toOpenFragmentClass,Bundle bundleForFragment){
		Intent openFrameSecondLevelActivityIntent = new Intent();
		
		Bundle bundleToOpenActivity = new Bundle();
		// The host receives the fragment by class name, not by instance. fragmentName is the fully
		// qualified name, fragmentTAG the simple name, and fragmentBundle the caller's arguments,
		// which may be null.
		bundleToOpenActivity.putString("fragmentName", toOpenFragmentClass.getName());
		bundleToOpenActivity.putString("fragmentTAG", toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle("fragmentBundle", bundleForFragment);
		
		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		openFrameSecondLevelActivityIntent.setClass(context, FrameSecondLevelActivity.class);
		
		context.startActivity(openFrameSecondLevelActivityIntent);
	}

	/**
	 * 打开新Activity
	 * @param context
	 * @param toOpenFragmentClass Fragment用于所需要打开的Activity
	 * @param bundleForFragment Fragment间接传递对象，若无传递对象设置为null
	 * @param requestCode
	 */
	public static void openFrameSecondLevelActivityForResult(Fragment context, Class<? extends BaseFragment> toOpenFragmentClass, Bundle bundleForFragment, int requestCode){
		Intent openFrameSecondLevelActivityIntent = new Intent();

		Bundle bundleToOpenActivity = new Bundle();
		bundleToOpenActivity.putString("fragmentName", toOpenFragmentClass.getName());
		bundleToOpenActivity.putString("fragmentTAG", toOpenFragmentClass.getSimpleName());
		bundleToOpenActivity.putBundle("fragmentBundle", bundleForFragment);

		openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
		// getActivity() supplies the context for the component, so the fragment must be attached
		// when this is called.
		openFrameSecondLevelActivityIntent.setClass(context.getActivity(), FrameSecondLevelActivity.class);

		// Started from the fragment rather than its activity, so the result is delivered back to
		// this fragment's onActivityResult with requestCode.
		context.startActivityForResult(openFrameSecondLevelActivityIntent,requestCode);
	}
	/**
	 * 创建进度对话框
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context,String msg) {
		return new LoadingDialog(context, msg);
	}
	
	/**
	 * 创建确认取消提示框
	 * @param context
	 * @param msg
	 * @param positiveBtnMsg
	 * @param negativeBtnMsg
	 * @param okClickListener
	 * @param cancleClickListener
	 * @return
	 */
	public static Dialog createAlertDialog(Context context, String msg,String positiveBtnMsg, String negativeBtnMsg,  DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancleClickListener) {  
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside touches do not dismiss it; the user has to
        // press one of the two buttons.
        builder.setMessage(msg)  
               .setCancelable(false)
               .setPositiveButton(positiveBtnMsg, okClickListener)
               .setNegativeButton(negativeBtnMsg, cancleClickListener);
        return builder.create();
    } 
	
	/**
	 * 根据屏幕分辨率获取列表用的小图名称
	 * @param context
	 * @param picName
	 * @return
	 */
	public static String getPictrueByScreenForList(Activity context, String picName) {
		String pictureName = null;
		// Null or empty input skips all work and returns null.
		if(picName != null && !"".equals(picName)){
			// 分辨率
			DisplayMetrics metric = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			String sufStr = "_270x270";
			// Buckets by width in pixels, checked from the smallest. For example, 720 picks
			// _180x180, and any width above 1080 matches no branch and keeps the _270x270 default.
			if(width <= 320){
				sufStr = "_90x90";
			}else if(width <= 480){
				sufStr = "_135x135";
			}else if(width <= 720){
				sufStr = "_180x180";
			}else if(width <= 1080){
				sufStr = "_270x270";
			}
			
			// Splits at the last dot, so a name with several dots keeps all but the final
			// extension in the prefix: a.b.jpg on a 480-wide screen becomes a.b_135x135.jpg.
			int lastIndexOf = picName.lastIndexOf(".");
			String subPre = picName.substring(0, lastIndexOf);;
			String subSuf = picName.substring(lastIndexOf,picName.length());
			
			pictureName = subPre + sufStr + subSuf;
		}
		return pictureName;
	}

	/**
	 * 根据屏幕分辨率获取对应大小的图片名称
	 * @param context
	 * @param picName
	 * @return
	 */
	public static String getPictrueByScreen(Activity context, String picName) {
		String pictureName = null;
		if(picName != null && !"".equals(picName)){
			// 分辨率
			DisplayMetrics metric = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			String sufStr = "_1080x1080";

			// Uses the same width buckets as the list variant, but the suffix equals the bucket
			// edge: 480 picks _480x480, and widths above 1080 stay at _1080x1080.
			if(width <= 320){
				sufStr = "_320x320";
			}else if(width <= 480){
				sufStr = "_480x480";
			}else if(width <= 720){
				sufStr = "_720x720";
			}else if(width <= 1080){
				sufStr = "_1080x1080";
			}

			// Inserts the suffix before the extension; for example, photo.png on a 320-wide screen
			// becomes photo_320x320.png.
			int lastIndexOf = picName.lastIndexOf(".");
			String subPre = picName.substring(0, lastIndexOf);;
			String subSuf = picName.substring(lastIndexOf,picName.length());

			pictureName = subPre + sufStr + subSuf;
		}
		return pictureName;
	}
	/**
	 *隐藏输入法
	 * @param context
	 */
	public static void hideKeyboardForCurrentFocus(Activity context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only a focused view supplies a window token. With none focused the call is skipped.
		if(context.getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),0);
		}
	}
}
