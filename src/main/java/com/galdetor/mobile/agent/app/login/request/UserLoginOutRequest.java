/*
 * Posts a login name to the getLOGIN endpoint with the code string "LL002" and maps any reply into
 * a UserLoginBean. UserLoginRequest uses the same endpoint with "LL001". The body holds just the
 * login name, built by the static setParams before the superclass constructor runs.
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

public class UserLoginOutRequest extends GaldetorBasePostRequest<UserLoginBean> {

    public UserLoginOutRequest(String loginName,
                               Listener<BaseResponseBean<UserLoginBean>> listener) {
        super("", ConstantsNetInterface.getLOGIN(), setParams(loginName), "LL002", listener);
    }

    @Override
    protected UserLoginBean parse(String orig_data) throws NetroidError {

        //log
        Mlog.log("UserLoginRequest-用户登录-orig_data=" + orig_data);
        // An empty reply gives a null bean rather than a conversion attempt.
        if (!StringUtils.isEmpty(orig_data)) {
            return GsonUtil.jsonToBean(orig_data, UserLoginBean.class);
        }
        return null;
    }

    /**
     * Single-field body; the map is built fresh for each request.
     */
    private static HashMap<String, String> setParams(String loginName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        return map;
    }
}
