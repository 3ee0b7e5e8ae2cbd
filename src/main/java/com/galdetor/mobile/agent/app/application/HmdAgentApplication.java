/*
 * Application object that, at process start, records itself as the shared instance, initializes
 * the ActiveAndroid database, restores the saved city from preferences and requests the data
 * dictionary for that city, storing the returned table in DictManager. Static helpers depend on
 * that instance. gotoLogin clears the stored user, finishes every tracked activity through exit
 * and starts the login screen. setCityUserCode writes the static city fields back to preferences,
 * and startLocationClient runs a single location fix and reports it to a Handler. CityCode and
 * CityUser are shared mutable state that any screen may read or change before saving.
 */
package com.galdetor.mobile.agent.app.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.activeandroid.ActiveAndroid;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galdetor.mobile.agent.app.application.Dict.DictManager;
import com.galdetor.mobile.agent.app.application.Dict.DictionaryRequest;
import com.galdetor.mobile.agent.app.application.Dict.bean.DicBean;
import com.galdetor.mobile.agent.app.application.Dict.constants.DictConstants;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.application.CoreApplication;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public class HmdAgentApplication extends CoreApplication {

    /**
     * Set in onCreate. gotoLogin and startLocationClient dereference it, so they assume onCreate
     * has already run.
     */
    private static HmdAgentApplication mInstance;
    // 信鸽推送 token（没有推送 SDK 时为空）
    public static String xgToken;
    // 当前选择的城市
    public static String CityCode;
    /**
     * Restored in onCreate and persisted only when setCityUserCode is called. Changing it without
     * that call is lost on the next start.
     */
    public static String CityUser;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before requestDictionary, because the success callback passes mInstance
        // to DictManager.
        mInstance = this;
        ActiveAndroid.initialize(this);
        // The city fields are read before requestDictionary because the request is built with
        // CityCode.
        CityUser = PreferencesUtils.getString(this, "CityUser");
        CityCode = PreferencesUtils.getString(this, "CityCode");
        requestDictionary();
    }

    public static HmdAgentApplication getInstance() {
        return mInstance;
    }

    /**
     * 加载数据字典
     */
    private void requestDictionary() {
        DictionaryRequest request = new DictionaryRequest(CityCode, "",
                new Listener<BaseResponseBean<Hashtable<String, DicBean>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<Hashtable<String, DicBean>> response) {
                        // A null response or null data leaves whatever DictManager already holds
                        // untouched. A failure is only logged in onError.
                        if (response != null && response.getData() != null) {
                            DictManager.getInstance(mInstance).setDictMap(response.getData());
                        }
                    }

                    @Override
                    public void onError(NetroidError error) {
                        Mlog.log("HmdAgentApplication-数据字典加载失败-error=" + error);
                    }
                });
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 关闭所有界面
     */
    public void exit() {
        // Iterates over a copy of activityManager so the loop does not walk the live collection
        // while finishing activities may change it.
        for (Activity act : new ArrayList<Activity>(activityManager)) {
            act.finish();
        }
    }

    /**
     * 清除用户信息，关闭所有界面并打开登录页
     */
    public static void gotoLogin(Context context, Bundle bundle) {
        Mlog.log("HmdAgentApplication-gotoLogin");
        // The stored user is cleared first, so the login screen opens with no user session.
        UserLoginService.getInstance(context).setUserInfo(null);
        Intent intent = new Intent(context, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK is required because context may not be an Activity, and starting an activity
        // from a non-activity context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity list is copied inside exit before the login screen starts, so the new login
        // activity is not among those finished.
        mInstance.exit();
        context.startActivity(intent);
    }

    /**
     * 保存选择的城市
     */
    public static void setCityUserCode(Context context) {
        PreferencesUtils.putString(context, "CityUser", CityUser);
        PreferencesUtils.putString(context, "CityCode", CityCode);
    }

    /**
     * 定位一次：成功 what=1 obj=BDLocation；失败 what=2 arg1=locType
     */
    public static void startLocationClient(final Handler handler) {
        // A fresh client is created for each call and stopped in its first callback, so each call
        // delivers exactly one message to the handler.
        final LocationClient client = new LocationClient(mInstance);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                // A null location is mapped to TypeCriteriaException so it takes the error branch
                // with that code.
                int locType = location == null ? BDLocation.TypeCriteriaException : location.getLocType();
                Message msg = handler.obtainMessage();
                // Only GPS and network fixes count as success. Any other locType, for example
                // TypeCriteriaException from a null location, is sent as HANDLER_LOCATION_ERROR
                // with the code in arg1.
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
                    msg.what = DictConstants.HANDLER_LOCATION_OK;
                    msg.obj = location;
                } else {
                    msg.what = DictConstants.HANDLER_LOCATION_ERROR;
                    msg.arg1 = locType;
                }
                handler.sendMessage(msg);
            }
        });
        client.start();
    }
}
