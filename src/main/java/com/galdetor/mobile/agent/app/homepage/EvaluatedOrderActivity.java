/*
 * Shows the signed-in member's orders with status CUSTOMER_EVALUATED in a paged, scrolling list,
 * and reloads from page 1 on every resume. requestData creates the adapter lazily and queues a
 * page request through requestWorkerDeliveryList. The single response listener built in
 * initOrderListListener drops stale or invalid pages, updates the paging counters mCurPage and
 * mTotalPageCount, and then clears or appends to the adapter. The scroll-end callback set up in
 * findViews reads those counters to either ask for the next page or hide the loading indicator.
 * initOrderListListener runs in onCreate before the first onResume, so the listener exists before
 * any request is built.
 */
package com.galdetor.mobile.agent.app.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.delivery.DeliveryNeedsActivity;
import com.galdetor.mobile.agent.app.homepage.adapter.WorkerEvaluateOrderAdapter;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerDeliveryInfoBean;
import com.galdetor.mobile.agent.app.homepage.request.ForcedToUpdateRequest;
import com.galdetor.mobile.agent.app.homepage.request.WorkerDeliveryInfoRequest;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.taskdetail.TaskDetailActivity;
import com.galdetor.mobile.agent.app.usercenter.PersonCenterActivity;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.OnMoreListener;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;

import java.util.ArrayList;

public class EvaluatedOrderActivity extends BaseActionBarActivity implements View.OnClickListener {
    protected SuperRecyclerView mRecycler;
    protected LinearLayoutManager mLinearLayoutManager;

    public static final String TAG = EvaluatedOrderActivity.class.getSimpleName();
    protected static final int PageNo = 20;
    /**
     * Both paging counters start at 1, so a scroll-end event before any response sees 1 < 1 as
     * false and only hides the progress view. Only an accepted response overwrites them.
     */
    protected int mCurPage = 1;
    protected int mTotalPageCount = 1;
    protected WorkerEvaluateOrderAdapter workerDeliveryAdapter;
    protected WorkerEvaluateOrderAdapter.OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    protected ResponseListener<BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>>> workDeliveryInfoResponseListener;
    /**
     * Holds a copy of what the adapter shows after each accepted page; the recycler draws from the
     * adapter, not from this list.
     */
    protected ArrayList<WorkerDeliveryInfoBean> workerDeliveryInfoBeans = new ArrayList<>();
    protected TextView mEmptyTextView;
    private WorkerDeliveryInfoRequest workerDeliveryInfoRequest;
    private long firstBackPressTime = 0;
    public  String showFlag = "-1";
    private String orderStatusType = "CUSTOMER_EVALUATED";//订单状态  已评价
    private ImageView worker_delivery_fabu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_worker);
        // Runs once per activity creation, not on each resume.
        ForcedToUpdateRequest.forcedUpdateRequest(this);//检查更新
        findViews();
        initOrderListListener();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent current when an existing instance is brought
        // forward; the onResume that follows refreshes the list itself.
        setIntent(intent);
    }

    private boolean fromOtherActivity = true;
    @Override
    protected void findViews() {
        worker_delivery_fabu = (ImageView)findViewById(R.id.worker_delivery_fabu);
        worker_delivery_fabu.setVisibility(View.GONE);

        mRecycler = (SuperRecyclerView) findViewById(R.id.worker_delivery_list);
        // The empty-state text lives inside the recycler's own empty view, so it is looked up
        // there rather than in the activity layout.
        mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(R.id.empty_text);
        mEmptyTextView.setText("当前没有订单");
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mRecycler.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                Mlog.log(TAG, "onMoreAsked:numberOfItems:" + numberOfItems + ",numberBeforeMore:" + numberBeforeMore + ",currentItemPos:" + currentItemPos);
                Mlog.log(TAG, "onMoreAsked:mCurPage:" + mCurPage + "mTotalPageCount:" + mTotalPageCount);
                // Worked case: after page 2 of 3, mCurPage is 2, so page 3 is requested. Once page
                // 3 is accepted, mCurPage equals mTotalPageCount, and the next call only hides the
                // progress view. With no signed-in user, nothing is requested.
                UserLoginService userLoginService = UserLoginService.getInstance(EvaluatedOrderActivity.this);
                if (userLoginService.isLoginUser()) {
                    userLoginService.getUserInfo();
                    if (mCurPage < mTotalPageCount) {
                        if (userLoginService.isLoginUser()) requestWorkerDeliveryList(userLoginService.getMemberId(), orderStatusType, "installTime", PageNo, mCurPage + 1);
                    } else {
                        if (mRecycler != null) {
                            mRecycler.hideMoreProgress();
                        }
                    }
                }
            }
        }, 1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    private void testData() {
        workerDeliveryInfoBeans.clear();
        workerDeliveryAdapter.addAll(workerDeliveryInfoBeans);
    }

    /**
     * Runs on every onResume. It asks for page 1, and opens the login
     * screen instead when no user is signed in.
     */
    public void requestData() {
        // Emptying the adapter first leaves the list blank while page 1 loads. The listener always
        // accepts page 1, which resets the paging counters.
        if (workerDeliveryAdapter != null) {
            workerDeliveryAdapter.clear();
        }
        UserLoginService userLoginService = UserLoginService.getInstance(this);
        if (userLoginService.isLoginUser()){
            // The adapter is made on the first resume with a signed-in user and kept afterwards.
            // The click listener field is copied into it only at that moment, so a later change to
            // the field does not reach it.
            if (workerDeliveryAdapter == null) {
                workerDeliveryAdapter = new WorkerEvaluateOrderAdapter();
                workerDeliveryAdapter.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
                mRecycler.setAdapter(workerDeliveryAdapter);
            }
            requestWorkerDeliveryList(userLoginService.getMemberId(),orderStatusType,"installTime",PageNo,1);

        }else{
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    protected void requestWorkerDeliveryList(String customerId, String orderStatusType, String orderBy, int pageNo, int curPage) {
        // PageNo (20) goes in the fourth slot and the page index in the fifth, both converted to
        // strings. Each call builds a fresh request object and overwrites the field.
        workerDeliveryInfoRequest = new WorkerDeliveryInfoRequest(workDeliveryInfoResponseListener, customerId, orderStatusType, orderBy, String.valueOf(pageNo), String.valueOf(curPage));
        workerDeliveryInfoRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(workerDeliveryInfoRequest);
    }

    protected void initOrderListListener() {
        // One listener serves both the page-1 reload and the scroll-end requests, so it can tell
        // them apart only by the curPage the server returns.
        workDeliveryInfoResponseListener = new ResponseListener<BaseResponseBean< ArrayList<WorkerDeliveryInfoBean> >>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>> response) {
                if (response != null) {
                    int curPage = response.getCurPage();
                    int totalPageCount = response.getTotalPageCount();
                    // Responses whose page index is zero, negative or past the reported total are
                    // ignored and leave both the counters and the list untouched.
                    if (curPage <= 0 || totalPageCount <= 0 || curPage > totalPageCount) {
                        if (ListUtils.isEmpty(workerDeliveryAdapter.getOrderListBeans())) {
                        }
                        return;
                    }

                    // Drops repeated or out-of-order pages: with mCurPage at 3, a late answer for
                    // page 2 or 3 is skipped, while page 4 is accepted and appended. Page 1 always
                    // passes because it marks a fresh reload.
                    if (curPage <= mCurPage && curPage != 1) {
                        return;
                    }

                    mCurPage = curPage;
                    mTotalPageCount = totalPageCount;
                    workerDeliveryInfoBeans = response.getData();
                    // An accepted page with no data still updates the counters but adds nothing,
                    // so the list keeps its previous rows.
                    if (ListUtils.isEmpty(workerDeliveryInfoBeans)) {
                        return;
                    }

                    ArrayList<WorkerDeliveryInfoBean> currentOrderListBeans = new ArrayList<>(workerDeliveryInfoBeans);
                    // Page 1 replaces the list; later pages are appended to it.
                    if (mCurPage == 1) {
                        workerDeliveryAdapter.clear();
                    }
                    workerDeliveryAdapter.addAll(currentOrderListBeans);
                    workerDeliveryInfoBeans = new ArrayList<>(workerDeliveryAdapter.getOrderListBeans());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the load-more indicator when the listener reports that a request has
                // finished, whichever branch onSuccess took.
                if (mRecycler != null) {
                    mRecycler.hideMoreProgress();
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }
        };
    }



    @Override
    public void onClick(View v) {
        Intent intent;
        // Each id opens a screen, except the back view, which closes this one; unknown ids do
        // nothing.
        switch ( v.getId() ) {
            case R.id.actionbar_home_tv_left_icon://用户中心
                intent = new Intent(this, PersonCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.actionbar_home_tv_back:
                finish();
                break;
            case R.id.actionbar_home_tv_right_icon:
                startActivity(new Intent(this, CertifiedWorkerActivity.class));
                break;
            case R.id.worker_delivery_soon_find_worker://立即找人
                startActivity(new Intent(this, DeliveryNeedsActivity.class));
                break;
            case R.id.worker_delivery_has_evaluation:
                startActivity(new Intent(this, TaskDetailActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is rebuilt each time the options menu is created, before the
        // default menu handling runs.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * 首页 标题
     */
    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Fill-parent in both directions lets the custom view take the whole bar.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);

        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_left = (TextView) v.findViewById(R.id.actionbar_home_tv_left);
        TextView actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_left.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        actionbar_home_tv_back.setOnClickListener(this);
        actionbar_tv_title.setText("已评价订单");

        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar and its insets are set to zero, so the
        // custom view starts at the bar's left edge. The cast relies on the action bar being
        // backed by a Toolbar.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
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
