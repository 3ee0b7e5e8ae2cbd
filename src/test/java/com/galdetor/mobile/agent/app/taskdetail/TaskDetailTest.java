/*
 * Drives the agent app under Robolectric against the test server to check an order's detail
 * screen: the bid list and choosing a worker, the task-info tab with its tags and pictures, and
 * the rate and call buttons in each order state. The helpers build on one another. orderRow waits
 * for a home-list row and checks its address, openDetail clicks that row and waits until the
 * detail has loaded, and bids waits until every bid has a row view. Tests keep the home screen's
 * controller so they can pause and resume it, which reloads the list. After each action they read
 * the order back through server.getOrder to check what the app sent.
 */
package com.galdetor.mobile.agent.app.taskdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.dialog.AgentCommonDialog;
import com.galdetor.mobile.agent.app.dialog.AgentLargeDialog;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.homepage.EvaluatedOrderActivity;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderDetailDto;
import com.galdetor.mobile.agent.app.workervaluation.WorkerValuationActivity;
import com.galdetor.mobile.am.commoncomponents.magic.customview.AutoRowViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailTest extends AgentTestBase {

    /**
     * Address of order ORD10002, which sits at row 1 of the home list in every test that uses it.
     */
    private static final String ADDRESS_10002 = "闵行区七莘路1885弄16号601室";

    /** Row `position` of a home list screen (newest install date first), checked by its address. */
    private static View orderRow(Activity list, int position, String address) {
        RecyclerView recycler = list(list);
        // getChildAt indexes the laid-out child views, not adapter positions. The two match only
        // while the list sits at its top, so position must fall among the rows laid out at once.
        waitFor("order rows", () -> recycler.getChildCount() > position);
        View row = recycler.getChildAt(position);
        // The address view puts the city and a space before the address, so the check compares
        // against that prefix plus the given address.
        assertEquals("上海市 " + address, text(row, R.id.activity_worker_delivery_address));
        return row;
    }

    private static TaskDetailActivity openDetail(Activity list, int position, String address) {
        orderRow(list, position, address).performClick();
        // waitForNext yields the started detail screen, and follow gives the activity it leads to,
        // typed as TaskDetailActivity.
        TaskDetailActivity detail = follow(waitForNext(list, TaskDetailActivity.class));
        // The today-tab label gets its bid count in brackets only after the detail data has
        // arrived, so its prefix is the readiness signal. The test below expects "(2)" for
        // ORD10002.
        waitFor("order detail", () -> ((TextView) detail.findViewById(R.id.activity_task_detail_tab_today_info))
                .getText().toString().startsWith("今天情况("));
        return detail;
    }

    /** Logs in and keeps the home list's controller, to resume it when a screen above closes. */
    private ActivityController<FindWorkerActivity> home() {
        // setup runs create, start and resume on the logged-in home screen. The controller is
        // returned, not the activity, so a test can call pause and resume later.
        return Robolectric.buildActivity(FindWorkerActivity.class, login(PHONE, PASSWORD)).setup();
    }

    private static ListView bids(TaskDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.activity_task_detail_tab_list);
        // Waits until there is one child view per adapter item, so getChildAt(i) is bid i. This
        // holds only while all bids fit on screen.
        waitFor("bid rows", () -> list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    @Test
    public void choosingABidRecordsItAndMovesTheOrderToChosen() {
        ActivityController<FindWorkerActivity> home = home();
        // Row 1 is ORD10002, which is still competing and has two bids.
        TaskDetailActivity detail = openDetail(home.get(), 1, ADDRESS_10002);
        assertEquals("今天情况(2)", text(detail, R.id.activity_task_detail_tab_today_info));
        assertEquals("工地地址：上海市 " + ADDRESS_10002,
                text(detail, R.id.activity_task_detail_constuction_location));
        ListView list = bids(detail);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("李建华", text(first, R.id.activity_task_detail_name));
        assertEquals("¥386", text(first, R.id.activity_task_detail_bidding_cost));
        assertEquals("陈志明", text(second, R.id.activity_task_detail_name));
        assertEquals("¥334", text(second, R.id.activity_task_detail_bidding_cost));
        // The overlay that marks a chosen bid is hidden before any choice is made.
        assertEquals(View.GONE, second.findViewById(R.id.activity_task_detail_mengban).getVisibility());

        // The select button asks for confirmation first, and only the dialog's OK sends the
        // choice.
        second.findViewById(R.id.activity_task_detail_workder_select).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AgentCommonDialog);
        assertEquals("是否确认选择此人", text(confirm.getWindow().getDecorView(), R.id.activity_common_dialog_msg));
        confirm.findViewById(R.id.activity_common_dialog_ok).performClick();
        waitForToast("选择工人成功");
        // On success the detail screen finishes itself.
        assertTrue(detail.isFinishing());
        Map<String, Object> order = server.getOrder("ORD10002");
        // The server records the chosen bid. The worker and bid ids are those of the second row,
        // and the total price 334 is that row's shown cost "¥334" without the currency sign.
        assertEquals("@!@6012", order.get("orderStatus"));
        assertEquals("W2003", order.get("workerId"));
        assertEquals("B5002", order.get("competitiveId"));
        assertEquals("334", order.get("totalPrice"));

        // Back on the home list, which reloads on resume, the order now asks for a rating.
        home.pause().resume();
        waitFor("chosen state in the list", () -> "请尽快评价".equals(
                text(orderRow(home.get(), 1, ADDRESS_10002), R.id.activity_worker_delivery_confirm_worker_label)));

        // Opened again, the chosen worker's row is marked and a second choice is refused.
        detail = openDetail(home.get(), 1, ADDRESS_10002);
        list = bids(detail);
        // After reopening, the overlay marks index 1, the bid chosen above, and not the other bid.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.activity_task_detail_mengban).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.activity_task_detail_mengban).getVisibility());
        list.getChildAt(0).findViewById(R.id.activity_task_detail_workder_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_common_dialog_ok).performClick();
        // The server refuses a second choice, so the screen stays open and the recorded worker is
        // unchanged.
        waitForToast("选择工人失败");
        assertFalse(detail.isFinishing());
        assertEquals("W2003", server.getOrder("ORD10002").get("workerId"));
        // None of the shown dialogs may still be a visible loading dialog with the choosing
        // message, so the failure path must dismiss it.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView msg = shown.findViewById(R.id.dialog_loading_msg);
            assertFalse(msg != null && shown.isShowing() && "选择中...".equals(msg.getText().toString()));
        }

        // The chosen worker's row, reused for another bid, can be picked again.
        View reused = list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals(View.GONE, reused.findViewById(R.id.activity_task_detail_grey).getVisibility());
        assertTrue(reused.isEnabled());
        assertTrue(reused.findViewById(R.id.activity_task_detail_workder_select).isEnabled());
    }

    @Test
    public void detailTabShowsTagsAndPictures() {
        // Each test logs in afresh, and row 1 is again ORD10002.
        TaskDetailActivity detail = openDetail(home().get(), 1, ADDRESS_10002);
        // A bid's row lists what the worker priced.
        bids(detail).getChildAt(1).performClick();
        Dialog items = ShadowDialog.getLatestDialog();
        assertTrue(items instanceof AgentLargeDialog);
        ViewGroup labels = (ViewGroup) items.findViewById(R.id.activity_big_dialog_container);
        assertEquals(3, labels.getChildCount());
        // Each label reads as the item and its count, then the price.
        assertEquals("单开门2樘 ¥140", text(labels.getChildAt(0), R.id.activity_big_dialog_label));
        // Tapping any label closes the dialog.
        labels.getChildAt(2).findViewById(R.id.activity_big_dialog_label).performClick();
        assertFalse(items.isShowing());

        // Switching to the task-info tab fills the description, one group per task type, and the
        // pictures.
        detail.findViewById(R.id.activity_task_detail_tab_taskinfo).performClick();
        assertEquals("二手房翻新，需先拆旧门再装新门，要求当天完工。",
                text(detail, R.id.activity_task_detail_tab_info_label_content));
        ViewGroup container = (ViewGroup) detail.findViewById(R.id.activity_task_detail_tab_info_container);
        // One child per task type, and this order has a single type.
        assertEquals(1, container.getChildCount());
        assertEquals("安装任务详情:", text(container, R.id.activity_task_detail_type_label));
        AutoRowViewGroup tags = (AutoRowViewGroup) container.findViewById(R.id.activity_task_detail_type_rowgroup);
        // The tags appear in this order, each as a name, "x" and a count.
        String[] expected = {"单开门x2", "子母门x1", "门套x3"};
        assertEquals(expected.length, tags.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(tags.getChildAt(i), R.id.sub_radio_bt));
        }

        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.activity_task_detail_tab_info_pic_container);
        assertEquals(2, pictures.getChildCount());
        ImageView thumb = (ImageView) pictures.getChildAt(1).findViewById(R.id.activity_delivery_needs_pic_icon);
        // Thumbnails load asynchronously, so the test waits until the image holds a bitmap.
        waitFor("thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable);

        // Tapping a picture opens a preview dialog, and tapping the large image closes it.
        pictures.getChildAt(1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof DeliveryNeedsPicSelectDialog);
        assertTrue(preview.isShowing());
        ImageView big = (ImageView) preview.findViewById(R.id.dialog_pic_select_img);
        waitFor("preview picture", () -> big.getDrawable() instanceof BitmapDrawable);
        big.performClick();
        assertFalse(preview.isShowing());
    }

    @Test
    public void rateButtonOpensValuationOnlyInARateableState() {
        ActivityController<FindWorkerActivity> home = home();
        // Still competing: neither rate nor call.
        TaskDetailActivity detail = openDetail(home.get(), 1, ADDRESS_10002);
        // ORD10002 is still competing, so both bottom buttons are disabled.
        assertFalse(detail.findViewById(R.id.activity_task_detail_bottom_right).isEnabled());
        assertFalse(detail.findViewById(R.id.activity_task_detail_bottom_left).isEnabled());

        // Worker chosen (@!@6012): rate opens the valuation screen with the order, call dials the worker.
        detail = openDetail(home.get(), 15, "静安区万航渡路888号12楼B座");
        assertEquals("张国强", text(detail, R.id.activity_task_detail_name));
        assertTrue(detail.findViewById(R.id.activity_task_detail_bottom_right).isEnabled());
        click(detail, R.id.activity_task_detail_bottom_right);
        Intent rate = waitForNext(detail, WorkerValuationActivity.class);
        // The valuation screen receives the order as a serialized OrderDetailDto under the extra
        // "bean".
        assertEquals("ORD10016", ((OrderDetailDto) rate.getSerializableExtra("bean")).getHsid());
        click(detail, R.id.activity_task_detail_bottom_left);
        // Call starts an ACTION_CALL intent with a tel: URI for the chosen worker's number.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13661000001", call.getDataString());

        // Rated by the store (@!@6014): the worker can still be called, but not rated again.
        Activity evaluated = launch(EvaluatedOrderActivity.class);
        // Row 0 of the evaluated list is ORD10024, a different order at the same address. The next
        // line reads its status from the server.
        detail = openDetail(evaluated, 0, "静安区万航渡路888号12楼B座");
        assertEquals("@!@6014", server.getOrder("ORD10024").get("orderStatus"));
        // Once rated, rating is disabled but calling stays enabled.
        assertFalse(detail.findViewById(R.id.activity_task_detail_bottom_right).isEnabled());
        assertTrue(detail.findViewById(R.id.activity_task_detail_bottom_left).isEnabled());
    }
}
