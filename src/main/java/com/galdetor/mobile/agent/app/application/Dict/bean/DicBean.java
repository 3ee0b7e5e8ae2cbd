/*
 * One data dictionary entry: an hsid paired with its display value, exposed read-only through two
 * getters.
 */
package com.galdetor.mobile.agent.app.application.Dict.bean;

/**
 * 数据字典项
 */
public class DicBean {
    private String hsid;
    private String value;

    public String getHsid() {
        return hsid;
    }

    public String getValue() {
        return value;
    }
}
