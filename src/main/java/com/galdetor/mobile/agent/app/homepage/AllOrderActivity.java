/*
 * Shows the signed-in worker's orders as a paged list that loads more as the user scrolls.
 * onCreate builds the views and the response listener, and onResume sends the first request
 * through requestData. Scrolling near the end sends a request for the next page through
 * requestWorkerDeliveryList. Every request shares one listener, which checks the page numbers in
 * the reply, stores them in mCurPage and mTotalPageCount, and then replaces the adapter contents
 * for page 1 or appends to them for later pages. The custom action bar holds the title and a back
 * button that closes the screen.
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
import com.galdetor.mobile.agent.app.homepage.adapter.WorkerDeliveryAdapter;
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

/**
 * Lists orders of every status ("ALL"), sorted by "installTime". The list state is shared between
 * the scroll callback and the response listener: the callback reads mCurPage and mTotalPageCount,
 * and only onSuccess writes them.
 */
public class AllOrderActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final String TAG = AllOrderActivity.class.getSimpleName();
    protected SuperRecyclerView mRecycler;
    protected LinearLayoutManager mLinearLayoutManager;
    protected WorkerDeliveryAdapter.OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    protected WorkerDeliveryAdapter workerDeliveryAdapter;
    private ImageView worker_delivery_fabu;
    /**
     * Holds the page size sent with each request (20 rows per page), not a page index.
     */
    protected static final int PageNo = 20;
    //分页当前页
    protected int mCurPage = 1;
    //总页数
    protected int mTotalPageCount = 1;
    /**
     * Points first at the raw page from the reply and then at a copy of everything the adapter
     * holds, so the adapter's own list is never handed out.
     */
    protected ArrayList<WorkerDeliveryInfoBean> workerDeliveryInfoBeans = new ArrayList<WorkerDeliveryInfoBean>();
    protected TextView mEmptyTextView;
    private long firstBackPressTime = 0;
    public String showFlag = "-1";
    private WorkerDeliveryInfoRequest workerDeliveryInfoRequest;
    private String orderStatusType = "ALL";
    /**
     * 区分是否从其他页跳转进来
     */
    private boolean fromOtherActivity = true;
    /**
     * Built in onCreate before any request is sent, because requestWorkerDeliveryList passes this
     * field to each new request.
     */
    protected ResponseListener<BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>>> workDeliveryInfoResponseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_worker);
        ForcedToUpdateRequest.forcedUpdateRequest(this);//强制更新请求
        findViews();
        // This must run before onResume, which calls requestData and so passes this listener into
        // the first request.
        initOrderListListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it; the list itself is
        // reloaded by onResume.
        setIntent(intent);
    }

    @Override
    protected void findViews() {
        worker_delivery_fabu = (ImageView) findViewById(R.id.worker_delivery_fabu);
        worker_delivery_fabu.setVisibility(View.GONE);
        mRecycler = (SuperRecyclerView) findViewById(R.id.worker_delivery_list);
        // The empty view comes from the SuperRecyclerView layout, so its text is set through that
        // view.
        mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(R.id.empty_text);
        mEmptyTextView.setText("当前没有订单");
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        // The final argument 1 is passed as given to SuperRecyclerView's load-more setup.
        mRecycler.setupMoreListener(new OnMoreListener() {
            /**
             * 跟随列表的滚动，这个方法会多次触发。
             * @param overallItemsCount    当前项目的数量，最后一个是名单。  进度更多
             * @param itemsBeforeMore      加载后的项目数第一个不可见的
             * @param maxLastVisibleItem   最后一个可见项目的位置
             */
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisibleItem) {
                Mlog.log(TAG, "onMoreAsked:numberOfItems:" + overallItemsCount
                        + ",numberBeforeMore:" + itemsBeforeMore
                        + ",currentItemPos:" + maxLastVisibleItem);

                Mlog.log(TAG, "onMoreAsked:mCurPage:" + mCurPage
                            + "mTotalPageCount:" + mTotalPageCount);
                // If the user is not logged in, no request is made and the progress is not hidden
                // here.
                UserLoginService loginService = UserLoginService.getInstance(AllOrderActivity.this);
                if(loginService.isLoginUser()) {
                    loginService.getUserInfo();//更新内存用户信息
                    // The next page is requested only while pages remain. For example, mCurPage 2
                    // and mTotalPageCount 5 asks for page 3. At 5 of 5, only the progress is
                    // hidden. Because both fields start at 1, nothing loads from scrolling until a
                    // reply has set the total.
                    if(mCurPage < mTotalPageCount) {
                        // Checks login again after getUserInfo has refreshed the in-memory user.
                        if (loginService.isLoginUser()) {
                            requestWorkerDeliveryList(loginService.getMemberId(), orderStatusType, "installTime", PageNo, (mCurPage + 1));
                        }
                    } else {
                        if (mRecycler != null) {
                            mRecycler.hideMoreProgress();//隐藏进度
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
     * This runs on every onResume. It empties the adapter first and then asks again for page 1.
     * The adapter is created only once, on the first logged-in call. When the user is logged out,
     * the login screen is opened and no request is sent.
     */
    public void requestData() {
        // Clearing before the login check leaves a logged-out user with an empty list behind the
        // login screen.
        if(workerDeliveryAdapter != null) {
            workerDeliveryAdapter.clear();
        }
        UserLoginService loginService = UserLoginService.getInstance(this);
        if(loginService.isLoginUser()) {
            if(workerDeliveryAdapter == null) {
                workerDeliveryAdapter = new WorkerDeliveryAdapter();
                workerDeliveryAdapter.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
                mRecycler.setAdapter(workerDeliveryAdapter);
            }
            requestWorkerDeliveryList(loginService.getMemberId(),orderStatusType, "installTime", PageNo, 1);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 请求所有订单信息
     * @param customerId 客户id
     * @param orderStatusType 订单状态类型
     * @param orderBy 排序规则
     * @param pageNo 每页数量
     * @param curPage 当前页
     */
    protected void requestWorkerDeliveryList(String customerId, String orderStatusType
            , String orderBy, int pageNo, int curPage) {
        // Builds a new request on every call and keeps only the latest one in the field. Both
        // numbers are sent as strings, for example "20" and "3".
        workerDeliveryInfoRequest = new WorkerDeliveryInfoRequest(workDeliveryInfoResponseListener
                , customerId, orderStatusType, orderBy, String.valueOf(pageNo), String.valueOf(curPage));
        workerDeliveryInfoRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(workerDeliveryInfoRequest);
    }

    /**
     * 初始化监听
     */
    protected void initOrderListListener() {
        workDeliveryInfoResponseListener = new ResponseListener<BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>> response) {
                if(response != null) {
                    int curPage = response.getCurPage();//当前页数
                    int totalPageCount = response.getTotalPageCount();//总页数
                    // A reply is used only when 1 <= curPage <= totalPageCount. For example,
                    // curPage 3 with total 2, or total 0, is ignored and the list does not change.
                    if(curPage > 0 && (totalPageCount > 0) && (curPage <= totalPageCount)) {
                        // Accepting only a higher page number drops duplicate or stale responses
                        // for a page that is already shown. If two load-more requests both ask for
                        // page 3, only the first one appends. Page 1 is always accepted, because
                        // requestData reloads from page 1.
                        if(curPage > mCurPage || curPage == 1) {
                            // The counters are updated even when the page holds no rows, so an
                            // empty page 1 with total 1 still stops any further load-more.
                            mCurPage = curPage;
                            mTotalPageCount = totalPageCount;
                            workerDeliveryInfoBeans = response.getData();
                            if(!ListUtils.isEmpty(workerDeliveryInfoBeans)) {
                                // Copying the rows keeps the adapter apart from the list the reply
                                // holds.
                                ArrayList<WorkerDeliveryInfoBean> currentOrderListBeans = new ArrayList<WorkerDeliveryInfoBean>(workerDeliveryInfoBeans);
                                // Page 1 replaces the adapter contents, so a page-1 reply that
                                // arrives after more pages were appended does not stack duplicate
                                // rows.
                                if (mCurPage == 1) {
                                    workerDeliveryAdapter.clear();
                                }
                                workerDeliveryAdapter.addAll(currentOrderListBeans);

                                workerDeliveryInfoBeans = new ArrayList<WorkerDeliveryInfoBean>(workerDeliveryAdapter.getOrderListBeans());
                            }
                        }
                    } else {
                        if(ListUtils.isEmpty(workerDeliveryAdapter.getOrderListBeans())) {
                        }
                    }
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the load-more spinner whenever onFinish runs, so it does not stay on
                // screen after the request ends.
                if(mRecycler != null) {
                    mRecycler.hideMoreProgress();//隐藏进度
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
        // Each id opens its own screen, except actionbar_home_tv_back, which closes this one. In
        // this file, homepageActionBar sets this activity as the click listener only on the back
        // view.
        switch (v.getId()) {
            case R.id.actionbar_home_tv_left_icon:
                Intent intent = new Intent(AllOrderActivity.this, PersonCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.actionbar_home_tv_back:
                finish();
                break;
            case R.id.actionbar_home_tv_right_icon:
                Intent certifiedWorkerIntent = new Intent(AllOrderActivity.this, CertifiedWorkerActivity.class);
                startActivity(certifiedWorkerIntent);
            break;
            case R.id.worker_delivery_soon_find_worker:
                Intent deliveryNeedsIntent = new Intent(AllOrderActivity.this, DeliveryNeedsActivity.class);
                startActivity(deliveryNeedsIntent);
                break;

            case R.id.worker_delivery_has_evaluation:
                Intent taskDetailIntent = new Intent(AllOrderActivity.this, TaskDetailActivity.class);
                startActivity(taskDetailIntent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is rebuilt each time the options menu is created, before the base
        // class builds the menu.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }
    private void homepageActionBar(){
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // The custom view is given full width and height so that it covers the whole action bar.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,ActionBar.LayoutParams.FILL_PARENT);
        //修改此处actionbar的xml可自定义自己的ActionBar
        View v = mInflater.inflate(R.layout.actionbar_home,null);
        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_left = (TextView) v.findViewById(R.id.actionbar_home_tv_left);
        TextView actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        // The title, the left and right labels and the back view are all made visible here,
        // because the shared action-bar layout is reused by other screens that may hide them.
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_left.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        actionbar_home_tv_back.setOnClickListener(this);
        actionbar_tv_title.setText("所有订单");
        //使自定义布局填充整个actionbar
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);

        //actionbar上的按键如果想跟着边走，需要加如下代码，使倒退键紧贴屏幕左侧
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * onStart, onPause, onRestart, onStop and onDestroy only call the base class. All loading
     * starts from onResume.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen refetches page 1. mCurPage keeps its old value until that
        // reply arrives, and page 1 is always accepted when it does.
        requestData();//请求数据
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
