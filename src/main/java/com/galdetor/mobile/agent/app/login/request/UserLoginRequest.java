/*
 * Posts a login name and password to the getLOGIN endpoint with the code string "LL001" and maps
 * the reply into a UserLoginBean for the listener. The body is built by setParams before the
 * superclass exists, and parse runs later on the raw reply, logging it first.
 */
package com.galdetor.mobile.agent.app.login.request;

import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.HashMap;

public class UserLoginRequest extends GaldetorBasePostRequest<UserLoginBean> {

    public UserLoginRequest(String loginName, String password,
                            Listener<BaseResponseBean<UserLoginBean>> listener) {
        super("", ConstantsNetInterface.getLOGIN(), setParams(loginName, password), "LL001", listener);
    }

    @Override
    protected UserLoginBean parse(String orig_data) throws NetroidError {
        //log
        Mlog.log("AA UserLoginRequest-用户登录-orig_data=" + orig_data);
        // Only non-empty text goes to GsonUtil; otherwise the listener sees null in place of a
        // bean.
        if (!StringUtils.isEmpty(orig_data)) {
            return GsonUtil.jsonToBean(orig_data, UserLoginBean.class);
        }
        return null;
    }

    /**
     * Two fields, named as the server reads them.
     */
    private static HashMap<String, String> setParams(String loginName, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("password", password);
        return map;
    }
}
