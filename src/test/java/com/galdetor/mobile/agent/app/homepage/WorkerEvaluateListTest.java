/*
 * Tests for the customer-evaluation list. A rating submitted from an order's detail screen must
 * appear first in the list, scrolling must load each page, and an account with no evaluations must
 * show the empty text. openEvaluations reaches the list through the person centre, from a home
 * screen that is already logged in. The local list overload reads this screen's own
 * SuperRecyclerView.
 */
package com.galdetor.mobile.agent.app.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.taskdetail.TaskDetailActivity;
import com.galdetor.mobile.agent.app.usercenter.PersonCenterActivity;
import com.galdetor.mobile.agent.app.workervaluation.WorkerValuationActivity;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WorkerEvaluateListTest extends AgentTestBase {

    /**
     * An overload for WorkerEvaluateListActivity, whose list sits in evaluate_list. Calls passing
     * a FindWorkerActivity still resolve to the base class's list.
     */
    private static RecyclerView list(WorkerEvaluateListActivity activity) {
        return ((SuperRecyclerView) activity.findViewById(R.id.evaluate_list)).getRecyclerView();
    }

    /** From the home list, the person centre's store-evaluation entry. */
    private static WorkerEvaluateListActivity openEvaluations(FindWorkerActivity home) {
        PersonCenterActivity center = openPersonCentre(home);
        click(center, R.id.actiivty_person_store_evaluate_container);
        // follow starts the intent that the centre produced, so the returned activity is live and
        // loads its list.
        return follow(waitForNext(center, WorkerEvaluateListActivity.class));
    }

    @Test
    public void ratingShowsFirstInCustomersEvaluations() {
        FindWorkerActivity home = follow(login(PHONE, PASSWORD));
        RecyclerView orders = list(home);
        // The home list must be bound before row 15 can be clicked.
        waitFor("orders", () -> orders.getChildCount() == 20);
        // ORD10016: 张国强 (W2001) chosen, not rated yet.
        orders.getChildAt(15).performClick();
        // The detail screen's bottom-right button turns enabled only once the order has loaded, so
        // the wait comes before the click.
        TaskDetailActivity detail = follow(waitForNext(home, TaskDetailActivity.class));
        waitFor("order detail", () -> detail.findViewById(R.id.activity_task_detail_bottom_right).isEnabled());
        click(detail, R.id.activity_task_detail_bottom_right);
        WorkerValuationActivity rate = follow(waitForNext(detail, WorkerValuationActivity.class));
        waitFor("worker", () -> text(rate, R.id.activity_worker_valuation_name).equals("张国强"));
        ((ViewGroup) rate.findViewById(R.id.activity_task_detail_worker_level)).getChildAt(2).performClick();
        type(rate, R.id.activity_delivery_needs_text_description_et, "门装得很稳，开关顺滑。");
        click(rate, R.id.actionbar_home_tv_right);
        // After the success toast the test returns to the home screen, which is still alive, to
        // open the list.
        waitForToast("提交成功");

        WorkerEvaluateListActivity evaluations = openEvaluations(home);
        assertEquals("客户评价", text(evaluations, R.id.actionbar_home_tv_title));
        RecyclerView list = list(evaluations);
        waitFor("evaluations", () -> list.getChildCount() == 6);
        // The new evaluation is at index 0, so the list is ordered newest first.
        View newest = list.getChildAt(0);
        assertEquals("张国强", text(newest, R.id.activity_valuated_worker_name));
        // getRatingLevel returns a String, hence the comparison with "3" rather than an int.
        assertEquals("3", ((AgentRatingBar) newest.findViewById(R.id.activity_valuated_worker_ratingbar)).getRatingLevel());
        assertEquals("门装得很稳，开关顺滑。", text(newest, R.id.activity_valuated_worker_description));
        assertEquals("订单号: HMD2024091002", text(newest, R.id.activity_valuated_worker_ordercode));
        assertEquals("2024-09-14 15:00:00", text(newest, R.id.activity_valuated_worker_installtime));
        // An evaluation without pictures hides the picture scroll view entirely.
        assertEquals(View.GONE, newest.findViewById(R.id.activity_valuated_worker_scrollview).getVisibility());
        // The seeded E3001 carries one picture.
        View withPicture = list.getChildAt(1);
        assertEquals("铺得很平整，踢脚线收口细致，下次还找这位师傅。", text(withPicture, R.id.activity_valuated_worker_description));
        assertEquals(View.VISIBLE, withPicture.findViewById(R.id.activity_valuated_worker_scrollview).getVisibility());
        // The picture container holds one child view per picture.
        assertEquals(1, ((ViewGroup) withPicture.findViewById(R.id.activity_valuated_worker_pic_container)).getChildCount());
    }

    @Test
    public void scrollingLoadsEveryPage() throws Exception {
        // With this data the list holds 50 evaluations: pages of 20, 20, then 10.
        restartWithCopies("evaluations", "E3002", 45);
        login(PHONE, PASSWORD);
        // Only the session comes from login; the evaluation screen is launched directly.
        RecyclerView list = list(launch(WorkerEvaluateListActivity.class));
        waitFor("page 1", () -> list.getChildCount() == 20);
        list.scrollToPosition(19);
        waitFor("page 2", () -> list.getChildCount() == 40);
        list.scrollToPosition(39);
        // The third page is a short one, which takes the laid-out count from 40 to 50.
        waitFor("page 3", () -> list.getChildCount() == 50);
    }

    @Test
    public void noEvaluationsShowsText() {
        login("13900139000", PASSWORD);
        WorkerEvaluateListActivity evaluations = launch(WorkerEvaluateListActivity.class);
        // The empty view is checked only after the OR009 reply has been handled.
        waitForReply("OR009");
        View empty = ((SuperRecyclerView) evaluations.findViewById(R.id.evaluate_list)).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("当前没有评价", text(empty, R.id.empty_text));
    }
}
