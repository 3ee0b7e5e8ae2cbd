package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens without an action bar; the subclass calls these steps in its onCreate.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * This class never calls these. Each subclass calls findViews and then initViews in its own
     * onCreate, after setContentView.
     */
    protected abstract void findViews();

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * initData may be left empty, as in GuidePageActivity.
     */
    protected abstract void initData(Bundle savedInstanceState);
}
