/*
 * Serializable profile of a certified worker, passed to the worker center screen: id, name, head
 * image URL, star rating string, address, years of work, and a job type given as a dictionary key.
 */
package com.galdetor.mobile.agent.app.homepage.bean;

import java.io.Serializable;

/**
 * 认证工人（传给 WorkerUserCenterActivity）
 */
public class WorkerMemberBean implements Serializable {
    private String hsid;
    private String userName;
    private String headImg;
    /**
     * A string such as "4.5". HmdUtils.applyRatingBar can turn it into a rounded level, falling
     * back to 0 when it is empty or not a number.
     */
    private String star;
    private String address;
    private String workYear;
    // 字典 key
    private String jobTypeKey;

    public String getHsid() {
        return hsid;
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

    public String getAddress() {
        return address;
    }

    public String getWorkYear() {
        return workYear;
    }

    public String getJobTypeKey() {
        return jobTypeKey;
    }
}
