/*
 * Shows a worker's profile page that is reloaded from the network each time the screen resumes.
 * onCreate reads the worker bean from the launching Intent, caches every view in findViews, and
 * builds the response listener. onResume then calls requestData, which queues a forced
 * UserCenterRequest only for a logged-in user. On success the listener fills the header, ratings,
 * the optional evaluation block, the photo strip, the latest customer evaluation, the price table
 * and three text sections. Each container is cleared before it is refilled, so repeated resumes
 * replace rows instead of appending them.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerMemberBean;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.usercenter.bean.UserCenterBean;
import com.galdetor.mobile.agent.app.usercenter.bean.WorkerCenterMemberBean;
import com.galdetor.mobile.agent.app.usercenter.bean.WorkerEvaluateBean;
import com.galdetor.mobile.agent.app.usercenter.request.UserCenterRequest;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TableFramContainer;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;

public class WorkerUserCenterActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    private TextView userpage_worker_name;
    private NetworkImageView userpage_worker_head_icon;
    private TextView userpage_worker_description;
    private TextView userpage_worker_address;
    private ViewGroup userpage_worker_experience_container;
    private ViewGroup userpage_worker_train_container;
    private ViewGroup userpage_worker_self_evaluate_container;
    /**
     * Share of a price row taken by the title column, passed to the frame container. It starts at
     * 0.5 and is replaced by addCategoryItem with the ratio read from the inflated row layout.
     */
    private float weight = 0.5f;
    private UserCenterRequest userCenterRequest;
    private WorkerMemberBean orderListItemBean;
    private ViewGroup userpage_pic_container;
    private HorizontalScrollView userpage_pic_scrollview;

    private UserCenterBean userCenterBean;
    /**
     * Unit prices from the price table joined with "x", rebuilt from empty on every response by
     * addBidCostFame. Only the part of each price before the first "/" is kept.
     */
    public String costArray = "";
    /**
     * Created in onCreate, before onResume can issue a request, so each UserCenterRequest receives
     * a non-null listener.
     */
    protected ResponseListener<BaseResponseBean<UserCenterBean>> taskWorkerListener;
    private TableFramContainer framContainer;
    private AgentRatingBar userpage_worker_ratingbar;
    private AgentRatingBar userpage_item_worker_ratingbar;
    private TextView userpage_item_worker_description;
    private NetworkImageView userpage_item_worker_head_icon;
    private TextView userpage_item_worker_name;
    private TextView userpage_worker_agent_evaluate_more;

    /**
     * The launching Intent must carry a WorkerMemberBean under the key "bean", because its id and
     * job type key are read on every resume. findViews runs before the listener is built, so the
     * cached views exist when a response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userperson_page);
        orderListItemBean = (WorkerMemberBean) getIntent().getExtras().getSerializable("bean");
        findViews();
        initOrderListListener();
    }

    /**
     * setForceUpdate(true) is set on each request so every resume asks for fresh data. The shared
     * listener handles the response.
     */
    protected void requestUserCenterRequest(String memberId, String jobType) {
        userCenterRequest = new UserCenterRequest(taskWorkerListener,
                memberId, jobType);
        userCenterRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(userCenterRequest);
    }

    /**
     * Requests are sent only for a logged-in user. Otherwise nothing is queued and the views keep
     * their layout defaults. The key argument is passed through as the job type.
     */
    public void requestData(String memberId, String key) {
        UserLoginService userLoginService = UserLoginService.getInstance(this);
        if (userLoginService.isLoginUser()) {
            requestUserCenterRequest(memberId, key);
        }
    }

    protected void initOrderListListener() {
        taskWorkerListener = new ResponseListener<BaseResponseBean<UserCenterBean>>(
                this) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponseBean<UserCenterBean> taskBean) {
                if (null != taskBean) {
                    userCenterBean = taskBean.getData();
                    WorkerCenterMemberBean workerCenterMemberBean = userCenterBean
                            .getWorkerCenterMemberBean();
                    userpage_worker_name.setText(workerCenterMemberBean
                            .getUserName());
                    HmdUtils.applyCircleImageView(userpage_worker_head_icon,
                            workerCenterMemberBean.getHeadImg());
                    userpage_worker_address.setText(workerCenterMemberBean
                            .getAddress());
                    // Shows a fixed label, then the work years, then a unit suffix.
                    userpage_worker_description.setText("工龄   "
                            + workerCenterMemberBean.getWorkYear() + " 年");
                    String star = workerCenterMemberBean.getStar();
                    HmdUtils.applyRatingBar(userpage_worker_ratingbar, false,
                            star);
                    // set hmd evaluate
                    TextView userpage_hmd_worker_description = (TextView) findViewById(R.id.userpage_hmd_worker_description);
                    TextView userpage_worker_hmd_evaluate = (TextView) findViewById(R.id.userpage_worker_hmd_evaluate);
                    // The evaluation block, with its divider, description and score, is shown only
                    // when an evaluate star is present. The score is rendered as the value
                    // followed by "/10", for example "7/10".
                    if (workerCenterMemberBean.getEvaluateStar() != null) {
                        findViewById(R.id.userpage_worker_div8).setVisibility(
                                View.VISIBLE);
                        userpage_hmd_worker_description
                                .setVisibility(View.VISIBLE);
                        userpage_worker_hmd_evaluate.setVisibility(View.VISIBLE);
                        userpage_hmd_worker_description
                                .setText(workerCenterMemberBean.getEvaluate());
                        userpage_worker_hmd_evaluate.setText("好匠多评测: "
                                + workerCenterMemberBean.getEvaluateStar()
                                + "/10");
                    } else {
                        findViewById(R.id.userpage_worker_div8).setVisibility(
                                View.GONE);
                        userpage_hmd_worker_description.setVisibility(View.GONE);
                        userpage_worker_hmd_evaluate.setVisibility(View.GONE);
                    }

                    // The photo strip is cleared first, so a second response does not duplicate
                    // thumbnails. If the image list is empty, the whole horizontal scroll view is
                    // hidden.
                    userpage_pic_container.removeAllViews();
                    if (!ListUtils.isEmpty(userCenterBean.getImageList())) {
                        userpage_pic_scrollview.setVisibility(View.VISIBLE);
                        for (String pic : userCenterBean.getImageList()) {
                            addPicItem(pic);
                        }
                    } else {
                        userpage_pic_scrollview.setVisibility(View.GONE);
                    }

                    WorkerEvaluateBean workerEvaluateBean = userCenterBean
                            .getEvalutedDto();

                    // Holds one customer evaluation. Its whole head-icon area is hidden when the
                    // response has no evaluation object. The local star variable is reused here
                    // for that evaluation's own rating.
                    if (workerEvaluateBean != null) {
                        findViewById(R.id.userpage_item_worker_head_icon_area)
                                .setVisibility(View.VISIBLE);
                        HmdUtils.applyCircleImageView(
                                userpage_item_worker_head_icon,
                                workerEvaluateBean.getHeadImg());
                        userpage_item_worker_name.setText(workerEvaluateBean
                                .getEvaluatePerson());
                        userpage_item_worker_description
                                .setText(workerEvaluateBean
                                        .getEvaluateContent());
                        star = workerEvaluateBean.getStar();
                        HmdUtils.applyRatingBar(userpage_item_worker_ratingbar,
                                false, star);
                    } else {
                        findViewById(R.id.userpage_item_worker_head_icon_area)
                                .setVisibility(View.GONE);
                    }

                    addBidCostFame();
                    addProfessionalExperiences();
                    addTrainExperience();
                    addSelfEvaluate();
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }
        };
    }

    /**
     * Inflates one thumbnail with a null parent, so the item is added using the container's
     * default layout params. The URL is stored as the view's tag, and a click opens a preview of
     * that same URL.
     */
    private void addPicItem(String picUrl) {
        View view = LayoutInflater.from(this).inflate(R.layout.app_pic_item,
                null);
        NetworkImageView networkImageView = (NetworkImageView) view
                .findViewById(R.id.activity_delivery_needs_pic_icon);
        HmdUtils.applyCircleImageView(networkImageView, picUrl, null);
        networkImageView.setTag(picUrl);
        userpage_pic_container.addView(view);
        applyPicBrowserClick(networkImageView, picUrl);
    }

    /**
     * Each click builds a new dialog for the captured URL, so no dialog state is kept between
     * clicks.
     */
    private void applyPicBrowserClick(View option, final String url) {
        option.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeliveryNeedsPicSelectDialog deliveryNeedsPicSelectDialog = new DeliveryNeedsPicSelectDialog(
                        WorkerUserCenterActivity.this);
                deliveryNeedsPicSelectDialog.setImageUrl(url);
                deliveryNeedsPicSelectDialog.show();
            }
        });
    }

    /**
     * Adds one title/content row to the frame container. It then recomputes weight as title weight
     * divided by total weight. For example, weights 1 and 3 give 0.25. Every row inflates the same
     * layout, so the value is the same for each row.
     */
    private void addCategoryItem(TableFramContainer framContainer,
            String title, String content) {

        View v = LayoutInflater.from(this).inflate(
                R.layout.usercenter_bidding_info_item, null);
        TextView usercenter_bidding_table_item_title = (TextView) v
                .findViewById(R.id.usercenter_bidding_table_item_title);
        TextView usercenter_bidding_table_item_content = (TextView) v
                .findViewById(R.id.usercenter_bidding_table_item_content);
        usercenter_bidding_table_item_title.setText(title);
        usercenter_bidding_table_item_content.setText(content);
        framContainer.addView(v);
        LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) usercenter_bidding_table_item_title
                .getLayoutParams();
        LinearLayout.LayoutParams lp2 = (android.widget.LinearLayout.LayoutParams) usercenter_bidding_table_item_content
                .getLayoutParams();
        // The new weight reaches the container only at the next addBidCostFame call, because
        // setWeight runs before the row loop. On the first response the container therefore gets
        // 0.5.
        weight = lp1.weight / (lp1.weight + lp2.weight);
    }

    /**
     * Parses the professional string into table rows. Entries are separated by ":", and each entry
     * is split on "x" into title and price. For example, "tilex80/m2:paintx30/m2" adds rows
     * ("tile", "80/m2") and ("paint", "30/m2") and sets costArray to "80x30".
     */
    private void addBidCostFame() {
        costArray = "";
        framContainer.removeAllViews();
        String[] product = userCenterBean.getProfessionalJson().split(":");
        framContainer.setFramAround(true);
        framContainer.setPaintColor(R.color.app_modern_style_color);
        framContainer.setPaintSize(50);
        framContainer.setMarin(2, 2);
        framContainer.setStrokeSize(2);
        framContainer.setWeight(weight);
        // An entry without "x" adds no row. If such an entry is last, costArray keeps the trailing
        // "x" from the previous entry. Only the first two pieces of a split are used, so text
        // after a second "x" is dropped.
        for (int i = 0; i < product.length; i++) {
            String[] s = product[i].split("x");
            if (s.length > 1) {
                String title = s[0];
                if (i == product.length - 1) {
                    costArray += s[1].split("/")[0];
                } else {
                    costArray += s[1].split("/")[0] + "x";
                }
                addCategoryItem(framContainer, title, s[1]);
            }
        }
    }

    /**
     * Replaces the experience section with a single text row holding the occupation. The container
     * is cleared first so resumes don't stack rows.
     */
    private void addProfessionalExperiences() {
        userpage_worker_experience_container.removeAllViews();
        TextView textView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.usercenter_experience_item, null);
        textView.setText(userCenterBean.getWorkerCenterMemberBean()
                .getOccupation());
        userpage_worker_experience_container.addView(textView);
    }

    /**
     * Same single-row pattern as the experience section, using the member's description.
     */
    private void addSelfEvaluate() {
        userpage_worker_self_evaluate_container.removeAllViews();
        TextView textView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.usercenter_experience_item, null);
        textView.setText(userCenterBean.getWorkerCenterMemberBean()
                .getDescription());
        userpage_worker_self_evaluate_container.addView(textView);
    }

    /**
     * Same single-row pattern, using the member's training text.
     */
    private void addTrainExperience() {
        userpage_worker_train_container.removeAllViews();
        TextView textView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.usercenter_experience_item, null);
        textView.setText(userCenterBean.getWorkerCenterMemberBean().getTrain());
        userpage_worker_train_container.addView(textView);
    }

    /**
     * Caches every view the response listener writes to. This must run after setContentView and
     * before any response arrives. The bid-cost and "more" labels register this activity as their
     * click listener.
     */
    @Override
    protected void findViews() {
        TextView userpage_worker_agent_bidcost_description = (TextView) findViewById(R.id.userpage_worker_agent_bidcost_description);
        userpage_worker_agent_bidcost_description.setOnClickListener(this);
        framContainer = (TableFramContainer) findViewById(R.id.usercenter_frame);
        userpage_pic_container = (ViewGroup) findViewById(R.id.userpage_pic_container);
        userpage_worker_experience_container = (ViewGroup) findViewById(R.id.userpage_worker_experience_container);
        userpage_worker_train_container = (ViewGroup) findViewById(R.id.userpage_worker_train_container);
        userpage_worker_self_evaluate_container = (ViewGroup) findViewById(R.id.userpage_worker_self_evaluate_container);
        userpage_worker_head_icon = (NetworkImageView) findViewById(R.id.userpage_worker_head_icon);
        userpage_worker_name = (TextView) findViewById(R.id.userpage_worker_name);
        userpage_worker_address = (TextView) findViewById(R.id.userpage_worker_address);
        userpage_worker_description = (TextView) findViewById(R.id.userpage_worker_description);
        userpage_worker_ratingbar = (AgentRatingBar) findViewById(R.id.userpage_worker_ratingbar);
        // Adds the underline flag with a bitwise OR, so the paint flags already set on the text
        // are kept.
        userpage_worker_agent_bidcost_description.getPaint().setFlags(
                userpage_worker_agent_bidcost_description.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userpage_pic_scrollview = (HorizontalScrollView) findViewById(R.id.userpage_pic_scrollview);

        userpage_worker_agent_evaluate_more = (TextView) findViewById(R.id.userpage_worker_agent_evaluate_more);
        userpage_worker_agent_evaluate_more.setOnClickListener(this);
        userpage_item_worker_name = (TextView) findViewById(R.id.userpage_item_worker_name);
        userpage_item_worker_description = (TextView) findViewById(R.id.userpage_item_worker_description);
        userpage_item_worker_head_icon = (NetworkImageView) findViewById(R.id.userpage_item_worker_head_icon);
        userpage_item_worker_ratingbar = (AgentRatingBar) findViewById(R.id.userpage_item_worker_ratingbar);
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
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces the default action bar with an inflated custom view that shows a title, a left
     * label and a back view. The back view is routed to this activity's onClick.
     */
    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.FILL_PARENT,
                ActionBar.LayoutParams.FILL_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView) v
                .findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_left = (TextView) v
                .findViewById(R.id.actionbar_home_tv_left);
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_left.setVisibility(View.VISIBLE);
        View actionbar_home_tv_back = v
                .findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        actionbar_home_tv_back.setOnClickListener(WorkerUserCenterActivity.this);
        actionbar_tv_title.setText("工人详情");
        bar.setCustomView(v,layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar, and its content insets are set to zero.
        // This lets the custom bar span the full width without the default start inset.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0,0);
    }

    /**
     * Reloads the profile on every resume, including a return from the photo preview dialog. The
     * rendering code clears its containers, so the page is redrawn rather than extended.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData(orderListItemBean.getHsid(),orderListItemBean.getJobTypeKey());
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

    @Override
    public void onClick(View v) {
        // A click on the custom action bar's back view closes this screen.
        switch (v.getId()) {
        case R.id.actionbar_home_tv_back:
            finish();
            break;
        }
    }
}
