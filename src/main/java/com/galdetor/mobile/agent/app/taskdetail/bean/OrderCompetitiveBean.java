/*
 * Serializable bid by one worker on an order: bid and worker ids, login and display names, head
 * image, star rating, description, total price, and the bid items as a string in "a:b" form.
 */
package com.galdetor.mobile.agent.app.taskdetail.bean;

import java.io.Serializable;

/**
 * 竞标信息
 */
public class OrderCompetitiveBean implements Serializable {
    private String hsid;
    private String workerId;
    private String loginName;
    private String userName;
    private String headImg;
    private String star;
    private String description;
    /**
     * A string like the other numeric fields, so callers parse it before doing arithmetic.
     */
    private String totalPrice;
    // "a:b" 形式
    private String competitiveJson;

    public String getHsid() {
        return hsid;
    }

    public String getWorkerId() {
        return workerId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getStar() {
        return star;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCompetitiveJson() {
        return competitiveJson;
    }
}
