/*
 * Sends a POST request to the address from ConstantsNetInterface.getORDER() under the code
 * "OR005", with the professional type as its only form field. It parses the reply into a Hashtable
 * that maps each string key to a list of DeliveryTabBean, and the base class delivers that table
 * to the listener.
 */
package com.galdetor.mobile.agent.app.delivery.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.agent.app.delivery.bean.DeliveryTabBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * @Description  Tab 安装类别
 * 
 */
public class DeliveryNeedsTabTypesRequest extends GaldetorBasePostRequest<Hashtable<String, ArrayList<DeliveryTabBean>>> {
	
	private static final String TAG = "DeliveryNeedsTabTypesRequest";
	
	public DeliveryNeedsTabTypesRequest(String professionalType,Listener<BaseResponseBean<Hashtable<String, ArrayList<DeliveryTabBean>>>> listener) {
		super("", ConstantsNetInterface.getORDER(), setParams(professionalType),
				"OR005", listener);
	}

	/**
	 * 实现数据基类中的处理数据方法
	 */
	@Override
	protected Hashtable<String, ArrayList<DeliveryTabBean>> parse(String content) throws NetroidError {
		
		// Logs the raw body under TAG before parsing, so the logged text is exactly what Gson
		// receives.
		Mlog.log(TAG,"Tab 安装类型-请求返回值-content:" + content);

		// The anonymous TypeToken subclass keeps both generic levels, the map and its list values,
		// so each value becomes an ArrayList of DeliveryTabBean.
		Type type = new TypeToken<Hashtable<String, ArrayList<DeliveryTabBean>>>() {
		}.getType();
		
		// No empty-body check runs here, unlike the install-type request; the content goes to
		// GsonUtil.jsonToMap unchanged.
		return GsonUtil.jsonToMap(content, type);
	}

	/**
	 * The method is static so the constructor can call it inside super(); the map holds the single
	 * key "professionalType".
	 */
	private static HashMap<String, String> setParams(String professionalType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("professionalType", professionalType);
		return map;
	}

}
