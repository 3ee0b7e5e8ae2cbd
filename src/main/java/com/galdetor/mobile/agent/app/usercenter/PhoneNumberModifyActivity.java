/*
 * Shows a phone-number change screen. onCreate sets the layout and findViews looks up the
 * current-number and new-number input fields. onCreateOptionsMenu builds a custom action bar
 * titled 修改手机号 with a right-hand 更改 label. Only the back view is connected, to onClick, which
 * finishes the screen.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;

public class PhoneNumberModifyActivity extends BaseActionBarActivity implements OnClickListener {
    private EditText activity_phone_mod_current_phone_et;
    private EditText activity_phone_mod_new_number_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_modify);
        findViews();
    }
    
    
    @Override
    protected void findViews() {
        // Keeps references to the current-number and new-number input fields from
        // activity_phone_modify.
        activity_phone_mod_current_phone_et = (EditText) findViewById(R.id.activity_phone_mod_current_phone_et);
        activity_phone_mod_new_number_et = (EditText) findViewById(R.id.activity_phone_mod_new_number_et);
    }
    
    
    @Override
    public void onClick(View v) {
        // Only the action-bar back view is matched, and it finishes the screen; every other id
        // falls through to the default case.
        switch (v.getId()) {
        case R.id.actionbar_home_tv_back:
            this.finish();
            break;
        default:
            break;
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is built when the options menu is created.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);

        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);

        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        actionbar_home_tv_back.setOnClickListener(this);
        // The right-hand text is shown with the label 更改, but in this method only the back view
        // gets a click listener.
        actionbar_tv_right.setText("更改");
        actionbar_tv_title.setText("修改手机号");
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        Toolbar parent = (Toolbar) bar.getCustomView().getParent();
        // The custom view's parent is cast to the support Toolbar, and zeroing its content insets
        // lets the custom bar fill the full width.
        parent.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
