/*
 * Tests where the splash screen sends the user once its delay is over. On a first start it opens
 * the guide; once the guide has been seen it opens the login screen; with a stored user it opens
 * the order list. startAndWait launches the splash, checks its version label and advances the main
 * looper past the delay, returning the intent the splash started. The "isGuidePage" preference,
 * set to the app version when the guide is left, carries state from one start to the next.
 */
package com.galdetor.mobile.agent.app.welcomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.Dict.DictManager;
import com.galdetor.mobile.agent.app.guidepage.GuidePageActivity;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AgentTestBase {

    private Intent startAndWait() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals("Version:1.0.0",
                ((TextView) welcome.findViewById(R.id.welcome_version_tx)).getText().toString());
        // Delayed posts run only when the main looper is idled. Still open after 2 seconds and
        // finished after 3, the splash delay must lie between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(welcome.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // splash started.
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsGuideThenLogin() {
        Intent next = startAndWait();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = follow(next);
        click(guide, R.id.guide_page_start);
        waitForNext(guide, LoginActivity.class);
        // Leaving the guide stores the app version under "isGuidePage", which later starts compare
        // against.
        assertEquals("1.0.0", PreferencesUtils.getString(guide, "isGuidePage"));
        // The application loaded the dictionary at start.
        waitFor("dictionary", () -> DictManager.getInstance(guide).getDictMap() != null
                && DictManager.getInstance(guide).getDicBean("@!@9008") != null);

        // The next start skips the guide.
        assertEquals(LoginActivity.class.getName(), startAndWait().getComponent().getClassName());

        // Left with back before its time is up, the splash opens nothing.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Idling past the full delay after destroy proves the pending navigation never fires once
        // the user has backed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void storedUserGoesToOrderList() {
        // Presetting the version as if the guide had already been seen keeps the guide out of this
        // route.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "isGuidePage", "1.0.0");
        UserLoginBean user = new UserLoginBean();
        user.setMemberId("C1001");
        user.setLoginName(PHONE);
        // Storing a user with a member id stands in for a completed login, which sends the splash
        // to the order list.
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
        assertEquals(FindWorkerActivity.class.getName(), startAndWait().getComponent().getClassName());
    }
}
