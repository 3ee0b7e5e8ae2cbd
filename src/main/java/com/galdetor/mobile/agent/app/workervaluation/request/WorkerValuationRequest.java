/*
 * Fetches evaluation data for one worker. It posts the worker id to the order endpoint under the
 * code "OR006" through the shared base post request. parse turns the returned JSON into a
 * WorkerValuationCurBean for the listener.
 */
package com.galdetor.mobile.agent.app.workervaluation.request;

import com.galdetor.mobile.agent.app.workervaluation.bean.WorkerValuationCurBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

public class WorkerValuationRequest extends GaldetorBasePostRequest<WorkerValuationCurBean> {

    public WorkerValuationRequest(Listener<BaseResponseBean<WorkerValuationCurBean>> listener, String workerId) {
        // setParams is static because it is evaluated inside the super(...) argument list, before
        // the instance exists.
        super("", ConstantsNetInterface.getORDER(), setParams(workerId), "OR006", listener);
    }

    @Override
    protected WorkerValuationCurBean parse(String orig_data) throws NetroidError {
        Mlog.log("评价工人结束订单-orig_data="+orig_data);
        // Gson maps matching JSON keys onto the bean's fields; keys without a matching field are
        // ignored.
        return GsonUtil.jsonToBean(orig_data, WorkerValuationCurBean.class);
    }


    private static HashMap<String, String> setParams(String workerId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("workerId", workerId);
        return params;
    }
}
