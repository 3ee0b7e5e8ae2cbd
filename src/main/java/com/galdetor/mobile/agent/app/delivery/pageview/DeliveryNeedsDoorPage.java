/*
 * Tab page view that builds one row per install item (name, quantity field, unit) into an inner
 * container. Call order: setDeliveryTabBeans, then setupController, then requestData. The
 * container is looked up in onFinishInflate, so the page must be inflated from XML before
 * requestData runs. Rows are built only once, so later calls keep what the user has already typed.
 */
package com.galdetor.mobile.agent.app.delivery.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.delivery.DeliveryNeedsActivity;
import com.galdetor.mobile.agent.app.delivery.bean.DeliveryTabBean;

import java.util.ArrayList;

/**
 * 发布需求的一个安装类别 Tab 页：每个安装项一行（名称、数量输入框、单位）
 */
public class DeliveryNeedsDoorPage extends LinearLayout {

    private DeliveryNeedsActivity deliveryNeedsActivity;
    private ArrayList<DeliveryTabBean> deliveryTabBeans;
    private ViewGroup activity_delivery_needs_door_inflater;

    public DeliveryNeedsDoorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation; before this the field is null and requestData would fail on
        // getChildCount.
        activity_delivery_needs_door_inflater = (ViewGroup) findViewById(R.id.activity_delivery_needs_door_inflater);
    }

    public void setDeliveryTabBeans(ArrayList<DeliveryTabBean> deliveryTabBeans) {
        this.deliveryTabBeans = deliveryTabBeans;
    }

    public void setupController(DeliveryNeedsActivity deliveryNeedsActivity) {
        this.deliveryNeedsActivity = deliveryNeedsActivity;
    }

    /**
     * 第一次显示时生成各行，之后保留已填写的内容
     */
    public void requestData() {
        // Returns early when no items are set or rows already exist. For example, returning to
        // this tab calls requestData again, but the child count is non-zero, so entered quantities
        // are kept.
        if (deliveryTabBeans == null || activity_delivery_needs_door_inflater.getChildCount() > 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (DeliveryTabBean bean : deliveryTabBeans) {
            // Inflated with attachToRoot false so the row gets the container's layout params, then
            // added explicitly below.
            View row = inflater.inflate(R.layout.delivery_needs_door_row, activity_delivery_needs_door_inflater, false);
            ((TextView) row.findViewById(R.id.activity_delivery_needs_door_item_type)).setText(bean.getValue());
            ((TextView) row.findViewById(R.id.activity_delivery_needs_door_item_unit)).setText(bean.getOther());
            activity_delivery_needs_door_inflater.addView(row);
        }
    }
}
