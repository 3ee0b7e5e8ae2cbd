/*
 * Tests how ResponseListener handles replies to the app's real requests. Recorder subclasses it,
 * logging each callback name in order and keeping the last response or error. Its onError still
 * calls the parent, so the parent's toast appears. The tests cover a paged success, a reply
 * carrying a failure code and a refused connection. Each test waits for "finish", which both
 * recorded paths show arriving last.
 */
package com.galdetor.mobile.agent.app.utils;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerDeliveryInfoBean;
import com.galdetor.mobile.agent.app.homepage.request.WorkerDeliveryInfoRequest;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.login.bean.RegisterMessageBean;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The framework's reply handling as the app's own requests and screens meet it. */
public class ResponseListenerTest extends AgentTestBase {

    /** Records what reaches it, in order, then does what ResponseListener does. */
    private static class Recorder<T> extends ResponseListener<T> {
        /**
         * Callback names in arrival order. Tests compare the whole list, so an extra, missing or
         * reordered callback fails them.
         */
        final List<String> calls = new ArrayList<>();
        T response;
        NetroidError error;

        /**
         * ResponseListener is built with a Context; the application context serves since no screen
         * is involved.
         */
        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T response) {
            this.response = response;
            calls.add("success");
        }

        @Override
        public void onError(NetroidError error) {
            this.error = error;
            calls.add("error");
            // Only onError delegates to the parent, so the parent's error handling (the toast
            // checked below) still runs. onSuccess and onFinish replace the parent's versions
            // entirely.
            super.onError(error);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void successReachesOnSuccessWithDataAndPaging() {
        login(PHONE, PASSWORD);
        Recorder<BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>>> listener = new Recorder<>();
        NetroidManager.getInstance().addToRequestQueue(
                new WorkerDeliveryInfoRequest(listener, "C1001", "ALL", "installTime", "10", "3"));
        // The wait is on "finish" rather than "success", so an error reply also ends the wait and
        // then fails the order assertion.
        waitFor("order list", () -> listener.calls.contains("finish"));
        assertEquals(List.of("success", "finish"), listener.calls);
        assertEquals(3, listener.response.getCurPage());
        assertEquals(3, listener.response.getTotalPageCount());
        // 28 orders, 10 a page: the third page holds the last 8, parsed into beans.
        ArrayList<WorkerDeliveryInfoBean> beans = listener.response.getData();
        assertEquals(8, beans.size());
        for (WorkerDeliveryInfoBean bean : beans) {
            // Each bean is checked against the server's own record of the order, looked up by its
            // hsid.
            Map<String, Object> order = server.getOrder(bean.getHsid());
            assertEquals("C1001", order.get("customerId"));
            assertEquals(order.get("orderStatus"), bean.getOrderStatus());
            // The bid count on the server, as text, must equal the bean's competitiveNum.
            assertEquals(String.valueOf(((List<?>) order.get("bids")).size()), bean.getCompetitiveNum());
        }
    }

    @Test
    public void otherCodeReachesOnErrorAndItsMessageIsShown() {
        Recorder<BaseResponseBean<RegisterMessageBean>> listener = new Recorder<>();
        // "12345" is not a valid phone number, so the reply carries a failure code instead of
        // success data.
        UserLoginService.requestMessageConfirm("12345", listener);
        waitFor("reply", () -> listener.calls.contains("finish"));
        assertEquals(List.of("error", "finish"), listener.calls);
        // The reply's return code and message reach the listener inside the NetroidError.
        assertEquals("0000001", listener.error.getReturnCode());
        assertEquals("请输入正确的手机号", listener.error.getReturnMsg());
        // This toast comes from the parent's onError, reached through Recorder's super call.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedConnectionShowsNetworkToasts() {
        LoginActivity login = launch(LoginActivity.class);
        // Stopping the server before submitting makes the login connection fail instead of
        // returning a reply.
        server.stop();
        submit(login, PHONE, PASSWORD);
        waitForToast("登录失败");
        // showedToast looks at every toast shown, not only the latest, so both failure toasts can
        // be checked after the final "登录失败" one.
        assertTrue(ShadowToast.showedToast("网络异常，请检查网络 0x0004"));
        assertTrue(ShadowToast.showedToast("操作失败，请重试！ 0x0002"));
        assertFalse(login.isFinishing());
        // The failed login must leave the login screen open and no user stored.
        assertFalse(UserLoginService.getInstance(login).isLoginUser());
    }
}
