/*
 * Lets a logged-in member change their PIN. findViews binds three entry fields, and the custom
 * action bar built in onCreateOptionsMenu sends back and submit taps to onClick. On submit, the
 * new and confirmation entries must match exactly. Then the current and new values are each hashed
 * with DigestUtils.md5 and sent with the member id and system name through
 * UserLoginService.requestModifyPin. A non-null response shows a success toast, calls getUserInfo
 * on the service and closes the screen.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.login.bean.ModifyPinBean;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.utils.DigestUtils;

/**
 * Acts as its own OnClickListener so the action bar views built in homepageActionBar can register
 * this activity as their handler.
 */
public class PinModifyActiivty extends BaseActionBarActivity implements
		View.OnClickListener {

	/**
	 * Current PIN; it is only hashed and sent as the old value and is never compared here.
	 */
	private EditText activity_name_current_pin_et;
	/**
	 * Confirmation entry, used only for the match check against the new PIN and never sent.
	 */
	private EditText activity_name_current_confirm_pin_et;
	private EditText activity_name_current_new_pin_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin_modify);
		// Must run after setContentView, since findViewById resolves against the layout set there
		// and onClick dereferences these fields.
		findViews();

	}

	@Override
	protected void findViews() {

		activity_name_current_pin_et = (EditText) findViewById(R.id.activity_name_current_pin_et);
		activity_name_current_confirm_pin_et = (EditText) findViewById(R.id.activity_name_current_confirm_pin_et);
		activity_name_current_new_pin_et = (EditText) findViewById(R.id.activity_name_current_new_pin_et);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.actionbar_home_tv_back:
			// 返回按钮
			finish();
			break;
		case R.id.actionbar_home_tv_right:
			String newPin = activity_name_current_new_pin_et.getText()
					.toString();
			String confirmPin = activity_name_current_confirm_pin_et.getText()
					.toString();

			// Exact, case-sensitive comparison; two empty fields are equal and pass, so the
			// request is still sent in that case.
			if (!newPin.equals(confirmPin)) {
				showToast("密码不匹配");
				break;
			}
			// 修改提交
			UserLoginService userService = UserLoginService
					.getInstance(PinModifyActiivty.this);
			// Only MD5 digests of the PIN texts are passed to the request, together with the
			// member id and system name held by the service.
			UserLoginService.requestModifyPin(userService.getMemberId(),
					userService.getSysName(),
					DigestUtils.md5(
							activity_name_current_pin_et.getText().toString()),
					DigestUtils.md5(newPin),
					new ResponseListener<BaseResponseBean<ModifyPinBean>>(
							PinModifyActiivty.this) {

						@Override
						public void onSuccess(
								BaseResponseBean<ModifyPinBean> response) {
							// Success handling needs a non-null response; after the toast,
							// getUserInfo is called on the service before finish closes the
							// screen.
							if (response != null) {
								showToast("修改密码成功");
								ModifyPinBean data = response.getData();
								UserLoginService
										.getInstance(PinModifyActiivty.this)
										.getUserInfo();
								finish();
							}
						}

					});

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
		// The action bar is customized here rather than in onCreate, so the back and submit
		// listeners exist only once the options menu has been created.
		homepageActionBar();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 自定义actionbar部分
	 */
	private void homepageActionBar() {
		// Dereferenced without a check, so the theme must supply a support action bar.
		ActionBar bar = getSupportActionBar();
		bar.setElevation(0);
		bar.setDisplayShowHomeEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		// Inflated with no parent; its sizing comes from the MATCH_PARENT layout params passed to
		// setCustomView below.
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

		actionbar_tv_right.setOnClickListener(this);
		actionbar_tv_right.setText("提交");
		actionbar_tv_title.setText("修改密码");
		bar.setCustomView(v, layout);
		bar.setDisplayShowCustomEnabled(true);
		// 去除padding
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
