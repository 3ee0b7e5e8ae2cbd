/*
 * Worker detail for the user center: name, head image, address, years of work, overall star
 * rating, evaluation text and its star value, plus free-text work history, self description and
 * training history. All fields are strings exposed through getters only.
 */
package com.galdetor.mobile.agent.app.usercenter.bean;

/**
 * 工人详情
 */
public class WorkerCenterMemberBean {
    private String userName;
    private String headImg;
    private String address;
    private String workYear;
    private String star;
    private String evaluate;
    private String evaluateStar;
    // 从业经历
    private String occupation;
    // 自我评价
    private String description;
    // 培训经历
    private String train;

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkYear() {
        return workYear;
    }

    public String getStar() {
        return star;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getEvaluateStar() {
        return evaluateStar;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getDescription() {
        return description;
    }

    public String getTrain() {
        return train;
    }
}
