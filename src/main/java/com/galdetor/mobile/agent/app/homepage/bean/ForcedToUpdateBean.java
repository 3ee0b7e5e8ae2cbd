/*
 * Version update info: version code as a numeric string, version name, dialog title and message,
 * download URL, and an isupdate flag where "1" marks a forced update.
 */
package com.galdetor.mobile.agent.app.homepage.bean;

/**
 * 版本更新信息
 */
public class ForcedToUpdateBean {
    // 数字字符串
    private String versionCode;
    private String versionName;
    private String title;
    private String msg;
    private String url;
    // "1" 强制更新
    private String isupdate;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getIsupdate() {
        return isupdate;
    }
}
