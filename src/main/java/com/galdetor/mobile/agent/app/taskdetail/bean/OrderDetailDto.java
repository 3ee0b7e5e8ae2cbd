package com.galdetor.mobile.agent.app.taskdetail.bean;

import java.io.Serializable;

/**
 * 订单详情（传给 WorkerValuationActivity）
 */
public class OrderDetailDto implements Serializable {
    private String hsid;
    private String customerId;
    private String workerId;
    private String orderStatus;
    // "a:b" 形式
    private String jobJson;
    private String description;
    private String headImg;
    private String userName;
    private String star;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getJobJson() {
        return jobJson;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
