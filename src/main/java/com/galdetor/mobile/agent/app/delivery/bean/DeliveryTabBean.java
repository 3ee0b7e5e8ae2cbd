/*
 * One install item in a category tab: its display name is in value and its unit is in other.
 */
package com.galdetor.mobile.agent.app.delivery.bean;

/**
 * 安装类别 Tab 项
 */
public class DeliveryTabBean {
    // 安装项名称
    private String value;
    // 单位
    private String other;

    public String getValue() {
        return value;
    }

    public String getOther() {
        return other;
    }
}
