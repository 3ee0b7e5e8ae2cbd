// Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity (not served by any registry here):
// a support-v4 FragmentActivity that puts a Toolbar above its content, drives it through getSupportActionBar()
// and creates the options menu once the activity is up, where the screens build their action bars.
package android.support.v7.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class ActionBarActivity extends FragmentActivity {

    private final Handler mHandler = new Handler();
    private Toolbar mToolbar;
    private FrameLayout mContent;
    private ActionBar mActionBar;
    private Menu mMenu;
    private boolean mMenuPosted;

    private final Runnable mCreateMenu = new Runnable() {
        @Override
        public void run() {
            mMenuPosted = false;
            if (isFinishing()) {
                return;
            }
            if (mMenu == null) {
                ensureSubDecor();
                mMenu = new PopupMenu(ActionBarActivity.this, mToolbar).getMenu();
            }
            mMenu.clear();
            // Appcompat also calls onPreparePanel next and shows items in the bar; this stub does
            // neither.
            onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, mMenu);
        }
    };

    public ActionBar getSupportActionBar() {
        ensureSubDecor();
        return mActionBar;
    }

    /**
     * Unlike appcompat, only this form goes under the Toolbar; setContentView(View) replaces it.
     */
    @Override
    public void setContentView(int layoutResID) {
        ensureSubDecor();
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // As the real library does, the menu is made once the activity is up, not during onCreate.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mCreateMenu);
        super.onDestroy();
    }

    /** Creates the options menu again. */
    @Override
    public void invalidateOptionsMenu() {
        if (!mMenuPosted) {
            mMenuPosted = true;
            mHandler.post(mCreateMenu);
        }
    }

    /** A vertical LinearLayout: the Toolbar, then the frame holding the screen's content. */
    private void ensureSubDecor() {
        if (mContent != null) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        root.addView(mToolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        mContent = new FrameLayout(this);
        root.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        mActionBar = new ActionBar(mToolbar);
    }
}
