/*
 * Declares TaskDetailRequest, a class with no fields or methods.
 */
package com.galdetor.mobile.agent.app.taskdetail;

public class TaskDetailRequest {}
