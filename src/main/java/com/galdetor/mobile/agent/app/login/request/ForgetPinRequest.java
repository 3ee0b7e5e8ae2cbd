/*
 * Builds a POST request that sends a login name, verification code and new password to the
 * endpoint returned by getRegister, passing the code string "R0003" to the superclass, and turns
 * the reply text into a ForgetPinBean for the listener. The constructor builds the form map before
 * the superclass exists, and parse runs later on the raw reply, logging it first.
 */
package com.galdetor.mobile.agent.app.login.request;

import com.galdetor.mobile.agent.app.login.bean.ForgetPinBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.HashMap;

public class ForgetPinRequest extends GaldetorBasePostRequest<ForgetPinBean> {
    public ForgetPinRequest(String loginName, String vcode, String password,
                            Listener<BaseResponseBean<ForgetPinBean>> listener) {
        // setParams is static because it runs inside the super call, before any instance state
        // exists.
        super("", ConstantsNetInterface.getRegister(), setParams(loginName, vcode, password), "R0003", listener);
    }

    @Override
    protected ForgetPinBean parse(String orig_data) throws NetroidError {
        //log
        Mlog.log("UserLoginRequest-忘记密码-orig_data=" + orig_data);
        // An empty reply yields null instead of a parse attempt, so the listener must handle a
        // missing bean.
        if (!StringUtils.isEmpty(orig_data)) {
            return GsonUtil.jsonToBean(orig_data, ForgetPinBean.class);
        }
        return null;
    }

    /**
     * Keys are the field names sent to the server; each argument goes in as given, and HashMap
     * keeps null values.
     */
    private static HashMap<String, String> setParams(String loginName, String vcode, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("vcode", vcode);
        map.put("password", password);
        return map;
    }
}
