/*
 * Full-image preview dialog around one NetworkImageView. Callers show either a remote image by URL
 * or an in-memory bitmap, and a tap on the image dismisses the dialog.
 */
package com.galdetor.mobile.agent.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

/**
 * 图片大图预览，点击图片关闭
 */
public class DeliveryNeedsPicSelectDialog extends Dialog {

    private NetworkImageView dialog_pic_select_img;

    public DeliveryNeedsPicSelectDialog(Context context) {
        super(context, R.style.StyleCommonDialogTheme);
        setContentView(R.layout.dialog_pic_select);
        dialog_pic_select_img = (NetworkImageView) findViewById(R.id.dialog_pic_select_img);
        // The listener sits on the image view, so only taps that land on the image close the
        // dialog.
        dialog_pic_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Safe to call right after construction, because the view is bound in the constructor.
     */
    public void setImageUrl(String url) {
        dialog_pic_select_img.setImageUrl(url);
    }

    public void setImageBitmap(Bitmap bitmap) {
        dialog_pic_select_img.setImageBitmap(bitmap);
    }
}
