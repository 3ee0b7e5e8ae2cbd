/*
 * Sends a password change for one member, made of member id, login name, old password and new
 * password, to the same getRegister endpoint used by the forget-password and register requests. It
 * differs from them in the code string "R0004" passed to the superclass and in the fields sent.
 * parse maps the reply text into a ModifyPinBean for the listener.
 */
package com.galdetor.mobile.agent.app.login.request;

import com.galdetor.mobile.agent.app.login.bean.ModifyPinBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.HashMap;

public class ModifyPinRequest extends GaldetorBasePostRequest<ModifyPinBean> {
    public ModifyPinRequest(String memberId, String loginName, String oldPassword, String newPassword,
                            Listener<BaseResponseBean<ModifyPinBean>> listener) {
        // The static helper is evaluated before the superclass constructor runs, which is why it
        // cannot touch instance fields.
        super("", ConstantsNetInterface.getRegister(), setParams(memberId, loginName, oldPassword, newPassword),
                "R0004", listener);
    }

    @Override
    protected ModifyPinBean parse(String orig_data) throws NetroidError {
        //log
        Mlog.log("UserLoginRequest-修改密码-orig_data=" + orig_data);
        // Parsing is skipped for an empty reply, so the listener may receive a null bean.
        if (!StringUtils.isEmpty(orig_data)) {
            return GsonUtil.jsonToBean(orig_data, ModifyPinBean.class);
        }
        return null;
    }

    /**
     * One entry per argument under its own key; renaming a key changes what the server receives
     * even though the code still compiles.
     */
    private static HashMap<String, String> setParams(String memberId, String loginName,
                                                     String oldPassword, String newPassword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("loginName", loginName);
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        return map;
    }
}
