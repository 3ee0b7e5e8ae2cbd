/*
 * Holds worker evaluation data as returned by the server; WorkerValuationRequest fills it from
 * JSON through Gson, matching fields by name. Every scalar is kept as a String, including star and
 * the four times fields, so callers must parse any numbers themselves.
 */
package com.galdetor.mobile.agent.app.workervaluation.bean;

import java.util.List;

/**
 * 封装接收到的工人评价数据
 */
public class WorkerValuationCurBean {
    private String hsid;

    private String headImg;

    private String userName;

    /**
     * Text, not a number; a value such as "4.5" must be parsed by the caller before any
     * arithmetic.
     */
    private String star;

    private String bestTimesC;

    private String worstTimesC;

    private String bestTimesA;

    private String worstTimesA;

    /**
     * Stays null when the JSON has no matching field, because Gson leaves missing fields unset, so
     * check it before iterating.
     */
    private List<WorkerDictionarySubBean> dictionarySubList;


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

    public String getBestTimesC() {
        return bestTimesC;
    }

    public void setBestTimesC(String bestTimesC) {
        this.bestTimesC = bestTimesC;
    }

    public String getWorstTimesC() {
        return worstTimesC;
    }

    public void setWorstTimesC(String worstTimesC) {
        this.worstTimesC = worstTimesC;
    }

    public String getBestTimesA() {
        return bestTimesA;
    }

    public void setBestTimesA(String bestTimesA) {
        this.bestTimesA = bestTimesA;
    }

    public String getWorstTimesA() {
        return worstTimesA;
    }

    public void setWorstTimesA(String worstTimesA) {
        this.worstTimesA = worstTimesA;
    }

    public List<WorkerDictionarySubBean> getDictionarySubList() {
        return dictionarySubList;
    }

    public void setDictionarySubList(List<WorkerDictionarySubBean> dictionarySubList) {
        this.dictionarySubList = dictionarySubList;
    }
}
