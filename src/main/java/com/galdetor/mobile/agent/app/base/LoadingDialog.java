/*
 * Dialog showing a spinner layout with a caller-supplied message in the common dialog style. It
 * cannot be dismissed by touching outside it.
 */
package com.galdetor.mobile.agent.app.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;

/**
 * 加载中对话框（转圈 + 提示文字）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.StyleCommonDialogTheme);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.dialog_loading_msg)).setText(msg);
        setCanceledOnTouchOutside(false);
    }
}
