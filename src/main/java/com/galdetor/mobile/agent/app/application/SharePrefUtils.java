/*
 * Static wrapper over one SharedPreferences file, "worker_pref", that stores the logged-in
 * worker's profile as strings. setSharedPref must run first; it opens the file and a single shared
 * editor on the first call only. Setters only stage changes on that editor, and nothing is stored
 * until commit() runs. Getters return "" for any key that is absent.
 */
package com.galdetor.mobile.agent.app.application;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtils {

    private static String Shared_Pref = "worker_pref";
    /**
     * One editor is shared by every setter, so staged edits from different callers pile up until
     * the next commit.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;

    public static void setSharedPref(Context mContext) {
        // Later calls are ignored, so the file and editor from the first call are kept for the
        // whole process.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(Shared_Pref,
                    Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
    }

    /**
     * Writes all staged edits at once, synchronously on the calling thread; calling it before
     * setSharedPref throws NullPointerException.
     */
    public static void commit() {
        editor.commit();
    }

    /**
     * Getters see only committed values; edits still staged on the editor are not visible here.
     */
    public static String getLoginName() {
        return sharedPreferences.getString("loginName", "");
    }

    /**
     * Clears only the login name and commits it; any other staged edits are committed too, and
     * other stored keys such as sessionId stay.
     */
    public static void delete() {
        setLoginName("");
        commit();
    }

    public static void setLoginName(String loginName) {
        editor.putString("loginName", loginName);
    }

    public static String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    /**
     * The argument is unused; once committed, the key is removed and getPassword returns "".
     */
    public static void setPassword(String password) {
        editor.remove("password"); // 密码不保存到本地
    }

    public static String getMemberId() {
        return sharedPreferences.getString("memberId", "");
    }

    public static void setMemberId(String memberId) {
        editor.putString("memberId", memberId);
    }
    public static String getUserName() {
        return sharedPreferences.getString("userName", "");
    }

    public static void setUserName(String userName) {
        editor.putString("userName", userName);
    }

    public static String getAddress() {
        return sharedPreferences.getString("address", "");
    }

    public static void setAddress(String address) {
        editor.putString("address", address);
    }

    public static String getCompanyType() {
        return sharedPreferences.getString("companyType", "");
    }

    public static void setCompanyType(String companyType) {
        editor.putString("companyType", companyType);
    }

    public static String getStar() {
        return sharedPreferences.getString("star", "");
    }

    public static void setStar(String star) {
        editor.putString("star", star);
    }

    public static String getWorkYear() {
        return sharedPreferences.getString("workYear", "");
    }

    public static void setWorkYear(String workYear) {
        editor.putString("workYear", workYear);
    }

    public static String getIsFlag() {
        return sharedPreferences.getString("isFlag", "");
    }

    public static void setIsFlag(String isFlag) {
        editor.putString("isFlag", isFlag);
    }

    public static String getSessionId() {
        return sharedPreferences.getString("sessionId", "");
    }

    public static void setSessionId(String sessionId) {
        editor.putString("sessionId", sessionId);
    }

    public static String getHeadImg() {
        return sharedPreferences.getString("headImg", "");
    }

    public static void setHeadImg(String headImg) {
        editor.putString("headImg", headImg);
    }
    public static String getCreateTime() {
        return sharedPreferences.getString("createTime", "");
    }

    public static void setCreateTime(String createTime) {
        editor.putString("createTime", createTime);
    }
    /**
     * The stored key is spelled "moblie"; changing the spelling would stop reading values already
     * saved under it.
     */
    public static String getMoblie() {
        return sharedPreferences.getString("moblie", "");
    }

    public static void setMoblie(String moblie) {
        editor.putString("moblie", moblie);
    }
    public static String getGender() {
        return sharedPreferences.getString("gender", "");
    }

    public static void setGender(String gender) {
        editor.putString("gender", gender);
    }
    public static String getCompanyName() {
        return sharedPreferences.getString("companyName", "");
    }

    public static void setCompanyName(String companyName) {
        editor.putString("companyName", companyName);
    }
    public static String getJobType() {
        return sharedPreferences.getString("jobType", "");
    }

    public static void setJobType(String jobType) {
        editor.putString("jobType", jobType);
    }
}
