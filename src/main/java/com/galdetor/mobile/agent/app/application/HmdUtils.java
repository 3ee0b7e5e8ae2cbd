/*
 * View helpers: show a network image cropped to a circle, optionally with a placeholder bitmap
 * first; set a rating bar's level and editability from a star string; and crop a bitmap round by
 * delegating to PersonCenterActivity.
 */
package com.galdetor.mobile.agent.app.application;

import android.graphics.Bitmap;

import com.galdetor.mobile.agent.app.usercenter.PersonCenterActivity;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.StringUtils;

public class HmdUtils {

    /**
     * 圆形显示网络图片
     */
    public static void applyCircleImageView(NetworkImageView view, String url) {
        applyCircleImageView(view, url, null);
    }

    /**
     * 圆形显示网络图片，defaultBitmap 不为空时先显示它
     */
    public static void applyCircleImageView(NetworkImageView view, String url, Bitmap defaultBitmap) {
        view.setCircle(true);
        // The placeholder is applied before setImageUrl so the downloaded image can replace it.
        if (defaultBitmap != null) {
            view.setImageBitmap(defaultBitmap);
        }
        view.setImageUrl(url);
    }

    /**
     * 星级显示，star 为空或非数字时为 0
     */
    public static void applyRatingBar(AgentRatingBar bar, boolean editable, String star) {
        int level = 0;
        try {
            if (!StringUtils.isEmpty(star)) {
                // Rounds to the nearest level: "3.5" gives 4 and "2.4" gives 2. Non-numeric input
                // such as "abc" throws and falls back to 0.
                level = Math.round(Float.parseFloat(star));
            }
        } catch (NumberFormatException e) {
            level = 0;
        }
        bar.setAllowEdit(editable);
        bar.setLevel(level);
    }

    /**
     * 裁成圆形
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        return PersonCenterActivity.getRoundBitmap(bitmap);
    }
}
