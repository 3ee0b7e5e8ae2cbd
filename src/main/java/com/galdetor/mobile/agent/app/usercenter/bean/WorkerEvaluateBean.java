/*
 * Carries one evaluation record as plain fields with getters and setters. It is the type of
 * UserCenterBean's evalutedDto field, so it is filled when UserCenterRequest turns the response
 * text into a UserCenterBean.
 */
package com.galdetor.mobile.agent.app.usercenter.bean;

public class WorkerEvaluateBean {
    private String orderCode;
    /**
     * The rating is kept as text, not a number, so callers must parse it themselves before
     * comparing or summing.
     */
    private String star;
    /**
     * As a primitive it defaults to 0 when never set, unlike the String fields, which default to
     * null.
     */
    private long createDate;
    private String evaluateContent;
    private String evaluatePerson;
    private String evaluatePersonId;
    private String hsid;
    private String headImg;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getEvaluatePerson() {
        return evaluatePerson;
    }

    public void setEvaluatePerson(String evaluatePerson) {
        this.evaluatePerson = evaluatePerson;
    }

    public String getEvaluatePersonId() {
        return evaluatePersonId;
    }

    public void setEvaluatePersonId(String evaluatePersonId) {
        this.evaluatePersonId = evaluatePersonId;
    }

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
