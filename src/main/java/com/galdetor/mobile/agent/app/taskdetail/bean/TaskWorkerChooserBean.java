/*
 * Empty data type into which the worker-choose response data is read and kept.
 */
package com.galdetor.mobile.agent.app.taskdetail.bean;

public class TaskWorkerChooserBean {

}
