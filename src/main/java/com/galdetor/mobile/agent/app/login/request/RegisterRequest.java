/*
 * Submits a full registration to the getRegister endpoint with the code string "R0002". The fields
 * are login name, verification code, password, region (province, city, zone), company name and
 * type, and address. Unlike the sibling requests it keeps the reply as a raw string: parse logs it
 * and hands it back unchanged, so any JSON decoding is left to the listener.
 */
package com.galdetor.mobile.agent.app.login.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;

import java.util.HashMap;

public class RegisterRequest extends GaldetorBasePostRequest<String> {

    /**
     * Nine string arguments plus the listener; their order must match setParams, because a swap
     * between plain strings would compile without complaint.
     */
    public RegisterRequest(String loginName, String vcode, String password, String province,
                           String city, String zone, String companyName, String companyType, String address,
                           Listener<BaseResponseBean<String>> listener) {
        super("", ConstantsNetInterface.getRegister(), setParams(loginName, vcode, password, province,
                city, zone, companyName, companyType, address), "R0002", listener);
    }

    @Override
    protected String parse(String orig_data) throws NetroidError {
        //log
        Mlog.log("RegisterRequest-用户注册-orig_data=" + orig_data);
        // No empty check here: an empty reply is passed through as is.
        return orig_data;
    }

    /**
     * Each argument becomes one form field under its own name; null arguments are stored as null
     * values.
     */
    private static HashMap<String, String> setParams(String loginName, String vcode, String password, String province,
                                                     String city, String zone, String companyName, String companyType, String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("vcode", vcode);
        map.put("password", password);
        map.put("province", province);
        map.put("city", city);
        map.put("zone", zone);
        map.put("companyName", companyName);
        map.put("companyType", companyType);
        map.put("address", address);
        return map;
    }
}
