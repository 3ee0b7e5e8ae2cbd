/*
 * Serializable holder for one order image URL, read through getImgUrl.
 */
package com.galdetor.mobile.agent.app.taskdetail.bean;

import java.io.Serializable;

/**
 * 订单图片
 */
public class OrderImageDto implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
