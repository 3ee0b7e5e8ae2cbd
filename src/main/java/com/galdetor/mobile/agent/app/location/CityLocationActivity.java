/*
 * Lets the user pick a default city, combining a server-supplied city-name-to-code map with a
 * Baidu location fix. onCreate and the bar's right button fetch the map; on success,
 * startCityLocation checks GPS, shows a loading dialog and starts the location client.
 * CityLocationHandler then feeds the located city or a failure row into refreshCitys, which stores
 * a city and code in HmdAgentApplication and rebuilds the list. Tapping a row saves that city,
 * opens LoginActivity unless a JUMP_KEY value was passed, and finishes. The static mInstance,
 * citysMaps, JUMP_VALUE and locationDialog are shared across these callbacks.
 */
package com.galdetor.mobile.agent.app.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.application.Dict.constants.DictConstants;
import com.galdetor.mobile.agent.app.location.adapter.CityLocationBaseAdapter;
import com.galdetor.mobile.agent.app.location.request.CityLocationRequest;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.MapUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改默认城市，保存默认城市信息
 * 
 */
public class CityLocationActivity extends ActionBarActivity {

	// 当前Activity对象的静态引用
	private static Activity mInstance;

	/**
	 * Filled in by cityLocationActionbar when the options menu is created.
	 */
	private TextView include_actionbar_tv_back;
	private TextView include_actionbar_tv_title;
	private TextView include_actionbar_tv_right;

	private ListView activity_city_location_lv_citys;

	// 定位等待
	private Dialog locationDialog = null;

	// 城市定位结果处理
	private CityLocationHandler cityLocationHandler = new CityLocationHandler(this);
	// 保存服务器给服务端的城市列表
	private HashMap<String, String> citysMaps = new HashMap<String, String>();

	// 城市列表获取请求类
	private CityLocationRequest cityLocationRequest = null;

	/**
	 * Intent extra; any non-empty value makes a city pick just close this screen instead of
	 * opening LoginActivity.
	 */
	public static final String JUMP_KEY = "JUMP_KEY";

	/**
	 * Set from the extras in onCreate and again in onNewIntent; read only by the list click
	 * handler.
	 */
	private String JUMP_VALUE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static so the static showLocationError can use it as the toast context; also the context
		// for dialogs, persistence and navigation.
		mInstance = this;

		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			JUMP_VALUE = "";
			JUMP_VALUE = bundle.getString(JUMP_KEY);
		}

		setContentView(R.layout.activity_citylocation);

		activity_city_location_lv_citys = (ListView) findViewById(R.id.activity_city_location_lv_citys);

		// TODO 只需要访问一次获取用户定位数据
		requestCityLocation();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A re-delivered intent only updates JUMP_VALUE; no new request or location run is
		// started.
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			JUMP_VALUE = "";
			JUMP_VALUE = bundle.getString(JUMP_KEY);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		startCityLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Drops the loading dialog when the screen leaves the foreground; onResume starts a fresh
		// location run.
		locationDialogCancel();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		cityLocationActionbar();

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 自定义ActionBar
	 */
	private void cityLocationActionbar() {

		ActionBar bar = getSupportActionBar();
		bar.setElevation(0);// 导航栏下的阴影效果，设置成0时，没有阴影
		bar.setDisplayShowHomeEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View v = null;

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		v = mInflater.inflate(R.layout.include_actionbar, null);
		include_actionbar_tv_back = (TextView) v
				.findViewById(R.id.include_actionbar_tv_back);
		// This screen shows no back control in its bar.
		include_actionbar_tv_back.setVisibility(View.INVISIBLE);
		include_actionbar_tv_title = (TextView) v
				.findViewById(R.id.include_actionbar_tv_title);
		include_actionbar_tv_title
				.setText(R.string.actionbar_city_location);
		include_actionbar_tv_right = (TextView) v
				.findViewById(R.id.include_actionbar_tv_right);

		// TODO 显示数据刷新
		View includeActionBarTvRightContainer = v
				.findViewById(R.id.include_actionbar_tv_right_container);
		// Refetching the list also restarts location once the server responds.
		includeActionBarTvRightContainer
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						requestCityLocation();
					}
				});

		bar.setCustomView(v, layout);

		bar.setDisplayShowCustomEnabled(true);
		// The custom view sits directly in the support Toolbar; zeroing its insets lets the view
		// span the full bar width.
		Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
		toolbar.setContentInsetsAbsolute(0, 0);

	}

	/**
	 * GPS定位结果和服务端服务器获取的列表结合显示 默认是成功的
	 * 
	 * @param cityUser
	 */
	private void refreshCitys(String cityUser) {
		refreshCitys(cityUser, true);
	}

	/**
	 * GPS定位结果和服务端服务器获取的列表结合显示
	 * 
	 * @param cityUser
	 * @param gpsAvailable
	 */
	private void refreshCitys(String cityUser, boolean gpsAvailable) {

		Mlog.log("CityLocationActivity-刷新界面-refreshCitys-cityUser=" + cityUser);

		// LOS City数据中存在该城市,则使用,否则执行上海市的数据
		String defaultStrValue = citysMaps.get(cityUser);

		Mlog.log("CityLocationActivity-defaultStr=" + defaultStrValue);

		// 如果定位失败的话,是不需要保存的（定位中、定位失败的提示行也不保存）
		if (gpsAvailable && !"正在定位中...".equals(cityUser) && !"定位失败，请重试".equals(cityUser)) {
			if (StringUtils.isEmpty(defaultStrValue)) {
				// TODO 需要修改默认值为上海市区
				HmdAgentApplication.CityUser = "上海市 [默认城市]";
				HmdAgentApplication.CityCode = "310100";
			} else {
				HmdAgentApplication.CityUser = cityUser;
				HmdAgentApplication.CityCode = defaultStrValue;
			}
			// Persists the static CityUser and CityCode just assigned.
			HmdAgentApplication.setCityUserCode(mInstance);
		}

		ArrayList<String> cityLocationBeans = new ArrayList<String>();

		// Row 0 is always the location status or the located city; the server cities follow in
		// HashMap key order, so a located city also present in the map is listed twice.
		cityLocationBeans.add(0, cityUser);// 定位的城市已第一位显示

		// 加入城市列表
		cityLocationBeans.addAll(citysMaps.keySet());

		Mlog.log("CityLocationActivity-定位成功-添加完成的集合对象-cityLocationBeans="
				+ cityLocationBeans);

		refreshAdapter(cityLocationBeans, gpsAvailable);
	}

	private void refreshAdapter(ArrayList<String> keyLists,
			boolean gpsAvailable) {

		// A new adapter and click listener are installed on every refresh.
		CityLocationBaseAdapter baseAdapter = new CityLocationBaseAdapter(
				keyLists, gpsAvailable);
		activity_city_location_lv_citys.setAdapter(baseAdapter);
		activity_city_location_lv_citys
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 获取当前用户点击的条目
						// 获取当前用户选中的条目数据
						String key = activity_city_location_lv_citys
								.getAdapter().getItem(position).toString();

						Mlog.log("CityLocationActivity-当前用户点击了key=" + key + ",JUMP_VALUE=" + JUMP_VALUE);

						// The failure row only shows a toast; the screen stays open so the user
						// can retry.
						if ("定位失败，请重试".equals(key)) {
							ToastUtils.show(mInstance,
									"当前定位失败，请重试！");
						} else {
							// 过滤 [默认城市]
							if (key.contains("[")) {
								key = "上海市";
							}

							HmdAgentApplication.CityUser = key;
							// Null when the chosen key is not a key of the server map.
							HmdAgentApplication.CityCode = citysMaps
									.get(key);
							HmdAgentApplication.setCityUserCode(mInstance);
							Mlog.log("CityLocationActivity-当前用户选择城市-本地存储数据-"
									+ HmdAgentApplication.CityUser
									+ ", "
									+ HmdAgentApplication.CityCode);
							// Without a JUMP_KEY value the flow continues to login; in both cases
							// this screen then finishes.
							if(StringUtils.isEmpty(JUMP_VALUE)) {
								// 跳转到登录页
								Intent intent = new Intent(mInstance, LoginActivity.class);
								startActivity(intent);
							}

							finish();
						}

					}
				});
	}

	/**
	 * A dialog that exists but is not showing keeps its reference here.
	 */
	private void locationDialogCancel() {
		if (locationDialog != null && locationDialog.isShowing()) {
			locationDialog.cancel();
			locationDialog = null;
		}
	}

	/**
	 * 后台服务器返回后开启自动定位
	 */
	private void startCityLocation() {
		Mlog.log("CityLocationActivity-startCityLocation-开始定位...");
		// Location can start both from onResume and after the server reply, so any earlier dialog
		// is cleared first to avoid stacking two.
		locationDialogCancel();
		// 用于判断GPS系统是否开启,如果没有开启就提示,不继续进行定位
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; when it is off, no location request is made.
		if (locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // 判断GPS是否正常启动
			refreshCitys("正在定位中...", true);
			// 弹出加载页面
			locationDialogCancel();
			locationDialog = FrameUtils.createLoadingDialog(mInstance, "正在定位城市...");
			locationDialog.show();
			// Results come back as messages to cityLocationHandler.
			HmdAgentApplication
					.startLocationClient(cityLocationHandler);
		} else {
			refreshCitys("正在定位中...", false);
			// GPS being off is reported with the same message as a TypeCriteriaException failure.
			CityLocationActivity.showLocationError(BDLocation.TypeCriteriaException);
		}
	}

	/**
	 * 获取服务端城市列表
	 */
	private void requestCityLocation() {
		// Sends the currently saved CityCode with the request.
		cityLocationRequest = new CityLocationRequest(
				HmdAgentApplication.CityCode,
				new ResponseListener<BaseResponseBean<HashMap<String, String>>>(
						mInstance) {

					@Override
					public void onSuccess(BaseResponseBean<HashMap<String, String>> response) {
						// A null response leaves the map unchanged and does not start location
						// from here.
						if (response != null) {
							citysMaps = response.getData();
							Mlog.log("CityLocationActivity-请求服务器收货城市列表-citysMaps="
									+ String.valueOf(citysMaps));

							// 后台服务器返回后开启自动定位
							startCityLocation();
						}
					}
				});
		
		// TODO 强制初始化数据
		cityLocationRequest.setForceUpdate(true);
		
		NetroidManager.getInstance().addToRequestQueue(cityLocationRequest);
	}

	/**
	 * Static and holding only a weak reference, so a queued message does not keep the activity
	 * from being collected.
	 */
	static class CityLocationHandler extends Handler {

		WeakReference<CityLocationActivity> activityWeakReference;

		public CityLocationHandler(CityLocationActivity activity) {
			this.activityWeakReference = new WeakReference<CityLocationActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CityLocationActivity activity = activityWeakReference
					.get();
			activity.locationDialogCancel();
			// HANDLER_LOCATION_OK carries a BDLocation in obj; HANDLER_LOCATION_ERROR carries the
			// Baidu location type in arg1; any other what only closes the dialog.
			switch (msg.what) {
			case DictConstants.HANDLER_LOCATION_OK:

				activity.locationDialogCancel();
				BDLocation mLocation = (BDLocation) msg.obj;
				Mlog.log("CityLocationActivity-百度定位-消息队列接收到定位结果-" + mLocation);
				Mlog.log("CityLocationActivity-百度定位-当前用户地址：" + mLocation.getAddrStr());
				StringBuilder addBuilder = new StringBuilder();
				addBuilder.append(mLocation.getProvince() + "、");
				if (!mLocation.getProvince().equals(mLocation.getCity())) {
					addBuilder.append(mLocation.getCity() + "、");
				}
				addBuilder.append(mLocation.getDistrict() + "、");
				// 将定位城市数据保存到服务器的城市列表中并显示
				activity.refreshCitys(mLocation.getCity());

				break;
			case DictConstants.HANDLER_LOCATION_ERROR:
				// 根据code来分析不同的原因而产生的定位失败的现象
				int locType = msg.arg1;
				showLocationError(locType);

				// Shows the failure row first; refreshCitys saves nothing for it.
				activity.refreshCitys("定位失败，请重试");
				break;
			}
		}
	}

	/**
	 * Codes other than the two handled below get the generic failure text.
	 */
	private static void showLocationError(int locType) {
		String toastMsg = "定位失败,请重试";
		switch (locType) {
		// 无法获取有效定位依据定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。
		case BDLocation.TypeCriteriaException:
			toastMsg = "无法获取有效定位依据，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。";
			break;
		// 网络异常，没有成功向服务器发起请求。请确认当前测试手机网络是否通畅，尝试重新请求定位。
		case BDLocation.TypeNetWorkException:
			toastMsg = "网络异常，请确认当前测试手机网络是否通畅，尝试重新请求定位。";
			break;
		}
		ToastUtils.show(mInstance, toastMsg);
	}

	/**
	 * Returns a one-entry map of cityName to its code, or null when the name is empty, the map is
	 * empty, or the name maps to an empty or missing code.
	 */
	private static HashMap<String, String> findCityBeansByName(String cityName,
			HashMap<String, String> maps) {

		Mlog.log("CityLocationActivity-findCityBeansByName-cityName="
				+ cityName + ", maps=" + maps);

		if (StringUtils.isEmpty(cityName) || MapUtils.isEmpty(maps)) {
			return null;
		}

		String str = maps.get(cityName);

		if (StringUtils.isEmpty(str)) {
			return null;
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(cityName, str);
			return map;
		}

	}
}
