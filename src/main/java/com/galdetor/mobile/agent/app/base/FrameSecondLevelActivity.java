/*
 * Hosts one fragment chosen by class name from the intent extras "fragmentName", "fragmentTAG" and
 * "fragmentBundle", inside a fragment stack bound to frame_second_level_container. findViews runs
 * first because it creates the stack that both restoreState and setContentFragment use.
 */
package com.galdetor.mobile.agent.app.base;

import android.os.Bundle;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.core.log.Mlog;

/**
 * 二级页面：显示 FrameUtils.openFrameSecondLevelActivity 传入的 Fragment
 */
public class FrameSecondLevelActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_second_level);
        findViews();
        // On recreation the saved stack is restored instead of instantiating the fragment again,
        // which would add a second copy.
        if (savedInstanceState != null) {
            stack.restoreState(savedInstanceState);
        } else {
            initViews(savedInstanceState);
        }
    }

    @Override
    protected void findViews() {
        initFragmentStack(R.id.frame_second_level_container);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        String fragmentName = extras.getString("fragmentName");
        Mlog.log(TAG, "FrameSecondLevelActivity-fragmentName=" + fragmentName);
        try {
            // Only a missing class finishes the screen. A class that exists but is not a
            // BaseFragment makes asSubclass throw ClassCastException, which this catch does not
            // handle.
            Class<? extends BaseFragment> fragmentClass = Class.forName(fragmentName).asSubclass(BaseFragment.class);
            setContentFragment(fragmentClass, extras.getString("fragmentTAG"), extras.getBundle("fragmentBundle"));
        } catch (ClassNotFoundException e) {
            Mlog.log(TAG, "FrameSecondLevelActivity-没有找到 Fragment-" + fragmentName);
            finish();
        }
    }
}
