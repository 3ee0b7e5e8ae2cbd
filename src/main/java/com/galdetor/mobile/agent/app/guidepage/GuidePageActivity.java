/*
 * Shows a swipeable series of plain text pages built from the guide_page_texts array. When the
 * start button is pressed, it stores the current app version name under "isGuidePage". It then
 * opens the worker-finding screen for a logged-in user, or the login screen otherwise, and closes
 * itself.
 */
package com.galdetor.mobile.agent.app.guidepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;

/**
 * 引导页：每个版本第一次启动时显示，点“立即体验”后记下版本并进入登录页或订单列表
 */
public class GuidePageActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager guide_page_pager;
    private View guide_page_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        findViews();
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        guide_page_pager = (ViewPager) findViewById(R.id.guide_page_pager);
        guide_page_start = findViewById(R.id.guide_page_start);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Final so the anonymous adapter can read it. The page count equals the array length, so
        // an empty array gives a pager with no pages.
        final String[] texts = getResources().getStringArray(R.array.guide_page_texts);
        guide_page_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is a TextView returned as its own key, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setText(texts[position]);
                // The page is added to the container here and removed again in destroyItem. The
                // pager creates and drops pages as the user swipes.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        guide_page_start.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Saved before navigating, so the version is recorded whichever screen opens next.
        PreferencesUtils.putString(this, "isGuidePage", PackageUtils.getAppVersionName(this));
        if (UserLoginService.getInstance(this).isLoginUser()) {
            startActivity(new Intent(this, FindWorkerActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing removes the guide from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }
}
