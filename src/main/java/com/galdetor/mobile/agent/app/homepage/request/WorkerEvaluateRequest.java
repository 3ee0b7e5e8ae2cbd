/*
 * Builds a POST to the order endpoint under code OR009, sending customer id, sort order and paging
 * values, and parses the reply into a list of WorkerEvaluateListBean. Its endpoint, code and
 * parameter keys match ValuatedWorkerRequest, so the two differ only in the bean type the reply is
 * read into. The constructor configures the request and does not queue it.
 */
package com.galdetor.mobile.agent.app.homepage.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerEvaluateListBean;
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

public class WorkerEvaluateRequest extends GaldetorBasePostRequest<ArrayList<WorkerEvaluateListBean>> {


    public WorkerEvaluateRequest(Listener<BaseResponseBean<ArrayList<WorkerEvaluateListBean>>> listener,
                                 String customerId, String orderBy, String pageNo, String page) {
        // As in the other list requests, the leading empty string occupies the cityCode position.
        super("",
                ConstantsNetInterface.getORDER(),
                setParams(customerId,orderBy,pageNo,page),
                "OR009",
                listener);
    }

    @Override
    protected ArrayList<WorkerEvaluateListBean> parse(String orig_data) throws NetroidError {
        Mlog.log("客户评价-orig_data=" + orig_data);
        ArrayList<WorkerEvaluateListBean> evaluateListBeenTemp = null;
        // A null or empty body leaves the result null; otherwise Gson reads it as a JSON array,
        // using the TypeToken's generic type.
        if (!StringUtils.isEmpty(orig_data)) {
            Type listType = new TypeToken<ArrayList<WorkerEvaluateListBean>>() {}.getType();
            evaluateListBeenTemp = (ArrayList<WorkerEvaluateListBean>) GsonUtil.jsonToList(orig_data, listType);
        }

        return evaluateListBeenTemp;
    }
    /**
     * Keys are put unconditionally, so null arguments appear in the map as null values.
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
