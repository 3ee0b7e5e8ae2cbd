/*
 * Tests rating a worker after installation. Starting from the home order list, the test opens an
 * order's detail and taps its rate button, then fills the valuation screen's stars, text, tags and
 * photos and submits. The helpers chain: openDetail logs in and finds the order row by its install
 * time, rate opens the valuation screen and waits for its tag group, and picture reads a photo
 * tile's local file path from its tag. Assertions then read back what the server stored and which
 * list shows the order. The new evaluation is the sixth stored, at index 5.
 */
package com.galdetor.mobile.agent.app.workervaluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.homepage.EvaluatedOrderActivity;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.taskdetail.TaskDetailActivity;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkerValuationTest extends AgentTestBase {

    /** Install times of ORD10016 and ORD10017 (both with a chosen worker), as the lists show them. */
    private static final String ORDER_10016 = "2024-09-14 15:00";
    private static final String ORDER_10017 = "2024-09-09 13:00";

    /** The list row showing the order installed at that time, or null. */
    private static View row(Activity activity, String time) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The date label may carry text before the time, so only its end is compared.
            if (((TextView) row.findViewById(R.id.activity_worker_delivery_date)).getText().toString().endsWith(time)) {
                return row;
            }
        }
        return null;
    }

    /** Logs in and opens, from the home list, the detail of the order installed at that time. */
    private TaskDetailActivity openDetail(String time) {
        // The photo steps below keep pictures as local files, so external storage is marked as
        // mounted before the screens start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FindWorkerActivity home = follow(login(PHONE, PASSWORD));
        waitFor("order in home list", () -> row(home, time) != null);
        // The row's confirm-worker label is what opens the order detail.
        row(home, time).findViewById(R.id.activity_worker_delivery_confirm_worker_label).performClick();
        TaskDetailActivity detail = follow(waitForNext(home, TaskDetailActivity.class));
        waitFor("order detail", () -> ((TextView) detail.findViewById(R.id.activity_task_detail_name)).getText().length() > 0);
        // rate() depends on this bottom-right button, so it must already be enabled when the
        // detail loads.
        assertTrue(detail.findViewById(R.id.activity_task_detail_bottom_right).isEnabled());
        return detail;
    }

    /** The rate button of the detail opens the valuation screen, which loads the worker. */
    private static WorkerValuationActivity rate(TaskDetailActivity detail) {
        click(detail, R.id.activity_task_detail_bottom_right);
        WorkerValuationActivity activity = follow(waitForNext(detail, WorkerValuationActivity.class));
        // The tag group fills only after the worker's data arrives, so a non-empty group means the
        // screen is ready.
        waitFor("worker", () -> ((ViewGroup) activity.findViewById(R.id.activity_worker_valuation_rowgroup)).getChildCount() > 0);
        return activity;
    }

    private static String picture(Activity activity, int index) {
        ViewGroup strip = activity.findViewById(R.id.activity_worker_valuation_picture_container);
        // Each photo tile's icon is tagged with the path of the local picture file it shows.
        return (String) strip.getChildAt(index).findViewById(R.id.activity_delivery_needs_pic_icon).getTag();
    }

    @Test
    public void rateWorkerIsStoredAndOrderListedAsRated() throws Exception {
        WorkerValuationActivity activity = rate(openDetail(ORDER_10016));
        assertEquals("张国强", ((TextView) activity.findViewById(R.id.activity_worker_valuation_name)).getText().toString());
        waitFor("head picture", () -> ((ImageView) activity.findViewById(R.id.activity_worker_valuation_head_icon)).getDrawable() != null);
        ViewGroup tags = activity.findViewById(R.id.activity_worker_valuation_rowgroup);
        assertEquals(6, tags.getChildCount());
        AgentRatingBar stars = activity.findViewById(R.id.activity_task_detail_worker_level);
        assertEquals("5", stars.getRatingLevel());
        // Stars are children of the rating bar; tapping the fourth (index 3) changes the level
        // from 5 to 4.
        stars.getChildAt(3).performClick();
        assertEquals("4", stars.getRatingLevel());
        type(activity, R.id.activity_delivery_needs_text_description_et, "门装得很好");
        // A tapped tag is appended to the typed text after a space.
        clickText(tags, "安装规范");
        assertEquals("门装得很好 安装规范",
                ((TextView) activity.findViewById(R.id.activity_delivery_needs_text_description_et)).getText().toString());
        addPhoto(activity, R.id.activity_worker_valuation_picture_container, true, Color.GREEN);

        click(activity, R.id.actionbar_home_tv_right);
        waitForToast("提交成功");
        // A successful submit opens the home list and finishes the valuation screen.
        Intent next = waitForNext(activity, FindWorkerActivity.class);
        assertTrue(activity.isFinishing());

        List<Map<String, Object>> evaluations = server.getEvaluations();
        assertEquals(6, evaluations.size());
        Map<String, Object> e = evaluations.get(5);
        assertEquals("ORD10016", e.get("orderId"));
        assertEquals("W2001", e.get("workerId"));
        assertEquals("4", e.get("star"));
        assertEquals("门装得很好 安装规范", e.get("evaluateContent"));
        // The reviewer name and id come from the logged-in customer, not from anything typed here.
        assertEquals("徐汇建材门店", e.get("evaluatePerson"));
        assertEquals("C1001", e.get("evaluatePersonId"));
        List<?> images = (List<?>) e.get("imageList");
        assertEquals(1, images.size());
        // assertUploaded compares the local photo file with the image entry the server received.
        assertUploaded(picture(activity, 0), images.get(0));
        assertEquals("@!@6014", server.getOrder("ORD10016").get("orderStatus"));

        // The home list no longer holds the order; the rated orders list shows it first.
        FindWorkerActivity home = follow(next);
        waitFor("home list", () -> list(home).getChildCount() > 0);
        // Once rated, the order drops out of the home list and becomes the first row of the rated
        // orders list.
        assertNull(row(home, ORDER_10016));
        EvaluatedOrderActivity rated = launch(EvaluatedOrderActivity.class);
        waitFor("rated list", () -> list(rated).getChildCount() > 0);
        assertEquals(row(rated, ORDER_10016), list(rated).getChildAt(0));
        assertFalse(ShadowToast.showedToast("提交失败"));
    }

    @Test
    public void clearedPictureIsNotUploaded() throws Exception {
        WorkerValuationActivity activity = rate(openDetail(ORDER_10017));
        int strip = R.id.activity_worker_valuation_picture_container;
        addPhoto(activity, strip, true, Color.RED);
        addPhoto(activity, strip, true, Color.BLUE);
        addPhoto(activity, strip, true, Color.YELLOW);
        String first = picture(activity, 0);
        String second = picture(activity, 1);
        String third = picture(activity, 2);
        // The third photo's bytes are read now, so a later photo can be shown not to overwrite its
        // file.
        byte[] kept = Files.readAllBytes(new File(third).toPath());
        ViewGroup tiles = activity.findViewById(strip);
        // Clearing the second tile deletes its file. The strip then holds two photos plus the tile
        // that adds new ones, three children in all.
        tiles.getChildAt(1).findViewById(R.id.activity_delivery_needs_pic_clear).performClick();
        assertFalse(new File(second).exists());
        assertEquals(3, tiles.getChildCount());

        // A new camera photo leaves the kept ones as they were.
        addPhoto(activity, strip, true, Color.GREEN);
        // The new photo got its own file; the kept third one is byte for byte the same.
        assertArrayEquals(kept, Files.readAllBytes(new File(third).toPath()));
        // A crop that hands back no picture adds nothing.
        tiles.getChildAt(3).findViewById(R.id.activity_delivery_needs_pic_icon).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在线拍照");
        // The camera result comes first, then a crop result whose intent carries no picture, so no
        // tile is added.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("crop", "true"));
        assertEquals(4, tiles.getChildCount());

        click(activity, R.id.actionbar_home_tv_right);
        waitForToast("提交成功");
        List<?> images = (List<?>) server.getEvaluations().get(5).get("imageList");
        assertEquals(3, images.size());
        assertUploaded(first, images.get(0));
        // Images are uploaded in strip order with the cleared photo left out: first, third, then
        // the new green one.
        assertUploaded(third, images.get(1));
        assertUploaded(picture(activity, 2), images.get(2));
    }

    @Test
    public void refusedRatingShowsFailure() {
        // Rated once, the order is rated again from the detail still open behind.
        TaskDetailActivity detail = openDetail(ORDER_10017);
        WorkerValuationActivity first = rate(detail);
        click(first, R.id.actionbar_home_tv_right);
        waitForToast("提交成功");
        waitForNext(first, FindWorkerActivity.class);
        assertEquals("@!@6014", server.getOrder("ORD10017").get("orderStatus"));

        WorkerValuationActivity again = rate(detail);
        click(again, R.id.actionbar_home_tv_right);
        // The server refuses the second rating: the screen shows the failure and finishes without
        // opening the home list.
        waitForToast("提交失败");
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        // The evaluation count stays at six, so the refused rating stored nothing.
        assertEquals(6, server.getEvaluations().size());
    }
}
