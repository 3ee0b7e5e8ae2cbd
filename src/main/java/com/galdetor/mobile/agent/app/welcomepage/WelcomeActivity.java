/*
 * Shows a splash screen with the app version, then after a fixed delay opens one of three screens
 * and closes itself. onCreate compares the stored "isGuidePage" preference with the current
 * version name: any other stored value leads to the guide page, and a match lets the login state
 * choose between the login screen and the find-worker screen. The choice is posted to JumpHandler
 * as a delayed message. onDestroy clears pending messages so that a splash closed early starts
 * nothing.
 */
package com.galdetor.mobile.agent.app.welcomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.guidepage.GuidePageActivity;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseFragmentActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private TextView versionText;
    private String versionString;

    private JumpHandler jpHandler = new JumpHandler();

    /**
     * Maps each message code to a target activity and starts it, then finishes the splash; an
     * unknown code still finishes the splash without starting anything.
     */
    private class JumpHandler extends Handler {
        private static final int JUMP_GUIDEPAGE = 1;
        private static final int JUMP_FRAME = 2;
        private static final int JUMP_LOGIN = 3;
        /**
         * Milliseconds, as passed to sendEmptyMessageDelayed: 3000 gives a three-second splash.
         */
        private static final int TimeOut = 3000;

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case JUMP_GUIDEPAGE:
                    JumpTargetActivity(GuidePageActivity.class);
                    break;
                case JUMP_FRAME:
                    JumpTargetActivity(FindWorkerActivity.class);
                    break;
                case JUMP_LOGIN:
                    JumpTargetActivity(LoginActivity.class);
                    break;
                default:
                    break;
            }
            WelcomeActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Order matters: initViews writes into versionText, which findViews sets, and it also
        // fills versionString, which the comparison below dereferences.
        findViews();
        initViews(savedInstanceState);

        String isGuide = PreferencesUtils.getString(this, "isGuidePage");
        UserLoginService loginService = UserLoginService.getInstance(this);
        // Only an exact match of the stored string with the current version name skips the guide
        // page, so a stored "1.0" with a current "1.1" goes to the guide again.
        if(versionString.equals(isGuide)) {
            if(!loginService.isLoginUser()) {
                jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_LOGIN, JumpHandler.TimeOut);
            } else {
                jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_FRAME, JumpHandler.TimeOut);
            }
        } else {
            jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_GUIDEPAGE, JumpHandler.TimeOut);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so a jump still waiting when
        // the activity is destroyed never fires.
        jpHandler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onResume() {
        // Paired with onPageEnd in onPause, both keyed by the runtime class name, so the analytics
        // page spans the visible period.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    /**
     * Starts the given activity with a plain explicit intent, without extras or flags; closing the
     * splash is left to the caller.
     */
    private void JumpTargetActivity(Class<?> cls) {
        Intent it = new Intent(this, cls);
        startActivity(it);
        return;
    }


    @Override
    protected void findViews() {
        versionText = (TextView) findViewById(R.id.welcome_version_tx);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        versionString = PackageUtils.getAppVersionName(this);
        versionText.setText("Version:"+versionString);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
