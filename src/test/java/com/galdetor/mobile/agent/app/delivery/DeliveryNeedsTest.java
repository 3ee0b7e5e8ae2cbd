/*
 * Tests the job publishing screen through the whole flow. After login, openPublish waits for the
 * home list, taps its publish button and follows to the publish screen with its two tabs loaded.
 * The tests then fill the form and submit. They check the order the server records and the new
 * first row of the home list, the order of the submit checks, and that amounts are cleared on tab
 * change. They also check that a failed upload keeps the screen open, that the type spinner
 * reloads the tabs, and the picture strip's limit, clear and preview. amountField, tabStrip,
 * tapTab and pickDate find the form's views by id and text.
 */
package com.galdetor.mobile.agent.app.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryNeedsTest extends AgentTestBase {

    /**
     * Kept in a field so the publish test can bring the home list back with restart and resume
     * after submitting.
     */
    private ActivityController<FindWorkerActivity> home;

    /** Logs in, opens the home list and, from its publish button, the publish screen with its tabs loaded. */
    private DeliveryNeedsActivity openPublish() {
        // Storage is reported as mounted before anything is opened; the picture test also sets it
        // before adding photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent next = login(PHONE, PASSWORD);
        assertEquals(FindWorkerActivity.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(FindWorkerActivity.class, next).setup();
        waitFor("home list", () -> list(home.get()).getChildCount() > 0);
        click(home.get(), R.id.worker_delivery_fabu);
        Intent publish = waitForNext(home.get(), DeliveryNeedsActivity.class);
        // The home list is paused and stopped as it would be under the publish screen. Restarting
        // it later is what brings it back to show the new order.
        home.pause().stop();
        DeliveryNeedsActivity activity = follow(publish);
        // Waits for both tabs, then taps "室内门" and asserts its "单开门" row exists, so each test
        // starts on that tab.
        waitFor("tabs", () -> tabStrip(activity).getChildCount() == 2);
        tapTab(activity, "室内门");
        assertNotNull(amountField(activity, "单开门"));
        return activity;
    }

    /** The amount field of the door row labelled so, on the page of the tab that shows it. */
    private static EditText amountField(Activity activity, String label) {
        ViewGroup pager = activity.findViewById(R.id.activity_delivery_needs_door_pager);
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup rows = pager.getChildAt(p).findViewById(R.id.activity_delivery_needs_door_inflater);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (label.equals(((TextView) row.findViewById(R.id.activity_delivery_needs_door_item_type)).getText().toString())) {
                    return row.findViewById(R.id.activity_delivery_needs_door_item_et);
                }
            }
        }
        return null;
    }

    private static ViewGroup tabStrip(Activity activity) {
        // The tab container's first child is the strip that holds one TextView per tab.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.activity_delivery_needs_door_tab_container)).getChildAt(0);
    }

    private static void tapTab(Activity activity, String title) {
        ViewGroup tabs = tabStrip(activity);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        // An unknown title fails the test here instead of leaving the form unchanged.
        throw new AssertionError("no tab " + title);
    }

    private static void pickDate(Activity activity, int year, int month, int day, int hour, int minute) {
        click(activity, R.id.activity_delivery_needs_plan_date_select);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months start at 0, so month 3 is passed as 2. With 2030, 3, 5, 9, 30 the
        // field later reads "2030-03-05 09:30".
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        // The dialog's positive button applies the choice; idling lets the screen update the date
        // field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishJobReachesServerAndTopOfHomeList() throws Exception {
        DeliveryNeedsActivity activity = openPublish();
        assertEquals("请选择木门安装", ((TextView) activity.findViewById(R.id.activity_delivery_needs_door_type)).getText().toString());
        ViewGroup checks = activity.findViewById(R.id.activity_delivery_needs_cb_container);
        assertEquals(3, checks.getChildCount());
        for (int i = 0; i < checks.getChildCount(); i++) {
            View row = checks.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.activity_delivery_needs_cb_label)).getText().toString();
            // Only these two rows are tapped; the third row is left as it is.
            if ("需要拆旧门".equals(label) || "需要搬运上楼".equals(label)) {
                row.performClick();
                // Each tap toggles a row. Afterwards the first row is checked and the second is
                // not, matching "1" and "0" in the specialJson asserted later, where the untapped
                // third row is "1".
                assertEquals("需要拆旧门".equals(label), ((RadioButton) row.findViewById(R.id.activity_delivery_needs_cb_img)).isChecked());
            }
        }

        // One photo gives two children in the strip, the photo and the plus tile, and the photo
        // shows its clear button.
        addPhoto(activity, R.id.activity_delivery_needs_pic_container, true, 0xff3366cc);
        ViewGroup strip = activity.findViewById(R.id.activity_delivery_needs_pic_container);
        assertEquals(2, strip.getChildCount());
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.activity_delivery_needs_pic_clear).getVisibility());
        pickDate(activity, 2030, 3, 5, 9, 30);
        assertEquals("2030-03-05 09:30", ((TextView) activity.findViewById(R.id.activity_delivery_needs_plan_date_select)).getText().toString());
        ((Spinner) activity.findViewById(R.id.activity_delivery_needs_construction_spinner)).setSelection(2);
        // Leaving for the camera and coming back keeps the district.
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnResume(activity);
        type(activity, R.id.activity_delivery_needs_address_detail, "龙华中路100号");
        type(activity, R.id.activity_delivery_needs_text_description_et, "两樘门，下午安装");
        amountField(activity, "单开门").setText("2");
        amountField(activity, "推拉门").setText("1");

        // Submits through the right-hand action bar text.
        click(activity, R.id.actionbar_home_tv_right);
        waitForToast("提交成功");
        assertTrue(activity.isFinishing());

        List<Map<String, Object>> orders = server.getOrders();
        // The server held 28 orders before, as the other submit test asserts, so the new one is
        // the 29th, at index 28.
        assertEquals(29, orders.size());
        Map<String, Object> order = orders.get(28);
        assertEquals("C1001", order.get("customerId"));
        assertEquals("@!@1001", order.get("jobType"));
        // Amounts are joined as label x count with ":" between rows in row order, for example 2
        // and 1 give "单开门x2:推拉门x1".
        assertEquals("单开门x2:推拉门x1", order.get("jobJson"));
        assertEquals("2030-03-05 09:30", order.get("installTime"));
        assertEquals("龙华中路100号", order.get("address"));
        assertEquals("两樘门，下午安装", order.get("description"));
        assertEquals("310000", order.get("province"));
        assertEquals("310100", order.get("city"));
        assertEquals("310104", order.get("zone"));
        assertEquals("@!@6011", order.get("orderStatus"));
        assertEquals(Map.of("需要拆旧门", "1", "需要搬运上楼", "0", "需要开孔装锁", "1"),
                new Gson().fromJson((String) order.get("specialJson"), Map.class));
        List<?> images = (List<?>) order.get("images");
        assertEquals(1, images.size());
        // The thumbnail's tag holds the saved picture's file path, which is compared with the
        // uploaded image.
        String file = (String) strip.getChildAt(0).findViewById(R.id.activity_delivery_needs_pic_icon).getTag();
        assertUploaded(file, images.get(0));

        // Back on the home list, the new job is first, with no bidders.
        home.restart().resume();
        // Waits until the first row's address contains the new address, so the list has reloaded
        // with the new job on top.
        waitFor("new order listed", () -> list(home.get()).getChildCount() > 0
                && ((TextView) list(home.get()).getChildAt(0).findViewById(R.id.activity_worker_delivery_address)).getText().toString().contains("龙华中路100号"));
        View first = list(home.get()).getChildAt(0);
        assertEquals("安装时间  2030-03-05 09:30", ((TextView) first.findViewById(R.id.activity_worker_delivery_date)).getText().toString());
        assertEquals("当前竞标人  无", ((TextView) first.findViewById(R.id.activity_worker_delivery_bidding_num)).getText().toString());
        // The submit produced no failure toast at any point.
        assertFalse(ShadowToast.showedToast("提交失败"));
    }

    @Test
    public void submitChecksRunInOrderAndFailedUploadKeepsScreen() {
        DeliveryNeedsActivity activity = openPublish();
        // The checks run one at a time, each failing with its own toast: the date first, then the
        // address, then the amounts. Fixing each one reveals the next.
        click(activity, R.id.actionbar_home_tv_right);
        assertEquals("请输入发布时间", ShadowToast.getTextOfLatestToast());
        pickDate(activity, 2030, 3, 5, 9, 30);
        click(activity, R.id.actionbar_home_tv_right);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.activity_delivery_needs_address_detail, "龙华中路100号");

        // An amount typed on one tab is cleared when the user switches to another.
        amountField(activity, "单开门").setText("2");
        // Switching to "门套垭口" clears the amount typed on the first tab, so the submit below fails
        // on the amounts check.
        tapTab(activity, "门套垭口");
        assertEquals("", amountField(activity, "单开门").getText().toString());
        click(activity, R.id.actionbar_home_tv_right);
        assertEquals("请填写安装内容", ShadowToast.getTextOfLatestToast());
        // None of the failed checks sent anything; the count is still 28.
        assertEquals(28, server.getOrders().size());

        // The upload cannot reach the server: the screen stays open with what was typed.
        amountField(activity, "门套").setText("3");
        // With the server stopped the upload fails. The screen must stay open and keep the amount
        // typed.
        server.stop();
        click(activity, R.id.actionbar_home_tv_right);
        waitForToast("提交失败");
        assertFalse(activity.isFinishing());
        assertEquals("3", amountField(activity, "门套").getText().toString());
    }

    @Test
    public void choosingTypeLoadsItsTabs() {
        // Launched directly, without login or the home list; the tabs still load.
        DeliveryNeedsActivity activity = launch(DeliveryNeedsActivity.class);
        waitFor("tabs", () -> tabStrip(activity).getChildCount() == 2);
        ((Spinner) activity.findViewById(R.id.activity_delivery_needs_task_type_spinner)).setSelection(1);
        // The floor tabs are waited for with "实木地板" in either position; the tab order is not
        // asserted.
        waitFor("floor tabs", () -> "实木地板".equals(((TextView) tabStrip(activity).getChildAt(0)).getText().toString())
                || "实木地板".equals(((TextView) tabStrip(activity).getChildAt(1)).getText().toString()));
        assertEquals("请选择地板安装", ((TextView) activity.findViewById(R.id.activity_delivery_needs_door_type)).getText().toString());
        assertEquals(2, tabStrip(activity).getChildCount());
        tapTab(activity, "强化地板");
        assertNotNull(amountField(activity, "扣条"));
        assertNull(amountField(activity, "单开门"));
        // The pager still has two pages, now showing floor rows instead of door rows.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.activity_delivery_needs_door_pager)).getChildCount());
    }

    @Test
    public void picturesPreviewClearAndAtMostFive() throws Exception {
        DeliveryNeedsActivity activity = launch(DeliveryNeedsActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
        for (int color : colors) {
            addPhoto(activity, R.id.activity_delivery_needs_pic_container, false, color);
        }
        // The fifth picture takes the plus tile's place.
        ViewGroup strip = activity.findViewById(R.id.activity_delivery_needs_pic_container);
        // After five pictures the strip has five children and no plus tile, and each child shows
        // its clear button.
        assertEquals(5, strip.getChildCount());
        String[] files = new String[5];
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, strip.getChildAt(i).findViewById(R.id.activity_delivery_needs_pic_clear).getVisibility());
            files[i] = (String) strip.getChildAt(i).findViewById(R.id.activity_delivery_needs_pic_icon).getTag();
            assertTrue(new File(files[i]).isFile());
        }

        // Clearing the first removes it and its file and brings the plus tile back.
        strip.getChildAt(0).findViewById(R.id.activity_delivery_needs_pic_clear).performClick();
        // Clearing deletes the picture's file, not only its thumbnail.
        assertFalse(new File(files[0]).exists());
        // The others shift left and the plus tile returns at index 4 with no clear button, so the
        // count stays 5.
        assertEquals(5, strip.getChildCount());
        assertEquals(files[1], strip.getChildAt(0).findViewById(R.id.activity_delivery_needs_pic_icon).getTag());
        assertEquals(View.GONE, strip.getChildAt(4).findViewById(R.id.activity_delivery_needs_pic_clear).getVisibility());

        // Tapping a thumbnail previews its own picture.
        strip.getChildAt(1).findViewById(R.id.activity_delivery_needs_pic_icon).performClick();
        // After red was cleared, child 1 holds the third picture, blue. The preview's centre pixel
        // must be mostly blue.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof DeliveryNeedsPicSelectDialog && preview.isShowing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.dialog_pic_select_img)).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);
    }
}
