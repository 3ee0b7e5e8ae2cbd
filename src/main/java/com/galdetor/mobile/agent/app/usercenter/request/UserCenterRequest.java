/*
 * Requests the personal-center data for one member and job type from the worker login URL, tagged
 * LL006. The parsed UserCenterBean is delivered to the listener through the base POST request
 * class.
 */
package com.galdetor.mobile.agent.app.usercenter.request;

import com.galdetor.mobile.agent.app.usercenter.bean.UserCenterBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

public class UserCenterRequest extends GaldetorBasePostRequest<UserCenterBean>{

	public UserCenterRequest(Listener<BaseResponseBean<UserCenterBean>> listener, String memberId, String jobType) {
				
		super("", ConstantsNetInterface.getWorkerLOGIN(),
				 setParams(memberId, jobType),
				"LL006",
				 listener);
	}

	/**
	 * Logs the raw text, then hands the whole reply to GsonUtil.jsonToBean with UserCenterBean as
	 * the target type, with no check for empty text beforehand.
	 */
	@Override
	protected UserCenterBean parse(String orig_data) throws NetroidError {
		Mlog.log("个人中心-orig_data=" + orig_data);
		return GsonUtil.jsonToBean(orig_data, UserCenterBean.class);
	}
	
	/**
	 * Both values go in as given, including null.
	 */
	private static HashMap<String, String> setParams(String memberId, String jobType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", memberId);
		params.put("jobType", jobType);
		return params;
	}
}
