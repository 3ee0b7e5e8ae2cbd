package com.galdetor.mobile.am.core.netroid.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.Request;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;

import java.io.IOException;

/**
 * An ImageView that loads its picture from a URL off the main thread, shown round when
 * setCircle(true).
 */
public class NetworkImageView extends ImageView {
    private String url;
    private boolean circle;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    /** A null or empty url leaves the view as it is; only the last url set is shown. */
    public void setImageUrl(final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        NetroidManager.getInstance().addToRequestQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = Request.readBytes(Request.open(url).getInputStream());
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        Mlog.log("NetworkImageView-not a picture-url=" + url);
                        return;
                    }
                    Request.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(NetworkImageView.this.url)) {
                                setImageBitmap(circle ? BitmapUtils.createCircleBitmap(bitmap, getContext()) : bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    Mlog.log("NetworkImageView-load failed-url=" + url + ", e=" + e);
                }
            }
        });
    }
}
