package com.galdetor.mobile.agent.app.homepage.bean;

import java.io.Serializable;

/**
 * 找工人订单列表项（传给 TaskDetailActivity）
 */
public class WorkerDeliveryInfoBean implements Serializable {
    private String hsid;
    private String installTime;
    private String address;
    // @!@1001 门, @!@1002 地板
    private String jobType;
    private String minCompetitivePrice;
    private String maxCompetitivePrice;
    private String competitiveNum;
    // @!@6011 ~ @!@6015
    private String orderStatus;
    private String totalPrice;
    // 竞标师傅头像
    private String[] workerHeadImages;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getMinCompetitivePrice() {
        return minCompetitivePrice;
    }

    public String getMaxCompetitivePrice() {
        return maxCompetitivePrice;
    }

    public String getCompetitiveNum() {
        return competitiveNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String[] getWorkerHeadImages() {
        return workerHeadImages;
    }
}
