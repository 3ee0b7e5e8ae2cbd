/*
 * Shows a paged list of certified workers fetched from the server, with a popup that filters the
 * list by worker role. Every resume calls requestData, which empties the list and, for a logged-in
 * user, resets the filter and asks for page 1; otherwise it opens the login screen. Replies go to
 * one shared response listener, which checks the paging numbers, stores the latest data and fills
 * the adapter. Scrolling to the end asks for the next page while mCurPage is below
 * mTotalPageCount. The filter popup builds its entries from the last accepted reply, and picking a
 * new role asks for page 1 of that role.
 */
package com.galdetor.mobile.agent.app.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.Dict.DictManager;
import com.galdetor.mobile.agent.app.homepage.adapter.CertifiedWorkerAdapter;
import com.galdetor.mobile.agent.app.homepage.bean.CertifiedWorkerBean;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerMemberBean;
import com.galdetor.mobile.agent.app.homepage.bean.WorkerRoleBean;
import com.galdetor.mobile.agent.app.homepage.request.CertifiedWorkerRequest;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.usercenter.PersonCenterActivity;
import com.galdetor.mobile.agent.app.usercenter.WorkerUserCenterActivity;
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
import java.util.HashMap;
import java.util.List;

public class CertifiedWorkerActivity extends BaseActionBarActivity implements View.OnClickListener{
    public static final String TAG = FindWorkerActivity.class.getSimpleName();

    /**
     * Fixed value sent with every list request next to the page number; it is the same for every
     * page.
     */
    protected static final int PageNo = 20;
    /**
     * Highest page accepted from the server and the page total from that same reply. Both start at
     * 1, so before any reply onMoreAsked sees 1 < 1 as false and requests nothing.
     */
    protected int mCurPage = 1;
    protected int mTotalPageCount = 1;
    protected SuperRecyclerView mRecycler;
    protected LinearLayoutManager mLinearLayoutManager ;
    protected CertifiedWorkerAdapter certifiedWorkerAdapter;
    /**
     * Data of the most recently accepted reply. The filter popup reads its role list and member
     * list. While it is null the popup shows an empty grid.
     */
    protected CertifiedWorkerBean certifiedWorkerBeans = null;
    private  CertifiedWorkerRequest certifiedWorkerRequest;
    /**
     * Built in onCreate and passed to every request. The first request comes from onResume, which
     * runs after onCreate, so the listener already exists when it is used.
     */
    protected ResponseListener<BaseResponseBean<CertifiedWorkerBean>> workDeliveryInfoResponseListener;
    private View mView;
    private  String currenRole = "";
    public String showFlag = "-1";
    private GridView gridView;
    private PopupWindow optionsTypePopupWindow;
    /**
     * Role sent with list requests, and the role last picked in the popup. The empty string means
     * no role filter.
     */
    private String filterType="";
    private String lastFilterType = "";
    private TextView actionbar_tv_right;
    /*翻译过来的所有角色类型*/
    private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    /*全部是<id,Name> Name 的，主要用于<Name,Value> 组合成 WorkRole对象(后台返回的数据)*/
    private ArrayList<String> typeList = new ArrayList<String>();
    List<WorkerRoleBean> workerRoleList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified_worker);
        // Views are found first, then the shared listener is created. No request is sent here.
        findViews();
        //初始化所有监听器
        initOrderListListener();
    }

    @Override
    protected void findViews() {
        mRecycler = (SuperRecyclerView)findViewById(R.id.worker_delivery_list);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        // Near the end of the list, a logged-in user gets the next page with the current filter.
        // For example, mCurPage 2 of 5 requests page 3, and 5 of 5 only hides the progress view.
        mRecycler.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore,
                                    int currentItemPos) {
                Mlog.log(TAG, "onMoreAsked:numberOfItems:" + numberOfItems
                        + ",numberBeforeMore:" + numberBeforeMore
                        + ",currentItemPos:" + currentItemPos);
                Mlog.log(TAG, "onMoreAsked:mCurPage:" + mCurPage
                        + "mTotalPageCount:" + mTotalPageCount);
                UserLoginService service = UserLoginService.getInstance(CertifiedWorkerActivity.this);
                if(service.isLoginUser()){
                    service.getUserInfo();
                    if (mCurPage < mTotalPageCount) {
                            // mCurPage moves only when a reply arrives, so the same page may be
                            // asked for twice. onSuccess drops the second reply because its page
                            // is not greater than mCurPage.
                            requestWorkerDeliveryList(filterType, mCurPage + 1);
                    }else{
                        if(mRecycler != null){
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

        for (int i = 0; i < 10; i++) {
            CertifiedWorkerBean certifiedWorkerBean = new CertifiedWorkerBean();
        }
    }
    public void requestData() {
        // The adapter is cleared before the login check, so the list is empty even when the user
        // is sent to the login screen.
        if(certifiedWorkerAdapter != null){
            certifiedWorkerAdapter.clear();
        }
        UserLoginService service = UserLoginService.getInstance(this);
        if(service.isLoginUser()) {
            service.getUserInfo();
            // The adapter is created and attached only once, and later resumes reuse it.
            if(certifiedWorkerAdapter == null){
                certifiedWorkerAdapter = new CertifiedWorkerAdapter();
                certifiedWorkerAdapter.setOnRecyclerViewClickListener(new CertifiedWorkerAdapter.OnRecyclerViewClickListener() {
                    @Override
                    public void OnItemClick(View v, WorkerMemberBean orderListBean) {
                        Intent userIntent = new Intent(CertifiedWorkerActivity.this, WorkerUserCenterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", orderListBean);
                        userIntent.putExtras(bundle);
                        startActivity(userIntent);
                    }
                    @Override
                    public void OnItemLongClick(View v, WorkerMemberBean orderListBean) {
                    }
                });
                mRecycler.setAdapter(certifiedWorkerAdapter);
            }
            // Always starts with no role filter, from page 1.
            filterType = lastFilterType = "";
            requestWorkerDeliveryList("", 1);
        }else{
            // A user who is not logged in goes to the login screen, and no list request is sent.
            Intent intent =  new Intent(CertifiedWorkerActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }
    protected void requestWorkerDeliveryList(String role,int curPage){
        // Each call builds a new request and replaces the stored one. An empty role means all
        // workers, as sent by requestData and by the popup's first entry.
        certifiedWorkerRequest = new CertifiedWorkerRequest(workDeliveryInfoResponseListener, role, String.valueOf(PageNo), String.valueOf(curPage));
        certifiedWorkerRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(certifiedWorkerRequest);
    }
    protected void initOrderListListener() {
        workDeliveryInfoResponseListener = new ResponseListener<BaseResponseBean<CertifiedWorkerBean>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<CertifiedWorkerBean> response) {
                if (response != null) {
                    int curPage = response.getCurPage();
                    int totalPageCount = response.getTotalPageCount();
                    // A reply with a page of zero or less, a total of zero or less, or a page past
                    // the total is dropped. The list and counters are left as they were. For
                    // example, page 3 of 2 changes nothing.
                    if (curPage <= 0 || totalPageCount <= 0 || curPage > totalPageCount) {
                        if (ListUtils.isEmpty(certifiedWorkerAdapter.getOrderListBeans())) {
                        }
                        return;
                    }

                    // A reply is accepted if it moves forward or is page 1. Page 1 is always
                    // accepted, so a new filter replaces the list even when mCurPage is higher.
                    // With mCurPage 3, a page-2 reply is ignored.
                    if (curPage > mCurPage || curPage == 1) {
                        mCurPage = curPage;
                        mTotalPageCount = totalPageCount;
                        certifiedWorkerBeans = response.getData();
                        // Page 1 replaces the rows, and later pages are added after the existing
                        // rows.
                        if(mCurPage == 1){
                            certifiedWorkerAdapter.clear();
                        }
                        certifiedWorkerAdapter.addAll(certifiedWorkerBeans.getWorkerMemberDtoList());
                    }


                }
            }

            @Override
            public void onFinish() {
                // Hides the load-more progress view whenever the base listener reports that the
                // request has finished.
                super.onFinish();
                if(mRecycler != null){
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
        // Action bar clicks: the left icon opens the person center, back closes this screen, and
        // the right "筛选" button opens the role filter popup.
        switch (v.getId()) {
            case R.id.actionbar_home_tv_left_icon:
                Intent intent = new Intent(this, PersonCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.actionbar_home_tv_back:
                finish();
                break;
            case R.id.actionbar_home_tv_right:
                createOptionsPopupWindow(this, v);
                break;

            default:
                break;
        }
    }
    /**
     * The popup's content view is inflated once and reused, but the grid entries and the window
     * are rebuilt on every open. This keeps the role counts matched to the latest reply.
     */
    private void createOptionsPopupWindow(Context mContext, View fatherView) {
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.activity_worker_valuation_dialog, null);
            View spaceView = mView.findViewById(R.id.activity_valuated_dialog_space);
            // Tapping the empty space around the grid closes the popup.
            spaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelptionsTypePopupWindow();
                }
            });
            // The view must be focusable in touch mode for the key listener to get Back. Returning
            // false leaves the event unconsumed.
            mView.setFocusableInTouchMode(true);
            mView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            cancelptionsTypePopupWindow();
                            break;
                    }
                    return false;
                }

            });
        }
         //加入quanbu
        if(ListUtils.isEmpty(list)){
            list = new ArrayList<HashMap<String,String>>();
        }else{
            list.clear();
        }
        // typeList and list are filled in the same order, so a grid position is also an index into
        // typeList. For example, roles [A, B] give typeList ["", A, B], and tapping position 2
        // filters by B.
        typeList.clear();
        DictManager dictManager = DictManager.getInstance(this);
        if (certifiedWorkerBeans != null) {
            workerRoleList = certifiedWorkerBeans.getWorkerRoleList();
            HashMap<String, String> map = new HashMap<String, String>();
            int count = certifiedWorkerBeans.getWorkerMemberDtoList().size();
            // The leading empty entry is "show all". Its count is the size of the member list in
            // the most recently accepted reply.
            typeList.add("");
            map.put("itemType", "显示全部" + count);
            list.add(map);
            //加入下面的列表
            for (int i = 0; i < workerRoleList.size(); i++) {
                HashMap<String, String> map1 = new HashMap<String, String>();
                typeList.add(workerRoleList.get(i).getName());
                // The label is the dictionary display value for the role name, with the role's
                // count added directly after it.
                map1.put("itemType", dictManager.getDicBean(workerRoleList.get(i).getName()).getValue() + workerRoleList.get(i).getCount());
                list.add(map1);
            }
        }
        //添加GridView
        final SimpleAdapter items = new SimpleAdapter(this, list, R.layout.app_certified_worker_gridview_item, new String[]{"itemType"}, new int[]{R.id.activity_valuated_dialog_item});
        // A new SimpleAdapter is made on each open. It maps each entry's "itemType" text to the
        // grid item's text view.
        gridView = (GridView) mView.findViewById(R.id.activity_product_list_options_item_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(items);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cancelptionsTypePopupWindow();
                filterType=typeList.get(position);
                // Picking the same filter again sends no request. A new filter starts from page 1.
                if(!lastFilterType.equals(filterType))
                    requestWorkerDeliveryList(filterType,1);
                // The last filter is recorded even when it did not change, so later picks are
                // compared with it.
                lastFilterType=filterType;
            }

        });
        // A full-screen, focusable window takes touches and Back while open. It is shown below the
        // anchor, shifted right by the anchor's width.
        optionsTypePopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        optionsTypePopupWindow.setFocusable(true);
        optionsTypePopupWindow.setAnimationStyle(android.R.style.Animation);
        optionsTypePopupWindow.setOutsideTouchable(true);
        optionsTypePopupWindow.showAsDropDown(fatherView, fatherView.getWidth(), 0);
    }
    private void cancelptionsTypePopupWindow(){
        // Does nothing when no popup has been created yet or the popup is already hidden.
        if (optionsTypePopupWindow != null && optionsTypePopupWindow.isShowing()) {
            optionsTypePopupWindow.dismiss();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is rebuilt each time the options menu is created.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets the title to "已认证工人", shows the back and "筛选" views, and routes their clicks to
     * onClick.
     */
    private void homepageActionBar() {
        // ActionBar
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        actionbar_tv_right.setVisibility(View.VISIBLE);
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
         actionbar_tv_title.setText("已认证工人");
         actionbar_tv_right.setText("筛选");

        actionbar_home_tv_back.setOnClickListener(this);
        actionbar_tv_right.setOnClickListener(this);
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        //将ActionBar状态小时间距去除掉
        final View customNav = bar.getCustomView();
        // remove padding from native custom navigation automatically added by
        // ActionBar
        Toolbar parent = (Toolbar) customNav.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from a worker's page clears the filter
        // and shows page 1 again.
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
