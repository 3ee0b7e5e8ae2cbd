/*
 * Record of the logged-in user as returned by login: credentials, member and session ids, personal
 * and company details, rating, years of work and job type. Every field is a string with a plain
 * getter and setter. toString prints only loginName, memberId, userName, companyName and isFlag,
 * leaving password, sessionId and the remaining fields out of any log line built from it.
 */
package com.galdetor.mobile.agent.app.login.bean;

/**
 * 登录用户信息（LL001 返回，本地保存在 SharePrefUtils）
 */
public class UserLoginBean {
    private String loginName;
    /**
     * Held as given, alongside loginName. toString never includes it.
     */
    private String password;
    private String memberId;
    private String sessionId;
    private String userName;
    private String companyName;
    private String companyType;
    private String gender;
    private String headImg;
    /**
     * The field and its accessors are spelled moblie. Keep that spelling in every caller, because
     * it is the field's actual name.
     */
    private String moblie;
    private String address;
    private String star;
    private String isFlag;
    private String workYear;
    private String jobType;

    public String getLoginName() {
        return loginName;
    }

    /**
     * Setters let code update the stored user one field at a time. The read-only beans elsewhere
     * in this module have none.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getIsFlag() {
        return isFlag;
    }

    public void setIsFlag(String isFlag) {
        this.isFlag = isFlag;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    @Override
    public String toString() {
        // For example, it builds UserLoginBean{loginName=a, memberId=1, userName=b, companyName=c,
        // isFlag=0}. String concatenation prints null fields as "null".
        return "UserLoginBean{" + "loginName=" + loginName + ", " + "memberId=" + memberId + ", " + "userName=" + userName + ", " + "companyName=" + companyName + ", " + "isFlag=" + isFlag + "}";
    }
}
