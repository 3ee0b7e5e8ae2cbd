package com.galdetor.mobile.agent.app.homepage.bean;

/**
 * 已评价工人
 */
public class ValuatedWorkerBean {
}
