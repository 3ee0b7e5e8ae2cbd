/*
 * Builds a POST request to the city endpoint, carrying the given city code and the fixed code
 * CT001, and turns the raw response text into a string-to-string map.
 */
package com.galdetor.mobile.agent.app.location.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.HashMap;

public class CityLocationRequest extends GaldetorBasePostRequest<HashMap<String, String>> {

	public CityLocationRequest(String cityCode, Listener<BaseResponseBean<HashMap<String, String>>> listener) {
		super(cityCode, ConstantsNetInterface.getCITY(), "CT001", listener);
	}

	@Override
	protected HashMap<String, String> parse(String orig_data) throws NetroidError {
		Mlog.log("CityLocationRequest-获取当前送货城市列表-orig_data=" + orig_data);
		HashMap<String, String> map = null;
		// A null or empty body skips parsing, so the result handed on is null rather than an empty
		// map.
		if (!StringUtils.isEmpty(orig_data)) {
			map = (HashMap<String, String>) GsonUtil.jsonToMap(orig_data);
		}
		return map;
	}
}
