package com.galdetor.mobile.agent.app.login.bean;

/**
 * 忘记密码重置返回
 */
public class ForgetPinBean {
}
