/*
 * Tests the account flows: login checks and the fields it stores, registration with an SMS code,
 * submitting without store types, password reset from two screens, password change, logout with
 * back-twice exit, and a stored user whose session is gone. stored reads the app's "worker_pref"
 * preferences, askCode taps the code button and polls the server for the code it recorded, and
 * loginFails expects a rejected login. Tests use server.getMember to check what the server keeps,
 * such as the MD5 password and registration fields.
 */
package com.galdetor.mobile.agent.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.usercenter.PersonCenterActivity;
import com.galdetor.mobile.agent.app.usercenter.PinModifyActiivty;
import com.galdetor.mobile.am.core.utils.DigestUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AgentTestBase {
    /**
     * No member has this number when registerWithSmsCodeThenLogIn starts, so getMember returns
     * null until registration succeeds.
     */
    private static final String NEW_PHONE = "13700137000";

    private static String stored(String key) {
        // The "" default means a missing key and an empty stored value read the same.
        return RuntimeEnvironment.getApplication().getSharedPreferences("worker_pref", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /** Taps "获取验证码" and returns the code the stand-in sent by SMS. */
    private String askCode(Activity activity, String phone, int phoneField) {
        type(activity, phoneField, phone);
        click(activity, R.id.activity_register_confirm_again);
        // The button is disabled straight after the tap, before the code arrives, so a second
        // request cannot be sent at once.
        assertFalse(activity.findViewById(R.id.activity_register_confirm_again).isEnabled());
        waitFor("sms code", () -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    private void loginFails(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        submit(login, phone, password);
        // A rejected login shows both "登录失败" and "用户名或密码错误", and the screen stays open.
        waitForToast("登录失败");
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginStoresUserAndOpensScreenByFlag() {
        LoginActivity login = launch(LoginActivity.class);
        // Empty fields are checked locally, phone before password; the toast is read at once,
        // without waiting for a reply.
        submit(login, "", PASSWORD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        loginFails(PHONE, "654321");
        // A failed login stores no login name.
        assertEquals("", stored("loginName"));

        Intent next = login(PHONE, PASSWORD);
        assertEquals(FindWorkerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(PHONE, stored("loginName"));
        assertEquals("C1001", stored("memberId"));
        // The first store has isFlag "1", and its next screen is the order list.
        assertEquals("1", stored("isFlag"));
        // The push token went to the server under the logged-in session.
        waitFor("push token", () -> "@!@1202".equals(server.getMember(PHONE).get("pushDevice")));

        // A store without a head picture yet goes to take one.
        next = login("13900139000", PASSWORD);
        assertEquals(UserRegisterFaceActivity.class.getName(), next.getComponent().getClassName());
        // The second login replaces the stored member id.
        assertEquals("C1002", stored("memberId"));

        click(login, R.id.activity_login_register);
        waitForNext(login, RegisterActivity.class);
        click(login, R.id.activity_login_forget);
        waitForNext(login, ForgetPinActivity.class);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        RegisterActivity register = launch(RegisterActivity.class);
        Spinner types = register.findViewById(R.id.register_store_type_spinner);
        // The store types come from the server; three are expected.
        waitFor("store types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        assertEquals("品牌专卖店", types.getAdapter().getItem(0));
        types.setSelection(2);
        ((Spinner) register.findViewById(R.id.register_construction_spinner)).setSelection(2);

        String code = askCode(register, NEW_PHONE, R.id.register_number_et);
        // The countdown (set by the screen to 0 days 10:05:60) runs out; the code can be asked for again.
        TextView timer = register.findViewById(R.id.activity_register_confirm_timer);
        // 10:05:60 is shown as 10:06:00, because the 60 seconds carry into a minute.
        assertEquals("10:06:00", timer.getText().toString());
        View again = register.findViewById(R.id.activity_register_confirm_again);
        // Each pass idles 10 minutes, and 61 passes cover the 606 minutes of the countdown, well
        // within the cap of 70; the loop stops early once the button is enabled.
        for (int i = 0; i < 70 && !again.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        }
        assertTrue(again.isEnabled());
        assertEquals("00:00:00", timer.getText().toString());

        type(register, R.id.register_pin_et, "abc123");
        type(register, R.id.register_store_name_et, "新店");
        type(register, R.id.register_detail_address, "虹桥路1号");
        // Picking 111111 when the real code is 000000, and 000000 otherwise, guarantees a wrong
        // code.
        type(register, R.id.activity_register_et_confirm, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.actionbar_home_tv_right);
        waitForToast("验证码错误");
        // A rejected code creates no member on the server.
        assertNull(server.getMember(NEW_PHONE));

        type(register, R.id.activity_register_et_confirm, code);
        click(register, R.id.actionbar_home_tv_right);
        waitForToast("注册成功,请重新登录上传头像");
        // The login screen opens with the new phone number already filled in.
        LoginActivity login = follow(waitForNext(register, LoginActivity.class));
        assertEquals(NEW_PHONE, text(login, R.id.activity_login_et_name));
        assertTrue(register.isFinishing());
        Map<String, Object> member = server.getMember(NEW_PHONE);
        assertEquals("新店", member.get("companyName"));
        assertEquals("@!@5503", member.get("companyType"));
        // These are the values the server stored for the chosen name and the two spinner
        // selections.
        assertEquals("310104", member.get("zone"));

        // The password itself is not kept on the phone.
        assertEquals("", stored("password"));

        // A new member has no head picture yet, so logging in leads to the face screen.
        assertEquals(UserRegisterFaceActivity.class.getName(),
                login(NEW_PHONE, "abc123").getComponent().getClassName());
    }

    @Test
    public void submitWithoutStoreTypesIsChecked() {
        // The server is stopped before launch, so loading the store types fails with this error
        // toast.
        server.stop();
        RegisterActivity register = launch(RegisterActivity.class);
        waitForToast("操作失败，请重试！ 0x0002");
        // Submitting without store types still runs the local checks, phone first.
        click(register, R.id.actionbar_home_tv_right);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.activity_login_forget);
        ForgetPinActivity forget = follow(waitForNext(login, ForgetPinActivity.class));
        // The forgot-password screen's phone field uses a different id from the register screen's.
        String code = askCode(forget, PHONE, R.id.activity_register_et_name);
        type(forget, R.id.activity_register_et_confirm, code);
        type(forget, R.id.activity_register_et_pwd, "654321");
        click(forget, R.id.activity_register_btn_ok);
        waitForToast("重置密码成功");
        waitForNext(forget, LoginActivity.class);
        // The old password is now rejected.
        loginFails(PHONE, PASSWORD);
        assertEquals(FindWorkerActivity.class.getName(), login(PHONE, "654321").getComponent().getClassName());

        // The register screen resets the password too when opened for a forgotten one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        // The "forgetPin" extra puts the register screen into reset mode; only the adapter's
        // presence is awaited here, not its count.
        RegisterActivity register = launch(RegisterActivity.class, intent.putExtra("forgetPin", true));
        Spinner types = register.findViewById(R.id.register_store_type_spinner);
        waitFor("store types", () -> types.getAdapter() != null);
        code = askCode(register, "13900139000", R.id.register_number_et);
        type(register, R.id.activity_register_et_confirm, code);
        // In reset mode register_pin_et holds the new password.
        type(register, R.id.register_pin_et, "777777");
        click(register, R.id.actionbar_home_tv_right);
        waitForToast("重置密码成功");
        waitForNext(register, LoginActivity.class);
        loginFails("13900139000", PASSWORD);
        login("13900139000", "777777");
    }

    @Test
    public void changePasswordFromPersonCentre() {
        Activity home = follow(login(PHONE, PASSWORD));
        Activity centre = openPersonCentre(home);
        click(centre, R.id.actiivty_person_pin_mode_container);
        PinModifyActiivty modify = follow(waitForNext(centre, PinModifyActiivty.class));

        type(modify, R.id.activity_name_current_pin_et, PASSWORD);
        type(modify, R.id.activity_name_current_new_pin_et, "111111");
        type(modify, R.id.activity_name_current_confirm_pin_et, "222222");
        click(modify, R.id.actionbar_home_tv_right);
        // The mismatch is caught locally, since the toast is read at once with no server round
        // trip.
        assertEquals("密码不匹配", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.activity_name_current_pin_et, "000000");
        type(modify, R.id.activity_name_current_confirm_pin_et, "111111");
        click(modify, R.id.actionbar_home_tv_right);
        // A wrong current password is rejected by the server, so the test waits for that reply.
        waitForToast("原密码错误");
        assertFalse(modify.isFinishing());
        // Neither try changed the password.
        assertEquals(DigestUtils.md5(PASSWORD), server.getMember(PHONE).get("password"));

        type(modify, R.id.activity_name_current_pin_et, PASSWORD);
        click(modify, R.id.actionbar_home_tv_right);
        waitForToast("修改密码成功");
        // A successful change finishes the screen.
        assertTrue(modify.isFinishing());
        assertEquals(DigestUtils.md5("111111"), server.getMember(PHONE).get("password"));
    }

    @Test
    public void logoutClearsUserAndBackTwiceGoesHome() {
        login(PHONE, PASSWORD);
        Activity centre = launch(PersonCenterActivity.class);
        // The goback entry logs the user out.
        click(centre, R.id.actiivty_person_goback);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("loginName"));
        assertFalse(UserLoginService.getInstance(centre).isLoginUser());
        Intent next = waitForNext(centre, LoginActivity.class);
        // The login screen receives "logout" true.
        assertTrue(next.getBooleanExtra("logout", false));

        LoginActivity login = follow(next);
        // The same back event is sent twice with no clock advance, so the second press falls
        // within the exit window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        login.dispatchKeyEvent(back);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** 0000004: the stored user's session is gone (the app restarted), so the order list sends to login. */
    @Test
    public void goneSessionSendsToLogin() {
        // Only a member id and login name are stored, with no session behind them.
        UserLoginBean user = new UserLoginBean();
        user.setMemberId("C1001");
        user.setLoginName(PHONE);
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
        Activity home = launch(FindWorkerActivity.class);
        // The home list sends to login and finishes, clears the stored login name, and shows no
        // "请先登录" toast.
        waitForNext(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", stored("loginName"));
        assertFalse(ShadowToast.showedToast("请先登录"));
    }
}
