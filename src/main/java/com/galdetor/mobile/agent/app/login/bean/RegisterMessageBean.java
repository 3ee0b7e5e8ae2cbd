package com.galdetor.mobile.agent.app.login.bean;

/**
 * 短信验证码返回
 */
public class RegisterMessageBean {
}
