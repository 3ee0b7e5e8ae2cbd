package com.galdetor.mobile.agent.app.login.bean;

/**
 * 修改密码返回
 */
public class ModifyPinBean {
}
