/*
 * Pager adapter for full-screen image browsing. Each page is a PhotoView filled from one URL in
 * the list. The image is downloaded and decoded on its own background thread, then set on the UI
 * thread through post. Single taps are detected alongside PhotoView's own zoom and drag handling
 * and passed to the activity as an ImageBrowserViewItemOnClickEvent. A null list gives zero pages.
 */
package com.galdetor.mobile.agent.app.imagebrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.agent.app.imagebrowser.event.ImageBrowserViewItemOnClickEvent;
import com.galdetor.mobile.am.commoncomponents.photoview.PhotoView;
import com.galdetor.mobile.am.core.log.Mlog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 大图浏览：每页一个 PhotoView，单击关闭浏览
 */
public class ImageBrowserAdapter extends PagerAdapter {

    private ImageBrowserBaseActivity activity;
    private ArrayList<String> urls;

    public ImageBrowserAdapter(ImageBrowserBaseActivity activity, ArrayList<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(activity);
        // PhotoView 自己处理触摸（缩放、拖动），单击由这里识别后关闭浏览
        final GestureDetector tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Calls the activity's handler directly from the touch path, so it runs on the UI
                // thread.
                activity.onEventMainThread(new ImageBrowserViewItemOnClickEvent(photoView));
                return true;
            }
        });
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // Returns false so the event still reaches PhotoView's own zoom and drag handling.
                // The detector only observes the touch.
                return false;
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each page starts its own download thread, so swiping back to a page rebuilt by the pager
        // fetches its image again.
        loadImage(photoView, urls.get(position));
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void loadImage(final PhotoView photoView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, such as a malformed URL or a network error, is only logged and
                    // the page stays blank. If decoding fails, decodeStream returns null, and null
                    // is what gets set on the view.
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // post moves setImageBitmap back to the UI thread, because views must not be
                    // touched from this worker thread.
                    photoView.post(new Runnable() {
                        @Override
                        public void run() {
                            photoView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Mlog.log("ImageBrowserAdapter-图片加载失败-url=" + url + ", " + e);
                }
            }
        }).start();
    }
}
