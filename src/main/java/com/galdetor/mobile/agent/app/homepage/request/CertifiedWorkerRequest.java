/*
 * Builds a POST for the worker-list endpoint under code R0005, sending job type and paging values,
 * and turns the raw reply into one CertifiedWorkerBean through Gson. The constructor only
 * configures the request; unlike ForcedToUpdateRequest, it does not add itself to a queue.
 */
package com.galdetor.mobile.agent.app.homepage.request;

import com.galdetor.mobile.agent.app.homepage.bean.CertifiedWorkerBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

public class CertifiedWorkerRequest extends GaldetorBasePostRequest<CertifiedWorkerBean> {


    public CertifiedWorkerRequest(Listener<BaseResponseBean<CertifiedWorkerBean>> listener,
                                  String  jobType, String pageNo, String page) {
        // The empty first argument sits in the slot where ForcedToUpdateRequest passes a cityCode.
        super("",
                ConstantsNetInterface.getWorkderList(),
                setParams(jobType,pageNo,page),
                "R0005",
                listener);
    }

    @Override
    protected CertifiedWorkerBean parse(String orig_data) throws NetroidError {
        Mlog.log("已认证工人-orig_data=" + orig_data);
        // The raw string goes straight to Gson with no emptiness check, unlike the list requests
        // in this package.
        return GsonUtil.jsonToBean(orig_data, CertifiedWorkerBean.class);
    }

    /**
     * All three keys are put even when a value is null or empty; nothing is filtered.
     */
    private static HashMap<String, String> setParams(String jobType, String pageNo, String page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("jobType", jobType);
        map.put("pageNo", pageNo);
        map.put("page", page);
        return map;
    }


}
