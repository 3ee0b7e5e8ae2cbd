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

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
