package com.galdetor.mobile.agent.app.homepage.bean;

import java.io.Serializable;

/**
 * 认证工人（传给 WorkerUserCenterActivity）
 */
public class WorkerMemberBean implements Serializable {
    private String hsid;
    private String userName;
    private String headImg;
    private String star;
    private String address;
    private String workYear;
    // 字典 key
    private String jobTypeKey;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getJobTypeKey() {
        return jobTypeKey;
    }
}
