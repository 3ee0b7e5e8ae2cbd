/*
 * Serializable summary of one find-worker order, passed to the task detail screen: id, install
 * time, address, job type, bid price range and count, order status, total price and bidders' head
 * image URLs. All values are strings. Job type and status hold coded values like those noted on
 * their fields, so compare them as text.
 */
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
    /**
     * The bid range bounds are strings, so parse them before comparing or doing arithmetic.
     */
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

    public String getInstallTime() {
        return installTime;
    }

    public String getAddress() {
        return address;
    }

    public String getJobType() {
        return jobType;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public String[] getWorkerHeadImages() {
        return workerHeadImages;
    }
}
