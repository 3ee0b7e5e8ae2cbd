// Stand-in for appcompat-v7's android.support.v7.app.ActionBar (not served by any registry here):
// drives the Toolbar that ActionBarActivity puts above the content.
package android.support.v7.app;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

public class ActionBar {

    private final Toolbar mToolbar;
    private View mCustomView;

    ActionBar(Toolbar toolbar) {
        mToolbar = toolbar;
    }

    /** Puts the view into the Toolbar. */
    public void setCustomView(View view, LayoutParams layoutParams) {
        mCustomView = view;
        mToolbar.addView(view, layoutParams);
    }

    public View getCustomView() {
        return mCustomView;
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        // Before setCustomView this throws, unlike appcompat, which only records the display
        // option.
        mCustomView.setVisibility(showCustom ? View.VISIBLE : View.GONE);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        // This Toolbar has no home icon, so there is nothing to show or hide.
    }

    public void setElevation(float elevation) {
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(elevation);
        }
    }

    public void hide() {
        mToolbar.setVisibility(View.GONE);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
