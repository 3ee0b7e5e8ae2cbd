/*
 * Submits edited store and profile details as a POST through the shared base request class and
 * parses the reply into a UserLoginBean. The nine constructor arguments become form fields via
 * setParams, and the result reaches the listener wrapped in BaseResponseBean.
 */
package com.galdetor.mobile.agent.app.usercenter.request;

import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.HashMap;

/**
 * 
 * @descreption 修改
 */
public class StoreModifyCommitRequest extends GaldetorBasePostRequest<UserLoginBean>{

	public StoreModifyCommitRequest(String memberId, String loginName, String province, String city, String zone,
									String userName, String companyName, String companyType,String address,
									Listener<BaseResponseBean<UserLoginBean>> listener) {
		// Targets the login URL with the fixed string LL004 as the fourth base argument; the first
		// argument is an empty string.
		super("", ConstantsNetInterface.getLOGIN(), setParams(memberId ,loginName, province,
				 city,  zone,  userName,  companyName,  companyType,  address),
				"LL004",
				listener);
	}

	/**
	 * Returns null for an empty reply instead of parsing it. Otherwise the text is logged and then
	 * mapped whole onto UserLoginBean.
	 */
	@Override
	protected UserLoginBean parse(String orig_data) throws NetroidError {
		Mlog.log("StoreModifyCommitRequest-店名修改提交-orig_data=" + orig_data);
		UserLoginBean modify = null;
		if(!StringUtils.isEmpty(orig_data)){
			modify = GsonUtil.jsonToBean(orig_data, UserLoginBean.class);
		}
		return modify;
	}
	
	/**
	 * Static because it runs inside the super(...) argument list, before the instance exists. Null
	 * arguments are stored as null values, since HashMap permits them.
	 */
	private static HashMap<String, String> setParams(String memberId,String loginName, String province, String city,
													 String zone, String userName, String companyName, String companyType,
													 String address) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId",memberId);
		params.put("loginName", loginName);
		params.put("userName", userName);
		params.put("companyName", companyName);
		params.put("companyType", companyType);
		params.put("address", address);
		params.put("province", province);
		params.put("city", city);
		params.put("zone", zone);
		return params;
	}
}
