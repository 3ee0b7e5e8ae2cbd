/*
 * Install type option: a key, a display value, and a JSON string of special options mapping each
 * option name to "0" or "1".
 */
package com.galdetor.mobile.agent.app.delivery.bean;

/**
 * 安装类型
 */
public class DeliveryInstallBean {
    private String key;
    private String value;
    // 特殊选项 {"名称":"0|1"}
    private String specialJson;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getSpecialJson() {
        return specialJson;
    }
}
