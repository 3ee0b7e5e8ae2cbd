/*
 * Sends only a login name to the getRegister endpoint with the code string "R0001" and maps the
 * reply into a RegisterMessageBean. The static setParams builds the one-entry body before the
 * superclass runs, and parse is called later with the raw reply text, which it logs before
 * converting.
 */
package com.galdetor.mobile.agent.app.login.request;

import com.galdetor.mobile.agent.app.login.bean.RegisterMessageBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.HashMap;

public class RegisterMessageConfirmRequest extends GaldetorBasePostRequest<RegisterMessageBean> {

    public RegisterMessageConfirmRequest(String loginName,
                                         Listener<BaseResponseBean<RegisterMessageBean>> listener) {
        // Same endpoint as the other register-side requests; the code string passed here is what
        // differs per request.
        super("", ConstantsNetInterface.getRegister(), setParams(loginName), "R0001", listener);
    }

    @Override
    protected RegisterMessageBean parse(String orig_data) throws NetroidError {

        //log
        Mlog.log("UserLoginRequest-用户登录-orig_data=" + orig_data);
        // Empty replies return null without attempting JSON conversion.
        if (!StringUtils.isEmpty(orig_data)) {
            return GsonUtil.jsonToBean(orig_data, RegisterMessageBean.class);
        }
        return null;
    }

    /**
     * The body holds a single field, the login name.
     */
    private static HashMap<String, String> setParams(String loginName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        return map;
    }
}
