/*
 * Builds the POST request that picks a worker for an order and maps the server's reply into a
 * TaskWorkerChooserBean. The constructor gathers order ID, worker ID, competitive ID and total
 * price into one parameter map. It passes that map, the order endpoint and the interface code to
 * the base request. The base request later calls parse() with the raw reply text.
 */
package com.galdetor.mobile.agent.app.taskdetail.request;

import com.galdetor.mobile.agent.app.taskdetail.bean.TaskWorkerChooserBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

public class TaskWorkerChooserRequest  extends GaldetorBasePostRequest<TaskWorkerChooserBean> {
    /**
     * 构造方法
     * @param orderHsId 订单ID
     * @param workerId 工人ID
     * @param competitiveId 工人竞争ID
     * @param totalPrice 总金额
     */
    public TaskWorkerChooserRequest(Listener<BaseResponseBean<TaskWorkerChooserBean>> listener,
                                    String orderHsId, String workerId, String competitiveId, String totalPrice) {
        // Same endpoint as TaskDetailRequest, but the code "OR004" selects the choose-worker call;
        // setParams is static so it can run inside super(...).
        super("", ConstantsNetInterface.getORDER(), setParams(orderHsId, workerId, competitiveId, totalPrice),"OR004", listener);
    }

    @Override
    protected TaskWorkerChooserBean parse(String orig_data) throws NetroidError {
        // Logging the raw text first keeps the reply visible even when parsing fails.
        Mlog.log("选择工人-orig_data="+ orig_data);
        return GsonUtil.jsonToBean(orig_data, TaskWorkerChooserBean.class);
    }

    /**
     * 设置请求参数
     *
     * @param orderHsId 订单ID
     * @param workerId 工人ID
     * @param competitiveId 抢单详情ID
     * @param totalPrice 总价
     */
    private static HashMap<String, String> setParams(String orderHsId, String workerId, String competitiveId, String totalPrice) {
        // All four values go in as strings, so totalPrice reaches the server exactly as the caller
        // formatted it; the map keys are the parameter names on the wire.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderHsId", orderHsId);
        map.put("workerId", workerId);
        map.put("competitiveId",competitiveId);
        map.put("totalPrice",totalPrice);

        return map;
    }
}
