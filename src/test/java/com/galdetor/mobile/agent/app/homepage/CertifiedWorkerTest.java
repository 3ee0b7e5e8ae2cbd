/*
 * Tests the certified worker list reached from the home screen's right icon, and its role filter
 * popup. openFilter opens the popup from the action bar and returns its grid. entries reads each
 * option's label with its count, and names reads the rows in order. One test checks the rows,
 * filtering by role, re-selecting the same role, showing all roles and opening a worker. The other
 * adds 25 unrated copies of a worker and checks that the filter holds when the next page loads and
 * applies again after returning from a worker.
 */
package com.galdetor.mobile.agent.app.homepage;

import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerMemberBean;
import com.galdetor.mobile.agent.app.usercenter.WorkerUserCenterActivity;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CertifiedWorkerTest extends AgentTestBase {

    /** Names of the listed workers, in their order. */
    private static List<String> names(RecyclerView list) {
        // Reads the RecyclerView's child views, so only rows that have views count.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.activity_certified_worker_name));
        }
        return names;
    }

    /** Opens the "筛选" popup and returns its grid. */
    private static GridView openFilter(CertifiedWorkerActivity activity) {
        // The popup is found as the application's latest popup window rather than through the
        // activity.
        click(activity, R.id.actionbar_home_tv_right);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (GridView) popup.getContentView().findViewById(R.id.activity_product_list_options_item_gridview);
    }

    private static List<String> entries(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each grid item is a map whose "itemType" holds the role label with its count, for
            // example "木门3".
            entries.add(String.valueOf(((Map<?, ?>) adapter.getItem(i)).get("itemType")));
        }
        return entries;
    }

    @Test
    public void workerListFilteredByRoleOpensWorker() {
        // follow turns the intent returned by login into the home screen, whose right icon starts
        // the worker list.
        FindWorkerActivity home = follow(login(PHONE, PASSWORD));
        click(home, R.id.actionbar_home_tv_right_icon);
        CertifiedWorkerActivity workers = follow(waitForNext(home, CertifiedWorkerActivity.class));
        RecyclerView list = list(workers);
        // Eight seeded workers, one row each.
        waitFor("workers", () -> list.getChildCount() == 8);
        assertEquals("已认证工人", text(workers, R.id.actionbar_home_tv_title));
        View first = list.getChildAt(0);
        assertEquals("张国强", text(first, R.id.activity_certified_worker_name));
        assertEquals("[木门]", text(first, R.id.activity_certified_worker_type));
        assertEquals("工龄： 12年", text(first, R.id.activity_certified_worker_year));
        assertEquals("地址: 上海市闵行区莘庄镇", text(first, R.id.activity_certified_worker_address));
        assertEquals("5", ((AgentRatingBar) first.findViewById(R.id.activity_certified_worker_ratingbar)).getRatingLevel());

        GridView grid = openFilter(workers);
        assertEquals(List.of("显示全部8", "木门3", "地板3", "橱柜1", "墙纸1"), entries(grid));
        // Position 2 is the third entry, "地板3". Choosing it closes the popup, and the list becomes
        // the three floor workers.
        grid.performItemClick(null, 2, 2);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        waitFor("floor workers", () -> names(list).equals(List.of("王海涛", "刘卫东", "赵永刚")));
        assertEquals("[地板]", text(list.getChildAt(2), R.id.activity_certified_worker_type));

        // The same role again sends nothing: the list is not emptied for a reload.
        openFilter(workers).performItemClick(null, 2, 2);
        // The count is checked at once, with no wait, because picking the current role again must
        // not empty the list for a reload.
        assertEquals(3, list.getChildCount());

        openFilter(workers).performItemClick(null, 0, 0);
        waitFor("all workers again", () -> list.getChildCount() == 8);

        // The fourth row's worker is passed to the user centre screen as the "bean" extra.
        list.getChildAt(3).performClick();
        WorkerMemberBean worker = (WorkerMemberBean) waitForNext(workers, WorkerUserCenterActivity.class)
                .getSerializableExtra("bean");
        assertEquals("W2004", worker.getHsid());
        assertEquals("@!@1002", worker.getJobTypeKey());
    }

    @Test
    public void roleFilterHoldsOnNextPageAndAgainAfterReturn() throws Exception {
        // The copies come without a star rating.
        restartWithCopies("workers", "W2004", 25, "star");
        // The count "地板28" below is the 3 seeded floor workers plus the 25 copies.
        login(PHONE, PASSWORD);
        CertifiedWorkerActivity workers = launch(CertifiedWorkerActivity.class);
        RecyclerView list = list(workers);
        // The first page holds 20 rows.
        waitFor("workers", () -> list.getChildCount() == 20);
        GridView grid = openFilter(workers);
        assertEquals("地板28", entries(grid).get(2));
        grid.performItemClick(null, 2, 2);
        waitFor("floor workers", () -> names(list).indexOf("王海涛") == 0);
        // Scrolling to the last row of the first page loads the next page. With the filter still
        // set, this gives 28 floor rows. The last row is a copy, so its rating is "0".
        list.scrollToPosition(19);
        waitFor("page 2", () -> list.getChildCount() > 20);
        assertEquals(28, list.getChildCount());
        assertEquals("[地板]", text(list.getChildAt(27), R.id.activity_certified_worker_type));
        assertEquals("0", ((AgentRatingBar) list.getChildAt(27).findViewById(R.id.activity_certified_worker_ratingbar)).getRatingLevel());

        // Back from a worker, the list shows every role; the same role filters it again.
        list.getChildAt(0).performClick();
        // Opening a worker starts the user centre screen. Pausing and resuming the list then
        // stands in for returning from it.
        waitForNext(workers, WorkerUserCenterActivity.class);
        new Instrumentation().callActivityOnPause(workers);
        new Instrumentation().callActivityOnResume(workers);
        waitFor("all workers", () -> names(list).indexOf("张国强") == 0);
        openFilter(workers).performItemClick(null, 2, 2);
        waitFor("floor workers again", () -> names(list).indexOf("王海涛") == 0);
    }
}
