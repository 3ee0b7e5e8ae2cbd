/*
 * Base listener that handles network errors in one place: onError turns a NetroidError into a
 * login redirect or a toast, using the context given at construction.
 */
package com.galdetor.mobile.agent.app.utils;

import android.content.Context;

import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;

import java.net.SocketException;

/**
 * 对Listener的onError进行错误码统一处理；
 * 
 *
 * @param <T>
 */
public abstract class ResponseListener<T> extends Listener<T> {
	private Context mContext;

	public ResponseListener(Context context) {
		this.mContext = context;
	}


	@Override
	public void onError(NetroidError error) {
		Mlog.log("ResponseListener-onError="+error);
		if(error != null){
			// A non-empty return code means the server answered. Code 0000004 redirects to login;
			// any other code shows the server's message if one is present, and otherwise nothing.
			if(StringUtils.isEmpty(error.getReturnCode())==false){//服务器返回错误码
				if(error.getReturnCode().equals("0000004")){
					Mlog.log("ResponseListener-onError-后台返回请先登录-error="+error);
					//先登录
					HmdAgentApplication.gotoLogin(mContext,null);
				}else if(StringUtils.isEmpty(error.getReturnMsg())==false){
					ToastUtils.show(mContext, error.getReturnMsg());
				}

			}else{
				// With no return code, a socket-level cause adds a network toast; the generic
				// retry toast below is shown in every no-code case.
				if(error.getReason() instanceof SocketException){
					ToastUtils.show(mContext, "网络异常，请检查网络 0x0004");
				}

				ToastUtils.show(mContext, "操作失败，请重试！ 0x0002");
			}

		}else{
			ToastUtils.show(mContext, "服务器离家出走了，请稍后再试！ 0x0003");
		}
	}

}
