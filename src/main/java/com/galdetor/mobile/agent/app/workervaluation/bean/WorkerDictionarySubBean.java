/*
 * One evaluation tag, holding only its display text in value.
 */
package com.galdetor.mobile.agent.app.workervaluation.bean;

/**
 * 评价标签
 */
public class WorkerDictionarySubBean {
    private String value;

    public String getValue() {
        return value;
    }
}
