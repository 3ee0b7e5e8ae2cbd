/*
 * Asks the server for the latest app version and, when it is newer than the installed one, shows
 * an update dialog on the given activity. forcedUpdateRequest reads the installed version and
 * builds the request. The request's private constructor marks it force-update and queues it at
 * once. parse turns the reply into a ForcedToUpdateBean, and the listener compares the server's
 * versionCode with the installed code. The parameter map leaves out every empty value, so only
 * non-empty fields reach the server.
 */
package com.galdetor.mobile.agent.app.homepage.request;

import android.text.TextUtils;

import com.galdetor.mobile.agent.app.dialog.UpdateVersionDialog;
import com.galdetor.mobile.agent.app.homepage.bean.ForcedToUpdateBean;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;

public class ForcedToUpdateRequest extends GaldetorBasePostRequest<ForcedToUpdateBean> {
    private static final String TAG = ForcedToUpdateRequest.class.getSimpleName();

    /**
     * 强制版本更新
     */
    public static void forcedUpdateRequest(final BaseActionBarActivity activity) {
        // 版本号
        final String versionName = PackageUtils.getAppVersionName(activity);
        // versionCode is sent as a decimal string, because the parameter map holds only String
        // values.
        final String versionCode = String.valueOf(PackageUtils.getAppVersionCode(activity));
        // isupdate and platformType are fixed non-empty literals, so
        // setForcedToUpdateRequestParams always sends them; only the two version fields can be
        // dropped.
        final String isupdate = "1";

        final String platformType = "0";
        // The new instance is not kept; constructing it is enough to send it, since the
        // constructor adds it to the request queue.
        new ForcedToUpdateRequest("", versionName, versionCode, isupdate, platformType,
                new ResponseListener<BaseResponseBean<ForcedToUpdateBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponseBean<ForcedToUpdateBean> response) {
                        Mlog.log("ForcedToUpdateRequest-版本更新-请求成功，请求返回值：response=" + response);
                        // A reply without data shows nothing, and a blank or non-numeric
                        // versionCode counts as 0, which is never newer.
                        if (null != response && null != response.getData()) {
                            ForcedToUpdateBean mBean = response.getData();
                            // The installed name is read only for the log line below; the decision
                            // uses version codes alone.
                            String mVersionName = PackageUtils
                                    .getAppVersionName(activity);
                            int mVersionCode = PackageUtils
                                    .getAppVersionCode(activity);
                            int serviceVersionCode = 0;
                            try {
                                serviceVersionCode = Integer.valueOf(mBean.getVersionCode());
                            } catch (NumberFormatException e) {
                            }
                            Mlog.log("ForcedToUpdateRequest-版本更新-请求-本地版本-versionName="
                                    + mVersionName + ", versionCode=" + mVersionCode + ", serviceVersionCode=" + serviceVersionCode + ", serviceName=" + mBean.getVersionName());

                            // The check is strictly greater: with an installed code of 12, a
                            // server code of 13 shows the dialog, while 12 or 11 shows nothing.
                            if (serviceVersionCode > mVersionCode) {
                                UpdateVersionDialog versionDialog = new UpdateVersionDialog(
                                        activity);
                                versionDialog.showUpdateDialog(mBean);
                                versionDialog.show();
                            }

                        }
                    }
                });
    }

    /**
     * 强制版本更新
     *
     * @param cityCode     城市code
     * @param listener     返回值
     * @param versionName  版本号
     * @param isupdate     是否更新
     * @param platformType 平台类型
     */
    private ForcedToUpdateRequest(String cityCode, String versionName, String versionCode, String isupdate, String platformType, Listener<BaseResponseBean<ForcedToUpdateBean>> listener) {
        super(cityCode,
                ConstantsNetInterface.getForcedUpdateUrl(),
                setForcedToUpdateRequestParams(versionName, versionCode, isupdate, platformType),
                "V0001",
                listener);
        // 版本更新需要强制更新数据
        setForceUpdate(true);
        // The request queues itself only after setForceUpdate has run, so the flag is already set
        // when it enters the queue.
        NetroidManager.getInstance().addToRequestQueue(this);
    }

    /**
     * 强制版本更新
     *
     * @param versionName  版本号
     * @param isupdate     是否更新
     * @param platformType 平台类型
     */
    public static Map<String, String> setForcedToUpdateRequestParams(String versionName, String versionCode, String isupdate, String platformType) {
        // Each value is checked with TextUtils.isEmpty, which treats null and "" alike, so a
        // missing version name leaves its key out instead of sending an empty value.
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(versionName)) {
            requestPramas.put("versionName", versionName);
        }
        if (!TextUtils.isEmpty(versionCode)) {
            requestPramas.put("versionCode", versionCode);
        }
        if (!TextUtils.isEmpty(isupdate)) {
            requestPramas.put("isupdate", isupdate);
        }
        if (!TextUtils.isEmpty(platformType)) {

            requestPramas.put("platformType", platformType);
        }
        Mlog.log(TAG, "ForcedToUpdateRequest-版本更新--requestPramas map:" + requestPramas);
        return requestPramas;
    }

    @Override
    protected ForcedToUpdateBean parse(String orig_data) throws NetroidError {
        Mlog.log("ForcedToUpdateRequest-版本更新-请求返回值-orig_data=" + orig_data);

        // A null body yields a null bean instead of reaching Gson.
        if (orig_data == null) {
            return null;
        } else {
            /**
             * 服务器返回的信息
             */
            return GsonUtil.jsonToBean(orig_data, ForcedToUpdateBean.class);
        }
    }



}
