/*
 * Tests the image browser, which is opened with a list of picture URLs in the "urllist" extra. It
 * must show the first picture, turn to the second on a left swipe, and close on a single tap. The
 * pictures are downloaded separately and reduced to pixel arrays, and pageShows compares the
 * visible page's bitmap against them. touch sends synthetic MotionEvents, which share one down
 * time per gesture, straight to the pager.
 */
package com.galdetor.mobile.agent.app.imagebrowser;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageBrowserTest extends AgentTestBase {

    /** Whether the pager's current page (laid out at its position times the page width) shows the picture. */
    private static boolean pageShows(ViewPager pager, int[] picture) {
        // Pages sit side by side, so with a width of 480 the page for item 1 has its left edge at
        // 480. A page still without a BitmapDrawable, for example while loading, is skipped, and
        // the method returns false so waitFor keeps polling.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth() && ((ImageView) page).getDrawable() instanceof BitmapDrawable) {
                return Arrays.equals(picture, pixels(((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap()));
            }
        }
        return false;
    }

    private static void touch(View view, int action, float x, float y, long down) {
        // Every event in a gesture reuses the same down time so the pager treats DOWN, MOVE and UP
        // as one gesture; recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pagesTwoServerPicturesAndClosesOnTap() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(server.getBaseUrl() + "/pics/door1.png");
        urls.add(server.getBaseUrl() + "/pics/door2.png");
        // Fetching both pictures directly gives the expected pixels, and requiring them to differ
        // keeps the later page check meaningful.
        int[] first = pixels(download(urls.get(0)));
        int[] second = pixels(download(urls.get(1)));
        assertFalse(Arrays.equals(first, second));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserBaseActivity.class);
        intent.putExtra("urllist", urls);
        ImageBrowserBaseActivity browser = launch(ImageBrowserBaseActivity.class, intent);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.fragment_image_browser_hvp);
        // The pager holds one page per URL.
        assertEquals(2, pager.getAdapter().getCount());
        waitFor("first picture", () -> pageShows(pager, first));

        // A swipe to the left turns to the second picture.
        long down = SystemClock.uptimeMillis();
        int width = pager.getWidth(), y = pager.getHeight() / 2;
        touch(pager, MotionEvent.ACTION_DOWN, width * 0.9f, y, down);
        for (int step = 1; step <= 8; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(pager, MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.1f), y, down);
        }
        touch(pager, MotionEvent.ACTION_UP, width * 0.1f, y, down);
        // One second of idle time lets the settle animation finish before the current item is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        waitFor("second picture", () -> pageShows(pager, second));
        assertFalse(browser.isFinishing());

        // A single tap closes the browser.
        down = SystemClock.uptimeMillis();
        // DOWN and UP at the same point with no move between form a tap rather than a drag.
        touch(pager, MotionEvent.ACTION_DOWN, width / 2f, y, down);
        touch(pager, MotionEvent.ACTION_UP, width / 2f, y, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(browser.isFinishing());
    }
}
