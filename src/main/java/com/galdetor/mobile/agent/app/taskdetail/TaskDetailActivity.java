/*
 * Shows one task: a header with a person's avatar, name, star rating, install date and site
 * address, two tabs in a pager, and two bottom buttons, one for calling and one for opening an
 * evaluation screen. onCreate reads a WorkerDeliveryInfoBean from the "bean" extra and builds the
 * views, handing this activity to both tab pages through setupController. Public setters such as
 * setOrderDetailDto, setSelectWorker, setDetailPageBean and fillUserContent take data from outside
 * this class. The tab headers and the pager are kept in step both ways: a header click moves the
 * pager, and a page change recolours the headers.
 */
package com.galdetor.mobile.agent.app.taskdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerDeliveryInfoBean;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderDetailDto;
import com.galdetor.mobile.agent.app.taskdetail.bean.TaskDetailWorkerInfoBean;
import com.galdetor.mobile.agent.app.taskdetail.pageview.TaskDetailWorkerDetailListPage;
import com.galdetor.mobile.agent.app.taskdetail.pageview.TaskDetailWorkerListPage;
import com.galdetor.mobile.agent.app.workervaluation.WorkerValuationActivity;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabViewPager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.DateTimeUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends BaseActionBarActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Starts empty, so tapping the call button before setSelectWorker(boolean, String) dials
     * "tel:" with no number.
     */
    private String workerNumber = "";//代理商联系方式

    private NetworkImageView activity_task_detail_head_icon;//头像
    private TextView activity_task_detail_name;//名字
    private AgentRatingBar activity_task_detail_level;//评价星级
    private TextView activity_task_detail_install_date;//安装日期
    private TextView activity_task_detail_constuction_location;//工地地址

    private TextView activity_task_detail_bottom_left;//底部左按钮
    private TextView activity_task_detail_bottom_right;//底部右按钮

    public static final String TAG = TaskDetailActivity.class.getSimpleName();

    //tab部分
    private TextView activity_task_detail_tab_today_info;
    private TextView activity_task_detail_tab_taskinfo;
    /**
     * Holds the pages in mTabViews: index 0 is the worker list page and index 1 is the detail
     * page.
     */
    private TabViewPager mTabViewPager;

    //注意顺序:顺序一定要跟list数据源保持一致
    private List<View> mTabViews = new ArrayList<>();

    /**
     * 传递过来的当前页面级别是谁的bean
     */
    private WorkerDeliveryInfoBean workerDeliveryInfoBean;

    /**
     * 在走到本页面之前,已经选择过供应商
     */
    private boolean hasSelectWorker;

    /**
     * 订单详情数据
     */
    private OrderDetailDto orderDetailDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_layout);
        // The launching intent must carry a WorkerDeliveryInfoBean under "bean"; getHsid and
        // fillUserContent read it later.
        workerDeliveryInfoBean = (WorkerDeliveryInfoBean) getIntent().getExtras().getSerializable("bean");

        // findViews must follow setContentView, since it looks views up in that layout.
        findViews();
    }

    /**
     * Returns the hsid of the bean passed in; valid only after onCreate has stored it.
     */
    public String getHsid() {
        return workerDeliveryInfoBean.getHsid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_tv_back:
                finish();
                break;
            // Recolours first, then moves the pager; onPageSelected recolours the same way, so
            // both paths end in the same state.
            case R.id.activity_task_detail_tab_today_info:
                todayPartClick();
                mTabViewPager.setCurrentItem(0);
                break;
            case R.id.activity_task_detail_tab_taskinfo:
                taskdetailClick();
                mTabViewPager.setCurrentItem(1);
                break;
            case R.id.activity_task_detail_bottom_left:
                // ACTION_CALL starts the call directly with workerNumber rather than opening the
                // dialer first.
                Intent intentDial = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + workerNumber));
                startActivity(intentDial);
                break;
            case R.id.activity_task_detail_bottom_right:
                // Does nothing until setOrderDetailDto has supplied an order that has a status.
                if (orderDetailDto == null || StringUtils.isEmpty(orderDetailDto.getOrderStatus())) {
                    return;
                }
                // The whole OrderDetailDto goes to WorkerValuationActivity under the same "bean"
                // key that this screen reads its own input from.
                Intent intent = new Intent(this, WorkerValuationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", orderDetailDto);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:

                break;
        }
    }


    /**
     * 根据订单状态启用或禁用底部按钮
     * @param orderDetailDto
     */
    public void setOrderDetailDto(OrderDetailDto orderDetailDto) {
        // The argument must not be null, since its status is read at once.
        this.orderDetailDto = orderDetailDto;
        // The right button is enabled for exactly two status codes, "@!@6012" and "@!@6013"; any
        // other value, including null, disables it.
        if (!"@!@6012".equals(orderDetailDto.getOrderStatus())
                &&
                !"@!@6013".equals(orderDetailDto.getOrderStatus())) {
            activity_task_detail_bottom_right.setEnabled(false);
        } else {
            activity_task_detail_bottom_right.setEnabled(true);
        }

        // The left call button allows a wider set, the same two codes plus "@!@6014" and
        // "@!@6015"; for example "@!@6014" enables calling but leaves the right button disabled.
        if (!"@!@6012".equals(orderDetailDto.getOrderStatus())
                &&
                !"@!@6013".equals(orderDetailDto.getOrderStatus())
                &&
                !"@!@6014".equals(orderDetailDto.getOrderStatus())
                &&
                !"@!@6015".equals(orderDetailDto.getOrderStatus())) {
            activity_task_detail_bottom_left.setEnabled(false);
        } else {
            activity_task_detail_bottom_left.setEnabled(true);
        }
    }

    /**
     * Stores the number that the left button later dials; the one-argument overload below leaves
     * the number unchanged.
     */
    public void setSelectWorker(boolean hasSelectWorker, String loginName) {
        this.hasSelectWorker = hasSelectWorker;
        workerNumber = loginName;
    }

    public void setSelectWorker(boolean hasSelectWorker) {
        this.hasSelectWorker = hasSelectWorker;
    }

    /**
     * Highlights the first header and dims the second; taskdetailClick is its mirror image, and
     * each sets all four properties so that no colour is left over from the other state.
     */
    private void todayPartClick() {
        activity_task_detail_tab_today_info.setTextColor(getResources().getColor(R.color.app_white_color));
        activity_task_detail_tab_taskinfo.setTextColor(getResources().getColor(R.color.actionbar_text_color));
        activity_task_detail_tab_today_info.setBackgroundColor(getResources().getColor(R.color.activity_login_bg));
        activity_task_detail_tab_taskinfo.setBackgroundColor(getResources().getColor(R.color.app_transparent));
    }

    private void taskdetailClick() {
        activity_task_detail_tab_taskinfo.setTextColor(getResources().getColor(R.color.app_white_color));
        activity_task_detail_tab_today_info.setTextColor(getResources().getColor(R.color.actionbar_text_color));
        activity_task_detail_tab_today_info.setBackgroundColor(getResources().getColor(R.color.app_transparent));
        activity_task_detail_tab_taskinfo.setBackgroundColor(getResources().getColor(R.color.activity_login_bg));
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the headers in step when the user swipes; positions other than 0 and 1 do nothing,
     * which matches the two pages in mTabViews.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            todayPartClick();
        } else if (position == 1) {
            taskdetailClick();
        }
    }

    /**
     * 把详情数据交给第二个tab页
     * @param taskDetailWorkerInfoBean
     */
    public void setDetailPageBean(TaskDetailWorkerInfoBean taskDetailWorkerInfoBean) {
        ((TaskDetailWorkerDetailListPage) mTabViews.get(1)).setDetailPageBean(taskDetailWorkerInfoBean);
    }

    /**
     * Fills the header from the detail bean, but only for a logged-in user; otherwise the views
     * keep their layout defaults.
     */
    public void fillUserContent(TaskDetailWorkerInfoBean taskDetailWorkerInfoBean) {
        UserLoginService loginService = UserLoginService.getInstance(this);
        if (!loginService.isLoginUser())
            return;
        // The tab title shows the size of the competitive order list, so three entries give
        // "今天情况(3)"; the list must not be null.
        activity_task_detail_tab_today_info.setText("今天情况(" + taskDetailWorkerInfoBean.getOrderCompetitiveDtoList().size() + ")");

        HmdUtils.applyCircleImageView(activity_task_detail_head_icon,
                taskDetailWorkerInfoBean.getOrderDetailDto().getHeadImg());
        activity_task_detail_name.setText(taskDetailWorkerInfoBean.getOrderDetailDto().getUserName());


        // Makes the rating bar read-only before its value is applied.
        activity_task_detail_level.setAllowEdit(false);
        HmdUtils.applyRatingBar(activity_task_detail_level, false, taskDetailWorkerInfoBean.getOrderDetailDto().getStar());
        // The install time and address come from the bean passed to onCreate, not from the detail
        // bean.
        String date = DateTimeUtils.getCurrenFormatTime(workerDeliveryInfoBean.getInstallTime());
        activity_task_detail_install_date.setText("安装日期：" + date);
        activity_task_detail_constuction_location.setText("工地地址：上海市 " + workerDeliveryInfoBean.getAddress());
    }

    @Override
    protected void findViews() {

        //上下两部分view的findviewbyid


        activity_task_detail_head_icon = (NetworkImageView) findViewById(R.id.activity_task_detail_head_icon);
        activity_task_detail_name = (TextView) findViewById(R.id.activity_task_detail_name);
        activity_task_detail_level = (AgentRatingBar) findViewById(R.id.activity_task_detail_level);
        activity_task_detail_install_date = (TextView) findViewById(R.id.activity_task_detail_install_date);
        activity_task_detail_constuction_location = (TextView) findViewById(R.id.activity_task_detail_constuction_location);
        activity_task_detail_bottom_left = (TextView) findViewById(R.id.activity_task_detail_bottom_left);
        activity_task_detail_bottom_right = (TextView) findViewById(R.id.activity_task_detail_bottom_right);
        activity_task_detail_bottom_left.setOnClickListener(this);
        activity_task_detail_bottom_right.setOnClickListener(this);

        //下半部分
        mTabViewPager = (TabViewPager) findViewById(R.id.activity_task_detail_tab_pager);

        // Inflating with a null parent works because the adapter attaches these views itself; the
        // cast relies on the layout root being a TaskDetailWorkerListPage.
        View page = getLayoutInflater().inflate(R.layout.activity_task_detail_tab_pager_workerlist, null);
        ((TaskDetailWorkerListPage) page).setupController(this);
        mTabViews.add(page);

        page = getLayoutInflater().inflate(R.layout.activity_task_detail_tab_pager_detail, null);
        ((TaskDetailWorkerDetailListPage) page).setupController(this);
        // The order of adding fixes the page indices: setDetailPageBean casts index 1 to
        // TaskDetailWorkerDetailListPage, so swapping these two blocks would break that cast.
        mTabViews.add(page);

        mTabViewPager.setFocusableInTouchMode(false);
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        // The adapter is set only after both pages are in mTabViews, because getCount reads the
        // list size.
        mTabViewPager.setAdapter(adapter);
        mTabViewPager.setOnPageChangeListener(this);


        activity_task_detail_tab_today_info = (TextView) findViewById(R.id.activity_task_detail_tab_today_info);
        activity_task_detail_tab_taskinfo = (TextView) findViewById(R.id.activity_task_detail_tab_taskinfo);

        activity_task_detail_tab_today_info.setOnClickListener(this);
        activity_task_detail_tab_taskinfo.setOnClickListener(this);

        // performClick runs onClick for the first header, highlighting it and selecting page 0, so
        // it must come after the listener is set just above.
        activity_task_detail_tab_today_info.performClick();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 首页ActionBar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is installed when the menu is created, not in onCreate.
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
        TextView actionbar_tv_left = (TextView) v.findViewById(R.id.actionbar_home_tv_left);
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_left.setVisibility(View.VISIBLE);
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        // The back view routes to onClick, which finishes the activity.
        actionbar_home_tv_back.setOnClickListener(this);
        actionbar_tv_title.setText("任务详情");

        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar so its content insets can be cleared and the
        // bar can span the full width; this depends on the support action bar holding its custom
        // view directly in a Toolbar.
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the fixed, prebuilt pages from mTabViews instead of creating views; instantiateItem
     * returns the stored view itself as the key, which is why isViewFromObject compares by
     * identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Detaches the page from the pager but keeps it in mTabViews so it can be added again
         * later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mTabViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Adding at child index 0 affects only the child order inside the pager, not the page
            // position.
            View pager = mTabViews.get(position);
            ((ViewPager) container).addView(pager, 0);
            return pager;
        }
    }


}
