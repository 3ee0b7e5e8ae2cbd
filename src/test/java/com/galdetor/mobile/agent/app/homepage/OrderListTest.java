/*
 * Robolectric tests for the agent app's order lists, run against the test server that
 * AgentTestBase supplies. They cover the home list's paging, row binding, opening an order and
 * reloading on resume; the empty list and the back-twice exit; and the all-orders and rated-orders
 * screens reached from the person centre. They also cover the version-update dialog's download,
 * install and forced-refusal paths. Most tests log in first, then poll for asynchronous replies
 * with waitFor, waitForReply or waitForToast. The shared server is reconfigured by some tests,
 * through setCurrentVersion or stop, before the screen under test opens.
 */
package com.galdetor.mobile.agent.app.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.delivery.DeliveryNeedsActivity;
import com.galdetor.mobile.agent.app.dialog.UpdateVersionDialog;
import com.galdetor.mobile.agent.app.homepage.adapter.WorkerDeliveryAdapter;
import com.galdetor.mobile.agent.app.homepage.adapter.WorkerEvaluateOrderAdapter;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerDeliveryInfoBean;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.taskdetail.TaskDetailActivity;
import com.galdetor.mobile.agent.app.usercenter.PersonCenterActivity;
import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits login, follow, launch, list, text, click and the server field from AgentTestBase;
 * list(activity) is not declared here, so every call resolves to the base class.
 */
public class OrderListTest extends AgentTestBase {

    /** The orders the list holds, by hsid, in their order. */
    private static List<String> shown(Activity activity) {
        // Reads the adapter's bean list rather than the laid-out rows, so orders that are not on
        // screen are counted too.
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        List<String> ids = new ArrayList<>();
        // Only these two adapter types are handled; any other adapter falls into the second cast
        // and fails with ClassCastException.
        ArrayList<WorkerDeliveryInfoBean> beans = adapter instanceof WorkerDeliveryAdapter
                ? ((WorkerDeliveryAdapter) adapter).getOrderListBeans()
                : ((WorkerEvaluateOrderAdapter) adapter).getOrderListBeans();
        for (WorkerDeliveryInfoBean bean : beans) {
            ids.add(bean.getHsid());
        }
        return ids;
    }

    private static ProgressBar moreProgress(Activity activity) {
        // Searches only the direct children of the worker_delivery_list view; the load-more
        // ProgressBar is expected to sit there beside the RecyclerView.
        ViewGroup recycler = (ViewGroup) activity.findViewById(R.id.worker_delivery_list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) recycler.getChildAt(i);
            }
        }
        // Failing with an AssertionError makes a missing footer a test failure instead of a null
        // that breaks a later check.
        throw new AssertionError("no more-progress view");
    }

    @Test
    public void homeListLoadsNextPageAtEndAndOpensOrder() {
        FindWorkerActivity home = follow(login(PHONE, PASSWORD));
        RecyclerView list = list(home);
        // Twenty laid-out rows is the full first page for this account; waiting on the count also
        // waits for the reply to be bound.
        waitFor("first page", () -> list.getChildCount() == 20);
        List<String> page1 = shown(home);
        assertEquals("ORD10001", page1.get(0));
        assertEquals("ORD10020", page1.get(19));

        // Row 0 has no bidders, so the confirm label is disabled and the cost reads "无" rather
        // than a price range.
        View noBids = list.getChildAt(0);
        assertEquals("安装时间  2024-11-28 09:00", text(noBids, R.id.activity_worker_delivery_date));
        assertEquals("上海市 徐汇区宜山路700号3号楼1202室", text(noBids, R.id.activity_worker_delivery_address));
        assertEquals("当前竞标人  无", text(noBids, R.id.activity_worker_delivery_bidding_num));
        assertEquals("无", text(noBids, R.id.activity_worker_delivery_product_bidding_cost));
        assertFalse(noBids.findViewById(R.id.activity_worker_delivery_confirm_worker_label).isEnabled());
        // Row 1 has two bidders: one head view each, a cost range built from their bids, and an
        // enabled label.
        View twoBids = list.getChildAt(1);
        assertEquals("¥334-386", text(twoBids, R.id.activity_worker_delivery_product_bidding_cost));
        assertEquals(2, ((ViewGroup) twoBids.findViewById(R.id.activity_worker_delivery_bidding_heads)).getChildCount());
        assertTrue(twoBids.findViewById(R.id.activity_worker_delivery_confirm_worker_label).isEnabled());
        View chosen = list.getChildAt(15);
        assertEquals("请尽快评价", text(chosen, R.id.activity_worker_delivery_confirm_worker_label));
        // A row reused for another order shows only that order's label and bidders.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A fresh holder of view type 0 is bound to position 15, then 1, then 0. Position 15's
        // label text must not survive the bind to 1, and position 1's two head views must not
        // survive the bind to 0.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(reused, 15);
        adapter.onBindViewHolder(reused, 1);
        assertEquals("选择工人", text(reused.itemView, R.id.activity_worker_delivery_confirm_worker_label));
        adapter.onBindViewHolder(reused, 0);
        assertEquals(0, ((ViewGroup) reused.itemView.findViewById(R.id.activity_worker_delivery_bidding_heads)).getChildCount());

        // Scrolling to the end adds page 2: the three orders only the worker has rated.
        list.scrollToPosition(19);
        // The footer is checked straight after reaching row 19, before the second page's reply
        // arrives, so it must already be visible.
        assertEquals(View.VISIBLE, moreProgress(home).getVisibility());
        waitFor("second page", () -> shown(home).contains("ORD10023"));
        List<String> all = shown(home);
        // Page 1 stays in place at the front and page 2 is appended after it, rather than
        // replacing it.
        assertEquals(page1, all.subList(0, 20));
        assertEquals(List.of("ORD10021", "ORD10022", "ORD10023"), all.subList(20, all.size()));
        // The footer hides again once the appended rows are bound.
        assertEquals(View.GONE, moreProgress(home).getVisibility());

        // At the last page the end asks for nothing more and hides the progress.
        list.scrollToPosition(list.getChildCount() - 1);
        assertEquals(View.GONE, moreProgress(home).getVisibility());
        // The bean list is unchanged, so reaching the end of the last page added no rows.
        assertEquals(all, shown(home));

        // The data position is used as the child index, which assumes every one of the 23 rows is
        // laid out as a child.
        int row = shown(home).indexOf("ORD10022");
        list.getChildAt(row).performClick();
        // The order reaches the detail screen as a serialized WorkerDeliveryInfoBean under the
        // "bean" extra.
        Intent detail = waitForNext(home, TaskDetailActivity.class);
        assertEquals("ORD10022", ((WorkerDeliveryInfoBean) detail.getSerializableExtra("bean")).getHsid());

        // Back from the order, the list starts again from page 1.
        new Instrumentation().callActivityOnPause(home);
        new Instrumentation().callActivityOnResume(home);
        waitFor("first page again", () -> shown(home).equals(page1));
    }

    @Test
    public void emptyListShowsTextAndNoUserOpensLogin() {
        // Opening the home list with no logged-in user goes straight to the login screen.
        waitForNext(launch(FindWorkerActivity.class), LoginActivity.class);

        // The second store has no orders.
        login("13900139000", PASSWORD);
        FindWorkerActivity home = launch(FindWorkerActivity.class);
        // The empty view is checked only after the OR002 reply has been handled, so it reflects
        // the server's empty answer.
        waitForReply("OR002");
        View empty = ((SuperRecyclerView) home.findViewById(R.id.worker_delivery_list)).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("当前没有订单", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(0, list(home).getChildCount());

        // The publish button opens the delivery-needs screen.
        click(home, R.id.worker_delivery_fabu);
        waitForNext(home, DeliveryNeedsActivity.class);
        // Back once warns, back again within two seconds goes to the launcher.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.dispatchKeyEvent(back);
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Leaving goes through a HOME-category intent to the launcher, not by finishing the
        // activity.
        assertFalse(home.isFinishing());
    }

    @Test
    public void allAndRatedListsShowOnlyTheirOrders() {
        FindWorkerActivity home = follow(login(PHONE, PASSWORD));
        PersonCenterActivity center = openPersonCentre(home);
        click(center, R.id.actiivty_person_store_home_container);
        // The person centre's store-home entry opens AllOrderActivity, which follow starts so its
        // list can load.
        AllOrderActivity all = follow(waitForNext(center, AllOrderActivity.class));
        waitFor("all orders", () -> list(all).getChildCount() == 20);
        assertEquals("所有订单", text(all, R.id.actionbar_home_tv_title));
        assertEquals("ORD10001", shown(all).get(0));
        list(all).scrollToPosition(19);
        // Twenty-eight orders in all: a full page of 20, then 8 more once row 19 is reached.
        waitFor("all orders page 2", () -> shown(all).size() == 28);
        assertEquals("ORD10028", shown(all).get(27));
        // Rated by the store (@!@6014): no label.
        assertEquals(View.GONE, list(all).getChildAt(23).findViewById(R.id.activity_worker_delivery_confirm_worker_label).getVisibility());

        click(center, R.id.actiivty_person_evaluated_container);
        EvaluatedOrderActivity rated = follow(waitForNext(center, EvaluatedOrderActivity.class));
        // The rated screen shows just the five orders ORD10024 to ORD10028, which are also the
        // last five of the all-orders list.
        waitFor("rated orders", () -> list(rated).getChildCount() == 5);
        assertEquals("已评价订单", text(rated, R.id.actionbar_home_tv_title));
        assertEquals(List.of("ORD10024", "ORD10025", "ORD10026", "ORD10027", "ORD10028"), shown(rated));
        View first = list(rated).getChildAt(0);
        // A rated order shows one settled price instead of a bid range, and no label.
        assertEquals("¥1936", text(first, R.id.activity_worker_delivery_product_bidding_cost));
        assertEquals(View.GONE, first.findViewById(R.id.activity_worker_delivery_confirm_worker_label).getVisibility());
        click(rated, R.id.actionbar_home_tv_back);
        assertTrue(rated.isFinishing());
    }

    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        // The server now reports version 2 ("1.1.0") as not forced, so the update check that runs
        // after login finds a newer version.
        server.setCurrentVersion(2, "1.1.0", false);
        FindWorkerActivity home = follow(login(PHONE, PASSWORD));
        // The dialog appears without any user action, once the version reply arrives.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.dialog_update_version_title)).getText().toString());
        assertEquals("1.新增已认证工人筛选\n2.优化订单列表加载速度\n3.修复已知问题",
                ((TextView) dialog.findViewById(R.id.dialog_update_version_tv_msg)).getText().toString());

        // Tapping the update button shows the progress bar at once, while the download is still
        // running.
        dialog.findViewById(R.id.dialog_update_version_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_update_version_progress_bar).getVisibility());
        // On success the app shows a toast, dismisses the dialog and starts the installer intent.
        waitForToast("下载成功");
        assertFalse(dialog.isShowing());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // ACTION_VIEW with the Android package MIME type hands the file to the system installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The download is saved under AppConstants.DOWLOAD_PATH with a fixed file name, so a later
        // download overwrites the earlier one.
        assertEquals(new File(AppConstants.DOWLOAD_PATH, "hmd-agent-update.apk"), apk);
        // Byte-for-byte equality with the file the server serves shows the whole body was written
        // to disk.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/hmd-agent-update.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionShowsNothingAndRefusedForcedUpdateClosesApp() {
        FindWorkerActivity home = follow(login(PHONE, PASSWORD));
        // The V0001 reply has been handled by now, so no UpdateVersionDialog among all shown
        // dialogs means equal versions show nothing.
        waitForReply("V0001");
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof UpdateVersionDialog);
        }

        // Version 2 is now marked forced. Launching AllOrderActivity runs the version check again,
        // on that screen this time.
        server.setCurrentVersion(2, "1.1.0", true);
        AllOrderActivity all = launch(AllOrderActivity.class);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The download fails while the server is away; the dialog stays.
        server.stop();
        // With the server stopped, the download request fails, and the failure toast leaves the
        // dialog open.
        dialog.findViewById(R.id.dialog_update_version_btn).performClick();
        waitForToast("下载失败");
        assertTrue(dialog.isShowing());
        // Refusing a forced update closes the app.
        dialog.findViewById(R.id.dialog_update_version_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        // Refusing the forced update finishes every open activity, both the home list and the
        // all-orders screen.
        assertTrue(home.isFinishing());
        assertTrue(all.isFinishing());
    }
}
