package com.galdetor.mobile.agent.app.homepage.bean;

//截标需求详情图片
public class WorkerDeliveryImageBean {

}
