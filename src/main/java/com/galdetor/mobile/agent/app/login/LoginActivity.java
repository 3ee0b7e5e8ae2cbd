/*
 * Runs the login screen: it checks that the phone number and password are filled in, sends the MD5
 * digest of the password through UserLoginService.requestUserLogin, stores the returned user in
 * UserLoginService, and registers the push token with an XGRequest. It then opens the face-capture
 * screen or FindWorkerActivity depending on the user's isFlag, and finishes itself. Each onResume
 * starts four cloud views drifting across the screen, using a one-shot animation that hands off to
 * an endlessly repeating one. When started with the "logout" extra, the back key needs two presses
 * within two seconds and then sends the user to the home screen.
 */
package com.galdetor.mobile.agent.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.application.XGRequest;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentTextView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;

public class LoginActivity extends BaseActionBarActivity {

	/**
	 * Holds this activity so that anonymous listeners, where `this` is the listener, can pass the
	 * activity to UserLoginService.
	 */
	private Activity mInstance = this;

	private String userName = null;
	private String userPwd = null;

	private EditText activity_login_et_name, activity_login_et_pwd;
	private Button activity_login_btn_logon;
	private TextView activity_login_forget;

	private Dialog uploadImageDialog;

	private View activity_login_register;

	private View login_cloud_1, login_cloud_2, login_cloud_3, login_cloud_4;
	private View loginInputContainer;
	/**
	 * Read from the "logout" intent extra in onCreate (false when absent); it switches onKeyDown
	 * to the double-press exit behaviour.
	 */
	private boolean logout;

	private AgentTextView textView;

	//信鸽
	private ResponseListener XGResponseListener;
	private XGRequest xgRequest;
	/**
	 * Uses XGResponseListener, which stays null until initXGListener has run, so login() calls
	 * initXGListener first and then this method.
	 */
	protected void requestXG(String userId,String userRole,String token,String device) {
		xgRequest = new XGRequest(this.XGResponseListener, userId, userRole, token, device);
		xgRequest.setForceUpdate(true);

		NetroidManager.getInstance().addToRequestQueue(xgRequest);
	}

	/**
	 * Every callback here only defers to the ResponseListener base class; a successful push
	 * registration changes nothing on screen.
	 */
	protected void initXGListener() {
		XGResponseListener = new ResponseListener<BaseResponseBean<String>>(this) {

			@Override
			public void onSuccess(BaseResponseBean<String> response) {
			}


			@Override
			public void onFinish() {

				super.onFinish();

			}

			@Override
			public void onError(NetroidError error) {

				super.onError(error);

			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏 actionbar.
		getSupportActionBar().hide();

		setContentView(R.layout.activity_login);

		logout = this.getIntent().getBooleanExtra("logout", false);

		findViews();
		initViews(savedInstanceState);
	}

	@Override
	protected void findViews() {
		activity_login_register = findViewById(R.id.activity_login_register);


		 loginInputContainer = findViewById(R.id.activity_login_input_container);

		activity_login_et_name = (EditText) findViewById(R.id.activity_login_et_name);
		activity_login_et_pwd = (EditText) findViewById(R.id.activity_login_et_pwd);
		activity_login_btn_logon = (Button) findViewById(R.id.activity_login_btn_logon);
		activity_login_forget = (TextView) findViewById(R.id.activity_login_forget);

		// If a user is already stored, the phone field is prefilled with that login name, for
		// example the one RegisterActivity saves after sign-up.
		if (UserLoginService.getInstance(this).isLoginUser()) {
			activity_login_et_name.setText(UserLoginService.getInstance(this).getUserInfo().getLoginName());
		}

		this.login_cloud_1 = findViewById(R.id.login_cloud_1);
		this.login_cloud_2 = findViewById(R.id.login_cloud_2);
		this.login_cloud_3 = findViewById(R.id.login_cloud_3);
		this.login_cloud_4 = findViewById(R.id.login_cloud_4);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		// This dialog is replaced by a fresh one in login() before each request.
		uploadImageDialog = FrameUtils.createLoadingDialog(this, "登录中...");

		activity_login_btn_logon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				login();
			}
		});



		activity_login_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}

		});

		activity_login_forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Intent intent = new Intent(LoginActivity.this, ForgetPinActivity.class);

				startActivity(intent);
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The durations differ by 500 ms, so the four clouds move out of step rather than as one
		// block.
		startTransAnimation(login_cloud_1, 10500);
		startTransAnimation(login_cloud_2, 10000);
		startTransAnimation(login_cloud_3, 9500);
		startTransAnimation(login_cloud_4, 9000);

	}

	/**
	 * First leg of a cloud's movement: it slides the view right by screenWidth - view.getRight(),
	 * so its right edge reaches the screen edge; for example, with a 1080 px screen and getRight()
	 * of 300 it moves 780 px. When it ends, the listener starts the repeating leg in
	 * startInitialTransAnimation.
	 */
	private TranslateAnimation startTransAnimation(final View view, final int duration) {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		// The offsets are relative to the view's laid-out position; if the view has not been laid
		// out yet, getRight() is 0 and the travel is the full screen width.
		final TranslateAnimation mShowAnimation = new TranslateAnimation(0, screenWidth-view.getRight(), 0, 0);
		mShowAnimation.setDuration(duration);
		mShowAnimation.setInterpolator(new AnticipateInterpolator());

		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {

				// 需要无限循环...
				startInitialTransAnimation(view, duration);
			}
		});

		view.startAnimation(mShowAnimation);

		return mShowAnimation;
	}

	/**
	 * Starts at 0, so the first back press always counts as more than 2000 ms after the last one
	 * and only shows the toast.
	 */
	private long firstBackPressTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


		if (logout) {
			if (keyCode == event.KEYCODE_BACK) {
				long secondTime = System.currentTimeMillis();// 正在操作的时间

				// Example: a press at t=10000 shows the toast and stores 10000; a press at t=11500
				// is 1500 ms later, so it takes the else branch and goes home.
				if (secondTime - firstBackPressTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
					showToast("再按一次退出程序");
					firstBackPressTime = secondTime; // 更新firstTime
					return true;
				} else {
					// 两秒内点击两次
					Intent intent = new Intent();
					// An ACTION_MAIN intent with CATEGORY_HOME opens the launcher, which moves the
					// app to the background without finishing this activity.
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	/**
	 * Repeating leg: it starts the view shifted left by its own right coordinate, which puts it
	 * just off the left edge, and moves it to a screenWidth offset. For example, with getRight()
	 * of 300 and a 1080 px screen, it runs from -300 to +1080. Because the repeat count is
	 * INFINITE it never ends, so it needs no listener.
	 */
	private TranslateAnimation startInitialTransAnimation(final View view, final int duration) {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		final TranslateAnimation mShowAnimation = new TranslateAnimation(-view.getRight(), screenWidth, 0, 0);
		mShowAnimation.setDuration(duration);
		mShowAnimation.setInterpolator(new AnticipateInterpolator());

		mShowAnimation.setRepeatCount(Animation.INFINITE);

		view.startAnimation(mShowAnimation);

		return mShowAnimation;

	}

	/**
	 * 登录请求
	 */
	private void login() {

		userName = activity_login_et_name.getText().toString();
		userPwd = activity_login_et_pwd.getText().toString();

		// Only the first missing field gets a toast; no request is sent until both fields are
		// non-empty.
		if (StringUtils.isEmpty(userName)) {

			showToast("请输入手机号");
		} else if (StringUtils.isEmpty(userPwd)) {

			showToast("请输入密码");
		} else {

			// Each attempt builds and shows its own loading dialog, replacing the one created in
			// initViews.
			uploadImageDialog = null;
			uploadImageDialog = FrameUtils.createLoadingDialog(LoginActivity.this, "登录中...");

			uploadImageDialog.show();

			// Only the MD5 digest of the password goes into the request.
			UserLoginService.requestUserLogin(userName, DigestUtils.md5(userPwd), new ResponseListener<BaseResponseBean<UserLoginBean>>(this) {

				@Override
				public void onSuccess(BaseResponseBean<UserLoginBean> response) {
					// A null response skips storing and navigation; the dialog is then left for
					// onFinish to dismiss.
					if (response != null) {
						UserLoginBean loginBean = response.getData();
						Mlog.log("用户登录请求返回值-UserLoginBean="+loginBean);
						UserLoginService.getInstance(mInstance).setUserInfo(response.getData());
						showToast("登录成功");

						// Push registration uses the memberId from this response and the
						// application-wide xgToken.
						initXGListener();
						requestXG(loginBean.getMemberId(), "@!@1102", HmdAgentApplication.xgToken, "@!@1202");

//						dialog取消
						if (uploadImageDialog.isShowing()) {
							uploadImageDialog.dismiss();
						}

						// Routing is based on the user info just stored: isFlag "0" opens face
						// capture and "1" opens FindWorkerActivity. Any other value opens nothing,
						// but the activity still finishes.
						final UserLoginService userLoginService = UserLoginService.getInstance(LoginActivity.this);
						if (userLoginService.isLoginUser()) {
							final String isFlag = userLoginService.getUserInfo().getIsFlag();
							if ("0".equals(isFlag)) {
								// 进行头像照相页面
								startActivity(new Intent(LoginActivity.this, UserRegisterFaceActivity.class));
							} else if ("1".equals(isFlag)) {
								startActivity(new Intent(LoginActivity.this, FindWorkerActivity.class));
							}
						}

						finish();
					}

				}

				@Override
				public void onFinish() {

					// Dismisses the loading dialog if onSuccess has not already done so.
					super.onFinish();
					if (uploadImageDialog.isShowing()) {
						uploadImageDialog.dismiss();
					}
				}

				@Override
				public void onError(NetroidError error) {

					super.onError(error);
					showToast("登录失败");
				}

			});

		}
	}

}
