/*
 * A worker role, given as a dictionary key in name, with its head count held as a string.
 */
package com.galdetor.mobile.agent.app.homepage.bean;

/**
 * 工人角色及人数
 */
public class WorkerRoleBean {
    // 字典 key
    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
