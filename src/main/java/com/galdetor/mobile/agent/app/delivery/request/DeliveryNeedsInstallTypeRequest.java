/*
 * Sends a POST request to the address from ConstantsNetInterface.getORDER() under the code
 * "OR008", with one form field "param" that carries the caller's string. It turns the reply body
 * into a list of DeliveryInstallBean objects, which reaches the listener through the base class.
 */
package com.galdetor.mobile.agent.app.delivery.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.agent.app.delivery.bean.DeliveryInstallBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 安装类型工单-查询
 * 
 */
public class DeliveryNeedsInstallTypeRequest extends
		GaldetorBasePostRequest<ArrayList<DeliveryInstallBean>> {

	public DeliveryNeedsInstallTypeRequest(
			String param,Listener<BaseResponseBean<ArrayList<DeliveryInstallBean>>> listener) {
		super("", ConstantsNetInterface.getORDER(), setParams(param),
				"OR008",listener);
	}

	/**
	 * 实现数据基类中的处理数据方法
	 */
	@Override
	protected ArrayList<DeliveryInstallBean> parse(String orig_data) throws NetroidError {
		Mlog.log("安装类型-orig_data="+orig_data);
		// Stays null when the body is null or empty, so the listener can receive a null list
		// rather than an empty one.
		ArrayList<DeliveryInstallBean> list = null;
		if (!StringUtils.isEmpty(orig_data)) {
			// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
			// can build DeliveryInstallBean elements instead of untyped maps.
			Type type = new TypeToken<ArrayList<DeliveryInstallBean>>() {}.getType();
			list = (ArrayList) GsonUtil.jsonToList(orig_data, type);
		}
		return list;
	}

	/**
	 * 将参数作为Map传递
	 */
	private static HashMap<String, String> setParams(String param) {
		// The method is static because it runs inside the constructor's super call, before the
		// instance exists.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("param", param);
		return map;
	}

}
