/*
 * Shows the signed-in member's list of evaluations one page at a time. onCreate builds the views
 * and the shared listener. onResume creates the adapter once and requests page 1. Scrolling near
 * the end requests the next page while mCurPage is below mTotalPageCount. Every reply goes to
 * taskWorkerListener, which checks the page number, updates the counters and adds the rows. Unlike
 * the delivery list, a signed-out user is not sent to login, and the adapter is not emptied before
 * the reload.
 */
package com.galdetor.mobile.agent.app.homepage;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.homepage.adapter.WorkerEvaluateAdapter;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerEvaluateListBean;
import com.galdetor.mobile.agent.app.homepage.holder.WorkerValuatedHolder;
import com.galdetor.mobile.agent.app.homepage.request.WorkerEvaluateRequest;
import com.galdetor.mobile.agent.app.login.UserLoginService;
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

public class WorkerEvaluateListActivity extends BaseActionBarActivity  implements View.OnClickListener{
    public  static  final String TAG  =  WorkerEvaluateListActivity.class.getSimpleName();
    /**
     * Fixed value 20, passed as a string in the pageNo slot of each evaluation request.
     */
    protected static final int PageNo = 20;
    protected SuperRecyclerView mRecycler;
    protected TextView mEmptyTextView;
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

    protected ResponseListener<BaseResponseBean<ArrayList<WorkerEvaluateListBean>>> taskWorkerListener;
    private WorkerEvaluateAdapter workerEvaluateAdapter;
    private WorkerEvaluateRequest workerEvaluateRequest;
    /**
     * Holds only the most recent page from the server; it stays null until the first accepted
     * reply.
     */
    protected ArrayList<WorkerEvaluateListBean> valuatedWorkerBeans = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_evaluate_layout);
        findViews();
        // Must follow findViews and run before onResume, whose first request takes
        // taskWorkerListener.
        initOrderListListener();
    }

    @Override
    protected void findViews() {
        mRecycler = (SuperRecyclerView)findViewById(R.id.evaluate_list);
        View emptyView =  mRecycler.getEmptyView();
        mEmptyTextView = (TextView)emptyView.findViewById(R.id.empty_text);
        mEmptyTextView.setText("当前没有评价");

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mRecycler.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                Mlog.log(TAG, "onMoreAsked:numberOfItems:" + numberOfItems + ",numberBeforeMore:" + numberBeforeMore + ",currentItemPos:" + currentItemPos);
                Mlog.log(TAG, "onMoreAsked:mCurPage:" + mCurPage + "" + "mTotalPageCount:" + mTotalPageCount);
                UserLoginService loginService = UserLoginService.getInstance(WorkerEvaluateListActivity.this);
                if (loginService.isLoginUser()) {

                    // Example: with 2 of 5 pages loaded, page 3 is requested; at 5 of 5 only the
                    // spinner is hidden.
                    if (mCurPage < mTotalPageCount) {
                        requestBiddingRequest(loginService.getMemberId(),String.valueOf(PageNo),mCurPage + 1);
                    } else {
                        // 重复多次加载
                        if (mRecycler != null) {
                            // No request will run, so the spinner has to be stopped here.
                            mRecycler.hideMoreProgress();
                        }
                    }

                }
            }
        }, 1);

    }

    /**
     * Builds a new request on every call and queues it through the shared NetroidManager; replies
     * arrive at taskWorkerListener.
     */
    protected void requestBiddingRequest(String memberId, String pageNo, int curPage) {
        // The empty third argument is fixed for every request.
        workerEvaluateRequest = new WorkerEvaluateRequest(taskWorkerListener, memberId, "", pageNo,String.valueOf(curPage));
        workerEvaluateRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(workerEvaluateRequest);
    }
    protected void initOrderListListener() {
        taskWorkerListener = new ResponseListener<BaseResponseBean<ArrayList<WorkerEvaluateListBean>>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<WorkerEvaluateListBean>> response) {
                if (response != null) {
                    //1 update Page data
                    int curPage = response.getCurPage();
                    int totalPageCount = response.getTotalPageCount();
                    // A reply with a page number outside 1..totalPageCount leaves the counters and
                    // the list unchanged.
                    if ((curPage <= 0) || (totalPageCount <= 0) || (curPage > totalPageCount)) {

                    } else {
                        // Accepts page 1 or any later page. Example: with mCurPage 4, a page-1
                        // reply after a resume resets mCurPage to 1, while a late page 3 is
                        // dropped.
                        if ((curPage > mCurPage) || ((curPage == 1))) {
                            mCurPage = curPage;
                            mTotalPageCount = totalPageCount;
                            //2 add data to adpter
                            valuatedWorkerBeans = response.getData();

                            // An empty page adds nothing; an empty page-1 reply therefore leaves
                            // the rows from before the resume in place.
                            if (!ListUtils.isEmpty(valuatedWorkerBeans)) {
                                // Page 1 replaces the current rows; later pages are appended.
                                if (mCurPage == 1) {
                                    workerEvaluateAdapter.clear();
                                }
                                workerEvaluateAdapter.addAll(valuatedWorkerBeans);

                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hiding the spinner here also covers replies that onSuccess ignores.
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
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the back view set up in homepageActionBar is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.actionbar_home_tv_back:
                finish();
                break;
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the custom action bar with a title and a back button.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);

        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        View v = mInflater.inflate(R.layout.actionbar_home, null);

        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        actionbar_tv_title.setVisibility(View.VISIBLE);

        // The back view is made visible and routed to onClick, which calls finish.
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        actionbar_home_tv_back.setOnClickListener(this);

        actionbar_tv_title.setText("客户评价");

        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);

        // The custom view's parent is cast to a Toolbar, and zeroing its insets removes the left
        // gap.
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
        UserLoginService loginService = UserLoginService.getInstance(WorkerEvaluateListActivity.this);
        // A signed-out user gets no request and no adapter, so the list stays as it was.
        if(loginService.isLoginUser()){
            // The adapter is created on the first resume only and kept for later resumes.
            if (workerEvaluateAdapter == null) {
                workerEvaluateAdapter = new WorkerEvaluateAdapter();
                workerEvaluateAdapter.setOnRecyclerViewClickListener(new WorkerEvaluateAdapter.OnRecyclerViewClickListener() {
                    @Override
                    public void OnItemClick(View view, WorkerEvaluateListBean orderListItemBean) {

                    }

                    @Override
                    public void OnItemLongClick(View view, WorkerValuatedHolder orderListItemBean) {

                    }
                });
                mRecycler.setAdapter(workerEvaluateAdapter);
            }

            // Every resume reloads from page 1.
            requestBiddingRequest(loginService.getMemberId(),String.valueOf(PageNo),1);

        }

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
}
