/*
 * Holds the parsed personal-center response: an evaluation record, a member record, a list of
 * image strings and a raw professional JSON string. Each is exposed through plain getters and
 * setters, with no validation or copying.
 */
package com.galdetor.mobile.agent.app.usercenter.bean;

import java.util.List;

public class UserCenterBean {

    private WorkerEvaluateBean evalutedDto;
    private WorkerCenterMemberBean workerMember;
    private List<String> imageList;
    private String professionalJson;

    public WorkerEvaluateBean getEvalutedDto() {
        return evalutedDto;
    }

    public void setEvalutedDto(WorkerEvaluateBean evalutedDto) {
        this.evalutedDto = evalutedDto;
    }

    public WorkerCenterMemberBean getWorkerMember() {
        return workerMember;
    }

    public void setWorkerMember(WorkerCenterMemberBean workerMember) {
        this.workerMember = workerMember;
    }

    /**
     * Alias of getWorkerMember: both accessor pairs read and write the same workerMember field, so
     * a value set through either name is seen through the other.
     */
    public WorkerCenterMemberBean getWorkerCenterMemberBean() {
        return workerMember;
    }

    public void setWorkerCenterMemberBean(WorkerCenterMemberBean workerCenterMemberBean) {
        this.workerMember = workerCenterMemberBean;
    }

    public String getProfessionalJson() {
        return professionalJson;
    }

    public void setProfessionalJson(String professionalJson) {
        this.professionalJson = professionalJson;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
