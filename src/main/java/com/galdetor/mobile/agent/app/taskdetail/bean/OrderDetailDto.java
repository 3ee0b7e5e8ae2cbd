/*
 * Serializable order detail carried to the worker valuation screen: order, customer and worker
 * ids, status, job items as an "a:b" string, description, and the worker's head image, name and
 * star rating.
 */
package com.galdetor.mobile.agent.app.taskdetail.bean;

import java.io.Serializable;

/**
 * 订单详情（传给 WorkerValuationActivity）
 */
public class OrderDetailDto implements Serializable {
    private String hsid;
    private String customerId;
    private String workerId;
    /**
     * A status code held as a string, so compare it as text.
     */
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

    public String getCustomerId() {
        return customerId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getJobJson() {
        return jobJson;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getStar() {
        return star;
    }
}
