/*
 * Shows the signed-in user's list of worker deliveries one page at a time: page 1 is reloaded on
 * every resume and later pages are fetched as the list is scrolled. onCreate builds the views and
 * a single response listener. The resume reload in requestData and the scroll handler both send
 * their requests through requestWorkerDeliveryList, and every reply comes back to that one
 * listener, which advances mCurPage and mTotalPageCount and fills the adapter. The listener must
 * exist before the first request, which holds because onCreate runs before onResume. onNewIntent
 * can switch the status used by scroll loads and hide the action-bar icons.
 */
package com.galdetor.mobile.agent.app.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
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

public class FindWorkerActivity  extends BaseActionBarActivity implements View.OnClickListener {

    public  static  final  String  TAG = FindWorkerActivity.class.getSimpleName();
    protected SuperRecyclerView mRecycler;
    /**
     * Fixed value 20 sent in the pageNo slot of every list request; the page index travels
     * separately as curPage.
     */
    protected static final int PageNo = 20;
    protected TextView mEmptyTextView;
    protected WorkerDeliveryAdapter.OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    /**
     * The Linear RecyclerView Layout Manager/
     * @see #mLinearLayoutManager
     */
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * 当前页数
     * @see #mCurPage
     */
    protected int mCurPage = 1;
    /**
     * 总的页数
     * @see #mTotalPageCount
     */
    protected int mTotalPageCount = 1;
    /**
     * One listener is shared by the page-1 reload and every scroll load, so all replies meet the
     * same page checks in onSuccess.
     */
    protected ResponseListener<BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>>> workDeliveryInfoResponseListener;
    protected WorkerDeliveryAdapter workerDeliveryAdapter;
    /**
     * Holds the latest page from the server, then a copy of everything the adapter shows after
     * that page is added.
     */
    protected ArrayList<WorkerDeliveryInfoBean>  workerDeliveryInfoBeans = new ArrayList<>();
    private  WorkerDeliveryInfoRequest  workerDeliveryInfoRequest;
    private ImageView worker_delivery_fabu;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * toast.
     */
    private long firstBackPressTime=0;//点击退出时间间隔

    public  String  showFlag = "-1";
    /**
     * Status sent by scroll loads; onResume loads always ask for "A14", the same status, so the
     * first page and later pages come from one list.
     */
    private  String orderStatusType="A14";
    /**
     * Set from the incoming intent; when true, homepageActionBar does not force the two icons
     * visible.
     */
    private  boolean fromOtherActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_worker);
        /**强制更新*/
        ForcedToUpdateRequest.forcedUpdateRequest(this);
        findViews();
        // Must run before onResume, because requestData builds a request that takes
        // workDeliveryInfoResponseListener.
        initOrderListListener();



    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent calls below read the new extras rather than
        // the launch intent.
        setIntent(intent);
        // The current value is the default, so an intent without the extra keeps the earlier flag.
        fromOtherActivity=getIntent().getBooleanExtra("fromOtherActivity",fromOtherActivity);
        if (fromOtherActivity){
            // After this, scroll loads send the status from the intent, while the page-1 reload in
            // requestData still sends "A14".
            orderStatusType=getIntent().getStringExtra("orderStatusType");

            /**此页面隐藏设置图标*/
            if (actionbar_tv_left_icon!=null){
                actionbar_tv_left_icon.setVisibility(View.GONE);
            }
            if (actionbar_tv_right_icon!=null){
                actionbar_tv_right_icon.setVisibility(View.GONE);
            }

        }
    }
    @Override
    protected void findViews() {
        worker_delivery_fabu = (ImageView)findViewById(R.id.worker_delivery_fabu);
        worker_delivery_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindWorkerActivity.this, DeliveryNeedsActivity.class);
                FindWorkerActivity.this.startActivity(intent);
            }
        });

        /*
          set OrderList
         */
        mRecycler = (SuperRecyclerView)findViewById(R.id.worker_delivery_list);
        View emptyView =  mRecycler.getEmptyView();
        mEmptyTextView = (TextView)emptyView.findViewById(R.id.empty_text);
        mEmptyTextView.setText("当前没有订单");

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        /*
          Refresh data on scroll
         */
        mRecycler.setupMoreListener(new OnMoreListener() {

            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                Mlog.log(TAG, "onMoreAsked:numberOfItems:" + numberOfItems + ",numberBeforeMore:" + numberBeforeMore + ",currentItemPos:" + currentItemPos);
                Mlog.log(TAG, "onMoreAsked:mCurPage:" + mCurPage + "" + "mTotalPageCount:" + mTotalPageCount);
                UserLoginService loginService= UserLoginService.getInstance(FindWorkerActivity.this);
                if (loginService.isLoginUser()){
                    loginService.getUserInfo();

                    // Example: after page 1 of 3 has loaded, 1 < 3, so page 2 is requested; after
                    // page 3 of 3 nothing is requested.
                    if (mCurPage < mTotalPageCount) {
                        if (loginService.isLoginUser()) {
                            requestWorkerDeliveryList(loginService.getMemberId(), orderStatusType, "installTime", PageNo,(mCurPage+1));
                        }

                    } else {
                        if (mRecycler != null) {
                            // No request will run, so the load-more spinner is hidden here rather
                            // than in the listener's onFinish.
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
    private void testData(){

        workerDeliveryInfoBeans.clear();
        workerDeliveryAdapter.addAll(workerDeliveryInfoBeans);
    }


    /**
     * Runs on every onResume: empties the list, creates the adapter on first use, and reloads page
     * 1, or opens login if no user is signed in.
     */
    public  void requestData(){
        // Empties the list before the reload so rows from before the resume are not shown while
        // page 1 is loading. The adapter is null on the first resume.
        if (workerDeliveryAdapter!=null){
            workerDeliveryAdapter.clear();
        }
        UserLoginService loginService = UserLoginService.getInstance(FindWorkerActivity.this);
        if(loginService.isLoginUser()){
            // The adapter is created only once and reused on every later resume; the click
            // listener is handed over at that moment.
            if (workerDeliveryAdapter == null) {
                workerDeliveryAdapter = new WorkerDeliveryAdapter();
                workerDeliveryAdapter.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
                mRecycler.setAdapter(workerDeliveryAdapter);
            }
            // mCurPage is not reset here; onSuccess always accepts a page-1 reply, and that resets
            // the counters.
            requestWorkerDeliveryList(loginService.getMemberId(), "A14", "installTime", PageNo, 1);
        }else {
            FindWorkerActivity.this.startActivity(new Intent(FindWorkerActivity.this, LoginActivity.class));
        }
    }
    protected void requestWorkerDeliveryList(String customerId, String orderStatusType, String orderBy,int pageNo,int curPage) {
        // A new request is built on each call; the field keeps only the most recent one.
        workerDeliveryInfoRequest = new WorkerDeliveryInfoRequest(workDeliveryInfoResponseListener, customerId, orderStatusType, orderBy, String.valueOf(pageNo),String.valueOf(curPage));
        workerDeliveryInfoRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(workerDeliveryInfoRequest);
    }
    protected void initOrderListListener() {
        workDeliveryInfoResponseListener = new ResponseListener<BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<WorkerDeliveryInfoBean>> response) {
                if (response != null) {
                    //1 update Page data
                    int curPage = response.getCurPage();
                    int totalPageCount = response.getTotalPageCount();
                    // A reply whose page lies outside 1..totalPageCount leaves the counters and
                    // the adapter untouched.
                    if ((curPage <= 0) || (totalPageCount <= 0) || (curPage > totalPageCount)) {
                        if (ListUtils.isEmpty(workerDeliveryAdapter.getOrderListBeans())) {
                        }
                    } else {
                        // Only a later page or page 1 is accepted. Example: with mCurPage 3, a
                        // late reply for page 2 is dropped, while a page-1 reply after a resume
                        // sets mCurPage to 1 and clears the list below.
                        if ((curPage > mCurPage) || ((curPage == 1))) {
                            mCurPage = curPage;
                            mTotalPageCount = totalPageCount;
                            //2 add data to adpter
                            workerDeliveryInfoBeans = response.getData();
                            // An empty page still moves the counters forward but adds no rows.
                            if (!ListUtils.isEmpty(workerDeliveryInfoBeans)) {
                                // The rows are copied before being handed to the adapter, so the
                                // adapter does not hold the response's own list.
                                ArrayList<WorkerDeliveryInfoBean> currentOrderListBeans = new ArrayList<WorkerDeliveryInfoBean>(workerDeliveryInfoBeans);
                                // Clears again because a scroll page may have been added after
                                // requestData cleared the list.
                                if (mCurPage == 1) {
                                    workerDeliveryAdapter.clear();
                                }
                                workerDeliveryAdapter.addAll(currentOrderListBeans);
                                //set the curData
                                workerDeliveryInfoBeans = new ArrayList<WorkerDeliveryInfoBean>(workerDeliveryAdapter.getOrderListBeans());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Hiding the spinner here also covers replies that onSuccess ignores.
                super.onFinish();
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
        // Opens a screen for each view id: the two action-bar icons registered in
        // homepageActionBar, plus two other ids.
        switch (v.getId()) {
            case R.id.actionbar_home_tv_left_icon:
                final Intent intent = new Intent(FindWorkerActivity.this,
                        PersonCenterActivity.class);
                FindWorkerActivity.this.startActivity(intent);
                break;
            case R.id.actionbar_home_tv_right_icon:
                startActivity(new Intent(FindWorkerActivity.this, CertifiedWorkerActivity.class));
                break;
            case R.id.worker_delivery_soon_find_worker:
                startActivity(new Intent(FindWorkerActivity.this, DeliveryNeedsActivity.class));
                break;
            case R.id.worker_delivery_has_evaluation:
                startActivity(new Intent(FindWorkerActivity.this, TaskDetailActivity.class));

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilds the custom action bar each time the menu is created; this also sets the icon
        // fields that onNewIntent reads.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Set in homepageActionBar and null before the first onCreateOptionsMenu call.
     */
    View actionbar_tv_left_icon;
    View actionbar_tv_right_icon;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled, so the activity is never finished by back; other
        // keys go to the superclass.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast and records 10000; a press at 11500 ms
            // is 1500 ms later, so it goes home.
            if (secondTime - firstBackPressTime > 2000) {
                showToast("再按一次退出程序");
                firstBackPressTime=secondTime;
            } else {
                // Sends the user to the home screen with a MAIN/HOME intent; this activity stays
                // in its task instead of finishing.
                Intent intent=new Intent();
                intent.setAction("android.intent.action.MAIN");//android.intent.action.MAIN
                intent.addCategory("android.intent.category.HOME");//android.intent.category.HOME
                startActivity(intent);
            }

        } else {
            handled=super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        // An elevation of 0 removes the action bar's shadow under the custom view.
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);

        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        View v = mInflater.inflate(R.layout.actionbar_home, null);

        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_left = (TextView) v.findViewById(R.id.actionbar_home_tv_left);
        TextView actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        actionbar_tv_left_icon = v.findViewById(R.id.actionbar_home_tv_left_icon);
        actionbar_tv_right_icon = v.findViewById(R.id.actionbar_home_tv_right_icon);

        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_left.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);

        actionbar_tv_title.setText("好匠多");

        // Without this, the icons keep the visibility set in the layout; onNewIntent may also hide
        // them directly.
        if (!fromOtherActivity){
            actionbar_tv_left_icon.setVisibility(View.VISIBLE);
            actionbar_tv_right_icon.setVisibility(View.VISIBLE);
        }

        actionbar_tv_left_icon.setOnClickListener(this);
        actionbar_tv_right_icon.setOnClickListener(this);

        bar.setCustomView(v, layout);

        bar.setDisplayShowCustomEnabled(true);

        // The custom view's parent is cast to a Toolbar; zeroing its content insets lets the view
        // start at the left edge.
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
        // Every return to this screen, for example back from login or from the delivery form,
        // reloads page 1.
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
