package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.support.v4.app.Fragment;

/**
 * A fragment of the CustomFragmentManager stack.
 */
public class BaseFragment extends Fragment {

    /** true keeps the back press (the fragment is not popped); false by default */
    public boolean onBackPressed() {
        // Override this and return true to keep a fragment on screen when back is pressed.
        return false;
    }
}
