/*
 * Holds two lists about certified workers: member entries and role entries. Each getter and setter
 * stores or returns the list reference itself, and both lists stay null until they are set.
 */
package com.galdetor.mobile.agent.app.homepage.bean;

import java.util.List;

/**
 * 认证工人
 */
public class CertifiedWorkerBean {

    public List<WorkerMemberBean> getWorkerMemberDtoList() {
        return workerMemberDtoList;
    }

    public void setWorkerMemberDtoList(List<WorkerMemberBean> workerMemberDtoList) {
        this.workerMemberDtoList = workerMemberDtoList;
    }

    private List<WorkerMemberBean> workerMemberDtoList;

    public List<WorkerRoleBean> getWorkerRoleList() {
        return workerRoleList;
    }

    public void setWorkerRoleList(List<WorkerRoleBean> workerRoleList) {
        this.workerRoleList = workerRoleList;
    }

    private List<WorkerRoleBean> workerRoleList;

}
