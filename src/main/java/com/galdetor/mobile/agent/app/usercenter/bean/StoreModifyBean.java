/*
 * Declares an empty bean class with no fields or methods.
 */
package com.galdetor.mobile.agent.app.usercenter.bean;

public class StoreModifyBean {
}
