/*
 * Keeps one process-wide login session and sends account-related network requests. The first
 * getInstance call creates the singleton. Whenever the cached UserLoginBean is null, getInstance
 * rebuilds it from values stored through SharePrefUtils, and the instance getters then read that
 * shared static bean. setUserInfo clears the UserInfo table, writes or clears the stored values
 * and replaces the cache. The static request methods need no instance: each builds a request
 * object, marks it with setForceUpdate(true), queues it on NetroidManager and leaves the reply to
 * the caller's listener.
 */
package com.galdetor.mobile.agent.app.login;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.galdetor.mobile.agent.app.application.SharePrefUtils;
import com.galdetor.mobile.agent.app.db.UserInfo;
import com.galdetor.mobile.agent.app.login.bean.ForgetPinBean;
import com.galdetor.mobile.agent.app.login.bean.ModifyPinBean;
import com.galdetor.mobile.agent.app.login.bean.RegisterMessageBean;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.login.request.ForgetPinRequest;
import com.galdetor.mobile.agent.app.login.request.ModifyPinRequest;
import com.galdetor.mobile.agent.app.login.request.RegisterMessageConfirmRequest;
import com.galdetor.mobile.agent.app.login.request.RegisterRequest;
import com.galdetor.mobile.agent.app.login.request.UserLoginOutRequest;
import com.galdetor.mobile.agent.app.login.request.UserLoginRequest;
import com.galdetor.mobile.agent.app.usercenter.request.StoreModifyCommitRequest;
import com.galdetor.mobile.agent.app.usercenter.request.StoreModifyRequest;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.StringUtils;

public class UserLoginService {
    /**
     * Declared volatile so the double-checked lock in getInstance sees a fully constructed
     * instance when another thread created it.
     */
    private static volatile UserLoginService instance  = null;
    /**
     * Set only by the constructor, so it holds the application context from the first getInstance
     * call; the context arguments of later calls are ignored.
     */
    private static Context mCtx;
    /**
     * Static cache of the signed-in user, shared by all callers; null means it is not loaded yet
     * or was cleared by setUserInfo(null).
     */
    private static UserLoginBean userInfoBean =null;
    private UserLoginService(Context context){
        mCtx =context;
    }
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static UserLoginService getInstance(Context context) {
        if(instance == null){
            synchronized (UserLoginService.class) {
                if (instance == null) {
                    // Only the application context is kept, so this static field does not keep the
                    // calling activity alive.
                    instance = new UserLoginService(context.getApplicationContext());
                }
            }
        }
        // This runs on every call that finds the cache null, not only the first, so after
        // setUserInfo(null) the next call rebuilds the bean from SharePrefUtils.
        if (userInfoBean == null) {
            userInfoBean = getUserInfoFromDb();
            Mlog.log("UserLoginService-本地用户信息数据库查询-userInfoBean="+userInfoBean);
        }
        return instance;
    }
    /**
     * Builds a fresh bean from values read through SharePrefUtils, not from the UserInfo table; it
     * returns a non-null bean even when nothing has been stored.
     */
    private static UserLoginBean getUserInfoFromDb(){
        // SharePrefUtils receives the context before any getter runs; saveUserInfoFromDb keeps the
        // same order.
        SharePrefUtils.setSharedPref(mCtx);
        UserLoginBean userLoginBean =new UserLoginBean();
        userLoginBean.setLoginName(SharePrefUtils.getLoginName());
        userLoginBean.setPassword(SharePrefUtils.getPassword());
        userLoginBean.setMemberId(SharePrefUtils.getMemberId());
        userLoginBean.setSessionId(SharePrefUtils.getSessionId());
        userLoginBean.setUserName(SharePrefUtils.getUserName());
        userLoginBean.setGender(SharePrefUtils.getGender());
        userLoginBean.setHeadImg(SharePrefUtils.getHeadImg());
        userLoginBean.setMoblie(SharePrefUtils.getMoblie());
        userLoginBean.setCompanyName(SharePrefUtils.getCompanyName());
        userLoginBean.setCompanyType(SharePrefUtils.getCompanyType());
        userLoginBean.setAddress(SharePrefUtils.getAddress());
        userLoginBean.setStar(SharePrefUtils.getStar());
        userLoginBean.setIsFlag(SharePrefUtils.getIsFlag());
        userLoginBean.setWorkYear(SharePrefUtils.getWorkYear());
        userLoginBean.setJobType(SharePrefUtils.getJobType());
        return userLoginBean;
    }
    /**
     * An ActiveAndroid Delete with no where clause removes every row of the UserInfo table.
     */
    private void deleteUserInfoFromDb(){
        new Delete()
                .from(UserInfo.class)
                .execute();
    }
    /**
     * Copies each bean field into SharePrefUtils; the single commit comes after all setters and
     * should stay last if fields are added.
     */
    private void saveUserInfoFromDb(UserLoginBean userBean){
        SharePrefUtils.setSharedPref(mCtx);
        SharePrefUtils.setLoginName(userBean.getLoginName());
        SharePrefUtils.setUserName(userBean.getUserName());
        SharePrefUtils.setPassword(userBean.getPassword());
        SharePrefUtils.setMemberId(userBean.getMemberId());
        SharePrefUtils.setSessionId(userBean.getSessionId());
        SharePrefUtils.setGender(userBean.getGender());
        SharePrefUtils.setHeadImg(userBean.getHeadImg());
        SharePrefUtils.setMoblie(userBean.getMoblie());
        SharePrefUtils.setCompanyName(userBean.getCompanyName());
        SharePrefUtils.setCompanyType(userBean.getCompanyType());
        SharePrefUtils.setAddress(userBean.getAddress());
        SharePrefUtils.setStar(userBean.getStar());
        SharePrefUtils.setIsFlag(userBean.getIsFlag());
        SharePrefUtils.setWorkYear(userBean.getWorkYear());
        SharePrefUtils.setJobType(userBean.getJobType());
        SharePrefUtils.commit();
    }
    /**
     * Returns the cached bean without reloading; it is null after setUserInfo(null) until the next
     * getInstance call.
     */
    public UserLoginBean getUserInfo() {
        return userInfoBean;
    }
    /**
     * Returns the login name, or null when no bean is cached; the getters below follow the same
     * null rule.
     */
    public  String getSysName() {
        String sysname =null;
        if (userInfoBean != null) {
            sysname = userInfoBean.getLoginName();
        }
        return sysname;
    }

    /**
     * The role type is taken from the bean's job type.
     */
    public  String getRoleType() {
        String roleType =null;
        if (userInfoBean != null) {
            roleType = userInfoBean.getJobType();
        }
        return roleType;
    }

    public  String getMemberId() {
        String memberId =null;
        if (userInfoBean != null) {
            memberId = userInfoBean.getMemberId();
        }
        return memberId;
    }

    public  String getSessionId() {
        String sessionid =null;
        if (userInfoBean != null) {
            sessionid = userInfoBean.getSessionId();
        }
        return sessionid;
    }

    /**
     * Order matters: the UserInfo rows are cleared first, then the stored values are rewritten
     * from the bean (or SharePrefUtils.delete is called for null), and only then is the cache
     * swapped.
     */
    public  void setUserInfo(UserLoginBean userBean) {
        Mlog.log("UserLoginService-setUserInfo-设置用户登录信息-userInfoBean="+userBean);
        deleteUserInfoFromDb();
        if (userBean != null) {
            saveUserInfoFromDb(userBean);
        } else {
            SharePrefUtils.delete();
        }
        userInfoBean = userBean;
    }

    /**
     * 用户登录
     * */
    public static void requestUserLogin(String sysname,String password,
        Listener<BaseResponseBean<UserLoginBean>> responselistener) {
        // Returns as soon as the request is queued; success or failure reaches the caller only
        // through responselistener.
        Mlog.log("UserLoginService-requestUserLogout-用户登录-sysname="+sysname);
        UserLoginRequest request = new UserLoginRequest(sysname, password, responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 退出登录
     * */
    public static void requestUserLogout(String sysname,
        Listener<BaseResponseBean<UserLoginBean>> responselistener) {
        Mlog.log("UserLoginService-requestUserLogout-用户退出登录请求-sysname="+sysname);
        UserLoginOutRequest request = new UserLoginOutRequest(sysname, responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 验证获取
     * */
    public static boolean requestMessageConfirm(String loginName,Listener<BaseResponseBean<RegisterMessageBean>> responselistener) {
        Mlog.log("UserLoginService-requestUserLogin-短信验证-loginName=" + loginName);
        RegisterMessageConfirmRequest request = new RegisterMessageConfirmRequest(loginName,responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        return true;
    }

    /**
     * 注册
     * */
    public static boolean requestRegister(String loginName, String vcode, String password, String province, String city,String zone,
                                          String join_user, String company_type, String company_address,Listener<BaseResponseBean<String>> responselistener) {
        RegisterRequest request = new RegisterRequest(loginName, vcode, password,province,city,zone,join_user,company_type,company_address, responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        return true;
    }

    /**
     * 忘记密码重置
     * */
    public static boolean requestForgetPin(String loginName, String vcode, String password, Listener<BaseResponseBean<ForgetPinBean>> responselistener) {
        ForgetPinRequest request = new ForgetPinRequest(loginName, vcode, password, responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        return true;
    }

    /**
     * 修改密码
     * */
    public static boolean requestModifyPin(String memberId, String loginName, String m_password, String n_password,
                                           Listener<BaseResponseBean<ModifyPinBean>> responselistener) {
        ModifyPinRequest request = new ModifyPinRequest(memberId, loginName, m_password, n_password, responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        return true;
    }
    /**
     * 修改店铺(获取店铺信息)
     * */
    public static boolean requestModifyStore(String loginName, Listener<BaseResponseBean<String>> responselistener) {
        StoreModifyRequest request = new StoreModifyRequest(loginName,responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        return true;
    }
    /**
     * 修改店铺(提交修改)
     * */
    public static boolean requestModifyStoreCommit(String memberId, String loginName, String provinve, String city, String zone,
                                         String username, String company, String companytype, String address, Listener<BaseResponseBean<UserLoginBean>> responselistener) {
        StoreModifyCommitRequest request = new StoreModifyCommitRequest(memberId,loginName,provinve,city,zone,
                username,company,companytype,address,responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        return true;
    }

    /**
     * Reads the stored login name directly rather than userInfoBean; an empty stored name counts
     * as no signed-in user.
     */
    public boolean isLoginUser() {
        if (StringUtils.isEmpty(SharePrefUtils.getLoginName())) return false;
        return true;
    }
}
