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
    private String totalPrice;
    // "a:b" 形式
    private String competitiveJson;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCompetitiveJson() {
        return competitiveJson;
    }
}
