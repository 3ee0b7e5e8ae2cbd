/*
 * Posts a data-dictionary request with transaction code "D0001" to the dictionary URL. The
 * caller's string goes in as the single form field "param". The response text is logged and then
 * parsed with Gson into a table from key to DicBean.
 */
package com.galdetor.mobile.agent.app.application.Dict;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.agent.app.application.Dict.bean.DicBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 获取数据字典
 */
public class DictionaryRequest extends GaldetorBasePostRequest<Hashtable<String, DicBean>> {

    private static final String TAG = "DictionaryRequest";

    public DictionaryRequest(String cityCode, String param, Listener<BaseResponseBean<Hashtable<String, DicBean>>> listener) {
        // setParams is static because it runs inside the super call, before this object's fields
        // exist.
        super(cityCode, ConstantsNetInterface.getDictUrl(), setParams(param), "D0001", listener);
        Mlog.log("数据字典请求url:" + ConstantsNetInterface.getDictUrl() + ", transcode:D0001");
    }

    @Override
    protected Hashtable<String, DicBean> parse(String content) throws NetroidError {
        Mlog.log(TAG, "获取数据字典-请求返回值-content:" + content);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build DicBean
        // values rather than untyped maps.
        Type type = new TypeToken<Hashtable<String, DicBean>>() {
        }.getType();
        return GsonUtil.jsonToMap(content, type);
    }

    //组装求情参数
    private static HashMap<String, String> setParams(String param) {
        // Holds only one entry, so the whole request body is the "param" value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("param", param);
        return map;
    }
}
