/*
 * Robolectric tests of the worker profile screen, reached the way a user reaches it: log in, open
 * the certified-worker list and tap a row. openWorker does that navigation and waits for the list
 * rows and the filled-in name, so each test starts from a loaded profile. The first test checks a
 * fully populated worker, including the newest evaluation, the bid table and costArray, the text
 * sections and the picture preview. The second checks a worker without platform score or
 * evaluation, whose sections are hidden.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.homepage.CertifiedWorkerActivity;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkerUserCenterTest extends AgentTestBase {

    /** Logs in, opens the certified workers and taps the worker in the given row. */
    private WorkerUserCenterActivity openWorker(int row) {
        login(PHONE, PASSWORD);
        CertifiedWorkerActivity workers = launch(CertifiedWorkerActivity.class);
        RecyclerView list = list(workers);
        // Rows exist only once the adapter has bound them, so tapping earlier would find no child
        // at the index. Waiting for exactly eight also fixes the row positions the tests use (0
        // and 4).
        waitFor("workers", () -> list.getChildCount() == 8);
        list.getChildAt(row).performClick();
        // waitForNext returns the intent the worker list started, and follow turns it into the
        // running profile activity the test drives.
        WorkerUserCenterActivity page = follow(waitForNext(workers, WorkerUserCenterActivity.class));
        // The profile is filled from a network reply, so an empty name means the reply has not
        // been shown yet.
        waitFor("profile", () -> text(page, R.id.userpage_worker_name).length() > 0);
        return page;
    }

    @Test
    public void profileShowsDetailsPicturesAndBidTable() {
        WorkerUserCenterActivity page = openWorker(0);
        assertEquals("工人详情", text(page, R.id.actionbar_home_tv_title));
        assertEquals("张国强", text(page, R.id.userpage_worker_name));
        assertEquals("上海市闵行区莘庄镇", text(page, R.id.userpage_worker_address));
        assertEquals("工龄   12 年", text(page, R.id.userpage_worker_description));
        // The rating bar reports its level as a string, not a number.
        assertEquals("5", ((AgentRatingBar) page.findViewById(R.id.userpage_worker_ratingbar)).getRatingLevel());
        assertTrue(text(page, R.id.userpage_worker_hmd_evaluate).endsWith("评测: 9.2/10"));
        assertEquals("安装规范，回访满意度高，平台金牌师傅", text(page, R.id.userpage_hmd_worker_description));

        // The newest of the worker's two evaluations.
        assertEquals(View.VISIBLE, page.findViewById(R.id.userpage_item_worker_head_icon_area).getVisibility());
        assertEquals("徐汇建材门店", text(page, R.id.userpage_item_worker_name));
        assertEquals("师傅准时上门，安装规范，门缝均匀，现场清理得很干净。", text(page, R.id.userpage_item_worker_description));
        assertEquals("4", ((AgentRatingBar) page.findViewById(R.id.userpage_item_worker_ratingbar)).getRatingLevel());

        // The bid table has one child per price item, each with a title and a content text.
        // Joining them as title=content checks order and pairing in a single assertion.
        ViewGroup table = (ViewGroup) page.findViewById(R.id.usercenter_frame);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(text(table.getChildAt(i), R.id.usercenter_bidding_table_item_title) + "="
                    + text(table.getChildAt(i), R.id.usercenter_bidding_table_item_content));
        }
        assertEquals(List.of("单开门安装=80/樘", "子母门安装=120/樘", "门套安装=30/套", "垭口安装=60/个"), rows);
        // costArray holds the same four prices in table order, joined with "x": 80, 120, 30 and 60
        // give 80x120x30x60.
        assertEquals("80x120x30x60", page.costArray);

        // Each text section is a container whose first child is the TextView holding that
        // section's text.
        assertEquals("2014年起从事木门安装，先后为多家品牌木门做售后安装，累计安装木门3000余樘。",
                ((TextView) ((ViewGroup) page.findViewById(R.id.userpage_worker_experience_container)).getChildAt(0)).getText().toString());
        assertEquals("2015年参加厂家安装技术培训并取得合格证书；2024年参加平台安装规范培训。",
                ((TextView) ((ViewGroup) page.findViewById(R.id.userpage_worker_train_container)).getChildAt(0)).getText().toString());
        assertEquals("做事认真细致，守时守信，安装完成后清理现场。",
                ((TextView) ((ViewGroup) page.findViewById(R.id.userpage_worker_self_evaluate_container)).getChildAt(0)).getText().toString());

        // Two pictures; tapping one previews it, loaded from the server.
        ViewGroup pictures = (ViewGroup) page.findViewById(R.id.userpage_pic_container);
        assertEquals(2, pictures.getChildCount());
        // The tile's tag holds the picture's full URL, the server base plus its path.
        View picture = pictures.getChildAt(1).findViewById(R.id.activity_delivery_needs_pic_icon);
        assertEquals(server.getBaseUrl() + "/pics/door2.png", picture.getTag());
        picture.performClick();
        // getLatestDialog returns the last dialog shown, so it must be read right after the click.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof DeliveryNeedsPicSelectDialog);
        assertTrue(preview.isShowing());
        // The preview image arrives asynchronously, so the drawable is polled until set.
        waitFor("preview picture", () -> ((ImageView) preview.findViewById(R.id.dialog_pic_select_img)).getDrawable() != null);

        // The action bar's back text finishes the profile activity.
        click(page, R.id.actionbar_home_tv_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void profileWithoutPlatformScoreOrEvaluationHidesThem() {
        // 刘卫东 (W2005): no platform score and no evaluation yet.
        WorkerUserCenterActivity page = openWorker(4);
        assertEquals("刘卫东", text(page, R.id.userpage_worker_name));
        assertEquals(View.GONE, page.findViewById(R.id.userpage_worker_hmd_evaluate).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.userpage_hmd_worker_description).getVisibility());
        // The divider next to the platform description is hidden along with it.
        assertEquals(View.GONE, page.findViewById(R.id.userpage_worker_div8).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.userpage_item_worker_head_icon_area).getVisibility());
    }
}
