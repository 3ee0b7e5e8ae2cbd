/*
 * Edits the logged-in user's name, company name, store type, district and street address. onCreate
 * refills three static lists: one city code, plus district codes and names that are matched by
 * index. findViews then prefills the text fields from the stored user info. Each onResume binds
 * the district names once, then requests the store-type dictionary, parses it into parallel key
 * and label lists, binds the labels and preselects the user's current type. Submit sends the fixed
 * province and city plus the code and key at the spinners' positions, and on success writes the
 * edited values back into the stored user info.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;

import java.util.ArrayList;

public class StoreModifyActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	// 省(上海)
	private static final String Province = "310000";
	// 上海市
	private static final ArrayList<String> CityList = new ArrayList<String>();
	/**
	 * District codes; entry i pairs with AreaList entry i, and both lists hold 19 entries, because
	 * submit reads a code at the position of a spinner that displays AreaList.
	 */
	private static final ArrayList<String> AreaListCode = new ArrayList<String>();
	private EditText activity_store_mod_name_et;
	private EditText activity_store_company_et;
	private Spinner activity_store_mod_store_type_spinner;
	private EditText activity_store_mod_store_address_detail_et;
	private Spinner activity_store_mod_address_spinner;
	/**
	 * District names shown in the address spinner; being static, the list is shared across
	 * instances and rebuilt by each onCreate.
	 */
	private static final ArrayList<String> AreaList = new ArrayList<String>();
	/**
	 * Store-type labels shown in the type spinner, aligned index by index with storeTypeDict.
	 */
	private ArrayList<String> storeType = new ArrayList<String>();
	/**
	 * Store-type keys parsed from the server response; the list stays empty until that request
	 * succeeds, and submit does nothing while it is empty.
	 */
	private ArrayList<String> storeTypeDict = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_modify);

		// Clearing first keeps the static lists from collecting duplicate entries when the
		// activity is created again.
		CityList.clear();
		AreaListCode.clear();
		AreaList.clear();
		// 市
		CityList.add("310100");
		// 区--代码
		AreaListCode.add("310101");
		AreaListCode.add("310103");
		AreaListCode.add("310104");
		AreaListCode.add("310105");
		AreaListCode.add("310106");
		AreaListCode.add("310107");
		AreaListCode.add("310108");
		AreaListCode.add("310109");
		AreaListCode.add("310110");
		AreaListCode.add("310112");
		AreaListCode.add("310113");
		AreaListCode.add("310114");
		AreaListCode.add("310115");
		AreaListCode.add("310116");
		AreaListCode.add("310117");
		AreaListCode.add("310118");
		AreaListCode.add("310119");
		AreaListCode.add("310120");
		AreaListCode.add("310230");
		// 区--名称
		AreaList.add("黄浦区");
		AreaList.add("卢湾区");
		AreaList.add("徐汇区");
		AreaList.add("长宁区");
		AreaList.add("静安区");
		AreaList.add("普陀区");
		AreaList.add("闸北区");
		AreaList.add("虹口区");
		AreaList.add("杨浦区");
		AreaList.add("闵行区");
		AreaList.add("宝山区");
		AreaList.add("嘉定区");
		AreaList.add("浦东新区");
		AreaList.add("金山区");
		AreaList.add("松江区");
		AreaList.add("青浦区");
		AreaList.add("南汇区");
		AreaList.add("奉贤区");
		AreaList.add("崇明县");

		findViews();

	}

	@Override
	protected void findViews() {

		activity_store_mod_name_et = (EditText) findViewById(R.id.activity_store_mod_name_et);
		activity_store_company_et = (EditText) findViewById(R.id.activity_store_company_et);
		activity_store_mod_store_type_spinner = (Spinner) findViewById(R.id.activity_store_mod_store_type_spinner);
		activity_store_mod_store_address_detail_et = (EditText) findViewById(R.id.activity_store_mod_store_address_detail_et);
		activity_store_mod_address_spinner = (Spinner) findViewById(R.id.activity_store_mod_address_spinner);

		UserLoginService loginService = UserLoginService
				.getInstance(StoreModifyActivity.this);
		// Fields are prefilled only for a logged-in user; otherwise they keep their layout
		// defaults.
		if (loginService.isLoginUser()) {
			activity_store_mod_name_et.setText(loginService.getUserInfo()
					.getUserName());
			// Puts the cursor after the prefilled name so that typing appends to it.
			CharSequence text = activity_store_mod_name_et.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
			activity_store_mod_name_et.requestFocus();
			activity_store_company_et.setText(loginService.getUserInfo()
					.getCompanyName());
			activity_store_mod_store_address_detail_et.setText(loginService
					.getUserInfo().getAddress());
			activity_store_mod_name_et.setText(loginService.getUserInfo()
					.getUserName());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.actionbar_home_tv_back:
			// 返回按钮
			finish();
			break;
		case R.id.actionbar_home_tv_right:
			// 提交修改
			if (ListUtils.isEmpty(storeTypeDict)) {
				break;
			}
			String province = Province;
			// The city literal equals the single entry added to CityList in onCreate.
			String city = "310100";
			// The spinner position indexes AreaList, and the code is read at the same index. For
			// example, position 2 displays 徐汇区 and sends 310104.
			String zone = AreaListCode.get(activity_store_mod_address_spinner
					.getSelectedItemPosition());
			UserLoginService loginService = UserLoginService
					.getInstance(StoreModifyActivity.this);
			// Final so the success callback stores the same address text that was sent.
			final String storeAddr = activity_store_mod_store_address_detail_et
					.getText().toString();
			// Without a logged-in user the click sends nothing and the screen stays open.
			if (loginService.isLoginUser()) {
				UserLoginService.requestModifyStoreCommit(
						loginService.getMemberId(), loginService.getSysName(),
						province, city, zone,
						activity_store_mod_name_et.getText().toString(),
						activity_store_company_et.getText().toString(),
						storeTypeDict
								.get(activity_store_mod_store_type_spinner
										.getSelectedItemPosition()),
						storeAddr,
						new ResponseListener<BaseResponseBean<UserLoginBean>>(
								StoreModifyActivity.this) {

							@Override
							public void onSuccess(
									BaseResponseBean<UserLoginBean> response) {
								if (response != null) {
									showToast("提交成功");
									// Takes the user info from the service, overwrites its name,
									// company, type and address, and hands it back through
									// setUserInfo before closing.
									UserLoginBean currentBean = UserLoginService
											.getInstance(
													StoreModifyActivity.this)
											.getUserInfo();
									// Name, company and type are read from the widgets when the
									// callback runs, not when submit was tapped. Only the address
									// uses the value captured at submit time.
									currentBean
											.setUserName(activity_store_mod_name_et
													.getText().toString());
									currentBean
											.setCompanyName(activity_store_company_et
													.getText().toString());

									currentBean
											.setCompanyType(
													storeTypeDict
															.get(activity_store_mod_store_type_spinner
																	.getSelectedItemPosition()));
									currentBean.setAddress(storeAddr);
									UserLoginService.getInstance(
											StoreModifyActivity.this)
											.setUserInfo(currentBean);
									finish();
								}
							}
						});
			}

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
		homepageActionBar();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 自定义actionbar部分
	 */
	private void homepageActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setElevation(0);
		bar.setDisplayShowHomeEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		View v = mInflater.inflate(R.layout.actionbar_home, null);

		TextView actionbar_tv_title = (TextView) v
				.findViewById(R.id.actionbar_home_tv_title);
		TextView actionbar_tv_right = (TextView) v
				.findViewById(R.id.actionbar_home_tv_right);
		actionbar_tv_title.setVisibility(View.VISIBLE);
		actionbar_tv_right.setVisibility(View.VISIBLE);
		View actionbar_home_tv_back = v
				.findViewById(R.id.actionbar_home_tv_back);
		actionbar_home_tv_back.setVisibility(View.VISIBLE);
		actionbar_home_tv_back.setOnClickListener(this);
		actionbar_tv_right.setText("更改");
		actionbar_tv_title.setText("修改姓名及店铺");
		actionbar_tv_right.setOnClickListener(this);
		bar.setCustomView(v, layout);
		bar.setDisplayShowCustomEnabled(true);
		// 去除padding
		Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
		toolbar.setContentInsetsAbsolute(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The district adapter is set only once, so returning to the screen keeps the chosen
		// district.
		if (activity_store_mod_address_spinner.getAdapter() == null) {
			ArrayAdapter adapter = new ArrayAdapter(StoreModifyActivity.this,
					R.layout.app_spinner_layout, AreaList);
			activity_store_mod_address_spinner.setAdapter(adapter);
		}

		// 门店类型
		final UserLoginService loginService = UserLoginService
				.getInstance(StoreModifyActivity.this);
		// The type request is repeated on every resume, and each success rebuilds both type lists
		// from scratch.
		if (loginService.isLoginUser()) {
			UserLoginService.requestModifyStore(loginService.getSysName(),
					new ResponseListener<BaseResponseBean<String>>(
							StoreModifyActivity.this) {

						@Override
						public void onSuccess(
								BaseResponseBean<String> response) {
							if (response != null) {
								// Both lists are cleared together so they stay equal in length and
								// aligned by index.
								storeType.clear();
								storeTypeDict.clear();

								String responseStr = response.getData();
								Mlog.log("修改店名 -responseStr=" + responseStr);
								// The data must be non-null. Braces are stripped, entries are
								// split on commas, and each entry is split on its colon into key
								// and label with quotes removed. For example, {"A":"x","B":"y"}
								// yields keys A, B and labels x, y. Every entry must contain a
								// colon.
								responseStr = responseStr
										.replaceAll("\\}", "").trim();
								responseStr = responseStr
										.replaceAll("\\{", "").trim();
								String[] types = responseStr
										.split(",");
								Mlog.log("修改店名 -types length=" + types.length);
								for (int i = 0; i < types.length; i++) {
									String[] dict = types[i].split(":");
									storeTypeDict.add(dict[0].replaceAll("\"",
											"").trim());
									storeType.add(dict[1].replaceAll("\"", "")
											.trim());
								}

								// A new adapter resets the type spinner's selection, and the loop
								// below restores it.
								ArrayAdapter adapter = new ArrayAdapter(
										StoreModifyActivity.this,
										R.layout.app_spinner_layout, storeType);
								activity_store_mod_store_type_spinner
										.setAdapter(adapter);

								// Selects the first key equal to the user's stored company type;
								// if none matches, the spinner keeps its default selection.
								for (int i = 0; i < storeTypeDict.size(); i++) {

									if (storeTypeDict.get(i).equals(
											loginService.getUserInfo()
													.getCompanyType())) {

										activity_store_mod_store_type_spinner
												.setSelection(i);
										break;
									}

								}

							}
						}
					});
		}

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
