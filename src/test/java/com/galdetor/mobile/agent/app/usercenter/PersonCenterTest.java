/*
 * Tests the person centre: a store edit must reach the server and survive a process restart, the
 * special note must show dictionary text, and each entry must open its screen. restartUserService
 * clears the login service's static singleton and user bean by reflection, along with the static
 * preference handles. The next getInstance then rebuilds the user from the saved preferences, much
 * as a fresh process would.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.Dict.DictManager;
import com.galdetor.mobile.agent.app.application.SharePrefUtils;
import com.galdetor.mobile.agent.app.homepage.AllOrderActivity;
import com.galdetor.mobile.agent.app.homepage.EvaluatedOrderActivity;
import com.galdetor.mobile.agent.app.homepage.WorkerEvaluateListActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersonCenterTest extends AgentTestBase {

    /** The app's process ends: the user service and its preferences handle start over. */
    private static void restartUserService() throws Exception {
        // Both fields are static, so set(null, null) clears them. If either field is renamed,
        // getDeclaredField throws and the test fails.
        for (String name : new String[]{"instance", "userInfoBean"}) {
            Field field = UserLoginService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Clearing these handles makes the next access open the preferences again instead of
        // reusing cached objects.
        SharePrefUtils.sharedPreferences = null;
        SharePrefUtils.editor = null;
    }

    @Test
    public void storeChangeReachesServerAndSurvivesRestart() throws Exception {
        PersonCenterActivity centre = openPersonCentre(follow(login(PHONE, PASSWORD)));
        // This view shows the login phone of the account.
        assertEquals(PHONE, text(centre, R.id.actiivty_person_store_type_more));
        assertEquals("王建国", text(centre, R.id.actiivty_person_username_label));

        click(centre, R.id.actiivty_person_name_container);
        StoreModifyActivity store = follow(waitForNext(centre, StoreModifyActivity.class));
        Spinner types = (Spinner) store.findViewById(R.id.activity_store_mod_store_type_spinner);
        // The store types load asynchronously, so the selection checks wait until all three are
        // present.
        waitFor("store types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        assertEquals("品牌专卖店", types.getSelectedItem());
        assertEquals("王建国", text(store, R.id.activity_store_mod_name_et));
        assertEquals("徐汇建材门店", text(store, R.id.activity_store_company_et));
        assertEquals("漕溪北路398号", text(store, R.id.activity_store_mod_store_address_detail_et));

        type(store, R.id.activity_store_mod_name_et, "李明");
        type(store, R.id.activity_store_company_et, "闵行建材门店");
        type(store, R.id.activity_store_mod_store_address_detail_et, "七莘路100号");
        // Index 2 is sent as companyType "@!@5503" and, after the restart, the spinner shows that
        // third type again.
        types.setSelection(2);
        Spinner area = (Spinner) store.findViewById(R.id.activity_store_mod_address_spinner);
        // Area index 9 reaches the server as the zone "310112", asserted below.
        area.setSelection(9);
        assertEquals("闵行区", area.getSelectedItem());
        click(store, R.id.actionbar_home_tv_right);
        waitForToast("提交成功");
        assertTrue(store.isFinishing());

        Map<String, Object> member = server.getMember(PHONE);
        assertEquals("李明", member.get("userName"));
        assertEquals("闵行建材门店", member.get("companyName"));
        assertEquals("@!@5503", member.get("companyType"));
        assertEquals("七莘路100号", member.get("address"));
        assertEquals("310112", member.get("zone"));

        // After a restart the user comes back from the preferences with every field the screens show.
        restartUserService();
        UserLoginBean user = UserLoginService.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        assertEquals(PHONE, user.getLoginName());
        assertEquals("C1001", user.getMemberId());
        assertEquals("李明", user.getUserName());
        assertEquals("闵行建材门店", user.getCompanyName());
        assertEquals("@!@5503", user.getCompanyType());
        assertEquals("七莘路100号", user.getAddress());
        // The store edit leaves the head picture and isFlag as the login set them.
        assertEquals(server.getBaseUrl() + "/pics/store.png", user.getHeadImg());
        assertEquals("1", user.getIsFlag());

        // Screens launched after the restart read the user rebuilt from the preferences.
        assertEquals("李明", text(launch(PersonCenterActivity.class), R.id.actiivty_person_username_label));
        StoreModifyActivity again = launch(StoreModifyActivity.class);
        assertEquals("李明", text(again, R.id.activity_store_mod_name_et));
        assertEquals("闵行建材门店", text(again, R.id.activity_store_company_et));
        Spinner typesAgain = (Spinner) again.findViewById(R.id.activity_store_mod_store_type_spinner);
        waitFor("store types", () -> typesAgain.getAdapter() != null && typesAgain.getAdapter().getCount() == 3);
        assertEquals("家装公司", typesAgain.getSelectedItem());
    }

    @Test
    public void specialNoteShowsDictionaryText() {
        PersonCenterActivity centre = openPersonCentre(follow(login(PHONE, PASSWORD)));
        // The note text is filled from the dictionary, so the test waits until its map has loaded
        // before opening the note.
        waitFor("dictionary", () -> DictManager.getInstance(centre).getDictMap() != null);
        click(centre, R.id.actiivty_person_note);
        Activity note = follow(waitForNext(centre, SpecialNoteActivity.class));
        String text = text(note, R.id.activity_special_text).trim();
        assertTrue(text, text.startsWith("本平台为门店与安装师傅提供信息撮合服务。"));
        assertTrue(text, text.endsWith("如遇服务问题请拨打客服电话400-820-8899。"));
        assertEquals("特别说明", text(note, R.id.actionbar_home_tv_title));
        click(note, R.id.actionbar_home_tv_back);
        assertTrue(note.isFinishing());
    }

    @Test
    public void personCentreOpensItsScreens() {
        PersonCenterActivity centre = openPersonCentre(follow(login(PHONE, PASSWORD)));
        // Parallel arrays: entry i must open screen i, so both lists keep the same order.
        int[] entries = {R.id.actiivty_person_store_evaluate_container, R.id.actiivty_person_store_home_container,
                R.id.actiivty_person_evaluated_container, R.id.actiivty_person_pin_mode_container};
        Class<?>[] screens = {WorkerEvaluateListActivity.class, AllOrderActivity.class,
                EvaluatedOrderActivity.class, PinModifyActiivty.class};
        for (int i = 0; i < entries.length; i++) {
            click(centre, entries[i]);
            waitForNext(centre, screens[i]);
        }
        // Back finishes the centre itself.
        click(centre, R.id.actionbar_home_tv_back);
        assertTrue(centre.isFinishing());

        // The name and phone screens have their fields and a back button (no save in their code).
        Activity name = launch(NameModifyActivity.class);
        assertEquals("修改姓名", text(name, R.id.actionbar_home_tv_title));
        click(name, R.id.actionbar_home_tv_back);
        assertTrue(name.isFinishing());
        Activity phone = launch(PhoneNumberModifyActivity.class);
        assertEquals("修改手机号", text(phone, R.id.actionbar_home_tv_title));
        assertTrue(phone.findViewById(R.id.activity_phone_mod_current_phone_et) instanceof TextView);
        assertTrue(phone.findViewById(R.id.activity_phone_mod_new_number_et) instanceof TextView);
        click(phone, R.id.actionbar_home_tv_back);
        assertTrue(phone.isFinishing());
    }
}
