/*
 * Posts a login name to the dictionary URL with the fixed string D0002 and hands the reply to the
 * listener as unparsed text.
 */
package com.galdetor.mobile.agent.app.usercenter.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;

import java.util.HashMap;

/**
 * 
 * @descreption 修改
 */
public class StoreModifyRequest extends GaldetorBasePostRequest<String>{

	public StoreModifyRequest(String loginName,
									Listener<BaseResponseBean<String>> listener) {
		super("",
				ConstantsNetInterface.getDictUrl(), 
				 setParams(loginName),
				"D0002",
				listener);
	}

	/**
	 * Passes the response through unchanged after logging it, so any JSON decoding is left to the
	 * listener.
	 */
	@Override
	protected String parse(String orig_data) throws NetroidError {
		Mlog.log("UserLoginRequest-店名修改-orig_data=" + orig_data);
		return orig_data;
	}
	
	/**
	 * Static so it can be called inside the super(...) arguments; the map holds only the loginName
	 * key.
	 */
	private static HashMap<String, String> setParams(String loginName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		return params;
	}
}
