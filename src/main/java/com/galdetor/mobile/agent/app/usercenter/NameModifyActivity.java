/*
 * Shows the edit-name screen and replaces the action bar with a custom bar holding a back button,
 * the title "修改姓名" and a "提交" label. The bar is built in onCreateOptionsMenu, after onCreate has
 * set the layout. Clicks on the back button reach onClick through this activity, which closes the
 * screen. The other lifecycle methods only call through to the base class.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;

public class NameModifyActivity extends BaseActionBarActivity implements View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_modify);

    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onClick(View view) {
        // Only the custom bar's back view has this activity as its listener, so one case is
        // enough.
        switch (view.getId()) {
            case R.id.actionbar_home_tv_back: // 退出
                finish();
                break;
        }
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }


    protected void onStart() {
        super.onStart();

    }

    /**
     * The bar is rebuilt each time the options menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //主页actionbar
        homepageActionBar();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 设置主页actionbar
     *
     *
     */
    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);

        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent means the layout params passed to setCustomView below set
        // the view's size.
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);

        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);

        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        // Routes back taps to onClick, which calls finish().
        actionbar_home_tv_back.setOnClickListener(this);

        actionbar_tv_right.setText("提交");
        actionbar_tv_title.setText("修改姓名");

        // MATCH_PARENT in both directions lets the custom view fill the whole bar.
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true); //show custom title
        // The custom view's parent is cast to Toolbar, and its insets are zeroed so the view
        // starts at the left edge with no gap.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }




}
