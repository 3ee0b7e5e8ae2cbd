/*
 * Builds the POST request that asks the order service for one task's details, keyed by its order
 * ID, and turns the reply into a TaskDetailWorkerInfoBean. The constructor packs the ID into a
 * parameter map and hands it with the endpoint and interface code to the base request. The base
 * request calls parse() with the raw reply text.
 */
package com.galdetor.mobile.agent.app.taskdetail.request;

import com.galdetor.mobile.agent.app.taskdetail.bean.TaskDetailWorkerInfoBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

public class TaskDetailRequest extends GaldetorBasePostRequest<TaskDetailWorkerInfoBean> {

    /**
     * 构造方法
     * @param orderHsId 订单ID
     */
    public TaskDetailRequest(Listener<BaseResponseBean<TaskDetailWorkerInfoBean>> listener, String orderHsId) {
        // setParams must be static because it runs inside the super(...) call, before the object
        // exists; "OR003" tells this call apart from the other calls on the same order endpoint.
        super("", ConstantsNetInterface.getORDER(), setParams(orderHsId),"OR003", listener);
    }

    @Override
    protected TaskDetailWorkerInfoBean parse(String orig_data) throws NetroidError {
        // The raw reply is logged before mapping, so the log still holds it if Gson mapping
        // throws.
        Mlog.log("任务详情-orig_data="+ orig_data);
        return GsonUtil.jsonToBean(orig_data, TaskDetailWorkerInfoBean.class);
    }

    /**
     * 设置请求参数
     *
     * @param orderHsId 订单ID
     */
    private static HashMap<String, String> setParams(String orderHsId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A null orderHsId is still stored, since HashMap accepts null values.
        map.put("orderHsId", orderHsId);
        return map;
    }
}
