/*
 * Builds a POST to the shared order endpoint under code OR002. It filters by customer and order
 * status type, adds sort and paging values, and parses the reply into a list of
 * WorkerDeliveryInfoBean. It is the only request here that sends orderStatusType. The constructor
 * configures the request but does not queue it.
 */
package com.galdetor.mobile.agent.app.homepage.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerDeliveryInfoBean;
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

public class WorkerDeliveryInfoRequest extends GaldetorBasePostRequest<ArrayList<WorkerDeliveryInfoBean>> {

    public WorkerDeliveryInfoRequest(Listener<BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>>> listener,
                                     String  customerId, String orderStatusType, String orderBy, String pageNo, String page) {
        // The empty first argument fills the cityCode slot seen in ForcedToUpdateRequest.
        super("",
                ConstantsNetInterface.getORDER(),
                setParams(customerId,orderStatusType,orderBy,pageNo,page),
                "OR002",
                listener);
    }

    @Override
    protected ArrayList<WorkerDeliveryInfoBean> parse(String orig_data) throws NetroidError {
        Mlog.log("找工人首页-orig_data=" + orig_data);
        ArrayList<WorkerDeliveryInfoBean> workerDeliveryInfoBeenListTemp = null;
        // StringUtils.isEmpty guards the Gson call, so an empty reply returns null and not an
        // empty list.
        if (!StringUtils.isEmpty(orig_data)) {
            // The TypeToken captures the full generic list type so Gson can build
            // WorkerDeliveryInfoBean elements.
            Type listType = new TypeToken<ArrayList<WorkerDeliveryInfoBean>>() {}.getType();
            workerDeliveryInfoBeenListTemp = (ArrayList<WorkerDeliveryInfoBean>) GsonUtil.jsonToList(orig_data, listType);
        }
                return workerDeliveryInfoBeenListTemp;
    }

    /**
     * All five keys are always present in the map, even when their values are null.
     */
    private static HashMap<String, String> setParams(String customerId, String orderStatusType, String orderBy, String pageNo, String page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("customerId", customerId);
        map.put("orderStatusType", orderStatusType);
        map.put("orderBy", orderBy);
        map.put("pageNo", pageNo);
        map.put("page", page);
        return map;
    }
}
