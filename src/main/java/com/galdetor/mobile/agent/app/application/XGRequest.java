/*
 * Posts a user id, role, token and device as four form fields with transaction code "TK001" to the
 * URL from getXG_URL. It passes "" as the first base-class argument, where DictionaryRequest
 * passes a city code. The response text is logged and then parsed by GsonUtil into a String.
 */
package com.galdetor.mobile.agent.app.application;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

public class XGRequest extends GaldetorBasePostRequest<String> {

    public XGRequest(Listener<BaseResponseBean<String>> listener,String userId,
                     String userRole,String token,String device) {
        // setParams is static because it must run inside the super call, before the object exists.
        super("", ConstantsNetInterface.getXG_URL(), setParams(userId,userRole,token,device), "TK001", listener);
    }

    @Override
    protected String parse(String orig_data) throws NetroidError {
        Mlog.log("已认证工人-orig_data="+orig_data);
        return GsonUtil.jsonToBean(orig_data, String.class);
    }

    /**
     * HashMap accepts nulls, so a null argument becomes a null field value instead of failing
     * here.
     */
    private static HashMap<String, String> setParams(String userId,String userRole,String token,String device) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("userRole", userRole);
        map.put("token", token);
        map.put("device", device);
        return map;
    }
}
