/*
 * Builds a POST to the order endpoint under code OR009, sending customer id, sort order and paging
 * values, and parses the reply into a list of ValuatedWorkerBean. WorkerEvaluateRequest sends the
 * same endpoint, code and keys but reads the reply as WorkerEvaluateListBean items. The
 * constructor does not queue the request.
 */
package com.galdetor.mobile.agent.app.homepage.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.agent.app.homepage.bean.ValuatedWorkerBean;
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

public class ValuatedWorkerRequest extends GaldetorBasePostRequest<ArrayList<ValuatedWorkerBean>> {


    public ValuatedWorkerRequest(Listener<BaseResponseBean<ArrayList<ValuatedWorkerBean>>> listener,
                                 String customerId, String orderBy, String pageNo, String page) {
        super("",
                ConstantsNetInterface.getORDER(),
                setParams(customerId,orderBy,pageNo,page),
                "OR009",
                listener);
    }

    @Override
    protected ArrayList<ValuatedWorkerBean> parse(String orig_data) throws NetroidError {
        Mlog.log("已评价-orig_data=" + orig_data);
        ArrayList<ValuatedWorkerBean> valuatedBeanListTemp = null;
        // An empty or null body skips Gson and leaves the result null rather than an empty list.
        if (!StringUtils.isEmpty(orig_data)) {
            // The anonymous TypeToken subclass keeps the element type
            // ArrayList<ValuatedWorkerBean>, which a plain class literal would lose to erasure.
            Type listType = new TypeToken<ArrayList<ValuatedWorkerBean>>() {}.getType();
            valuatedBeanListTemp = (ArrayList<ValuatedWorkerBean>) GsonUtil.jsonToList(orig_data, listType);
        }
        return valuatedBeanListTemp;
    }

    /**
     * Every key is put even when its value is null or empty; nothing is filtered.
     */
    private static HashMap<String, String> setParams(String customerId, String orderBy, String pageNo, String page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("customerId", customerId);
        map.put("orderBy", orderBy);
        map.put("pageNo", pageNo);
        map.put("page", page);
        return map;
    }
}
