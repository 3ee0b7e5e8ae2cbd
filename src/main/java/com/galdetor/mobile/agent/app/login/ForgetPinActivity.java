/*
 * Screen for resetting a password by phone number: the user types a number, asks for an SMS code
 * through a resend label tied to a countdown view, then submits the number, code and new password.
 * findViews wires the resend flow and the countdown, initViews wires the submit button, and
 * onResume starts four looping cloud animations. The entered values are kept in fields so the
 * success callback can save the number and new password locally and then open the login screen.
 */
package com.galdetor.mobile.agent.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.login.bean.ForgetPinBean;
import com.galdetor.mobile.agent.app.login.bean.RegisterMessageBean;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentTextView;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TimerTextView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;

/**
 * 修改密码
 * 
 */
public class ForgetPinActivity extends BaseActionBarActivity {

	/** 当前类 */
	private Activity mInstance = this;

	private View loginInputContainer;
	private EditText activity_register_et_name;
	private EditText activity_register_et_pwd;
	private Button activity_register_btn_ok;
	private EditText activity_register_et_confirm;
	private TextView activity_register_confirm_again;
	private TimerTextView activity_register_confirm_timer;
	private View login_cloud_1; // 游动云 1
	private View login_cloud_2; // 游动云 2
	private View login_cloud_3; // 游动云 3
	private View login_cloud_4; // 游动云 4

	private AgentTextView textView;

	/** 用户输入信息 */
	private String userName = null;
	/**
	 * Filled from the inputs on each submit; the success callback later reads userName and userPwd
	 * from here.
	 */
	private String vcode = null;
	private String userPwd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_forgetpin);
		// findViews must run first, since initViews sets a listener on the button that findViews
		// looks up.
		findViews();
		initViews(savedInstanceState);
	}

	@Override
	protected void findViews() {
		loginInputContainer = findViewById(R.id.activity_register_input_container);
		activity_register_et_name = (EditText) findViewById(R.id.activity_register_et_name);
		activity_register_et_pwd = (EditText) findViewById(R.id.activity_register_et_pwd);
		activity_register_btn_ok = (Button) findViewById(R.id.activity_register_btn_ok);
		activity_register_et_confirm = (EditText) findViewById(R.id.activity_register_et_confirm);
		activity_register_confirm_again = (TextView) findViewById(R.id.activity_register_confirm_again);
		activity_register_confirm_timer = (TimerTextView) findViewById(R.id.activity_register_confirm_timer);
		// Countdown settings for the timer view; when it finishes, the callback below makes the
		// resend label clickable again.
		activity_register_confirm_timer.setTimes(new long[] { 0, 10, 5, 60 });
		activity_register_confirm_timer.setFinish(new TimerTextView.Finish() {
			@Override
			public void onFinish() {
				activity_register_confirm_again.setTextColor(getResources().getColor(R.color.actionbar_text_color));
				activity_register_confirm_again.setEnabled(true);
			}
		});

		activity_register_confirm_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label stays disabled while the countdown runs, so repeated taps cannot send
				// another code request until onFinish enables it.
				if (activity_register_confirm_again.isEnabled()) {
					activity_register_confirm_again.setText("重新获取");
					activity_register_confirm_again.setTextColor(getResources().getColor(R.color.app_grey_light_color));
					activity_register_confirm_again.setEnabled(false);
					activity_register_confirm_timer.setVisibility(View.VISIBLE);
					activity_register_confirm_timer.setVisibility(View.VISIBLE);
					activity_register_confirm_timer.stopRun();
					activity_register_confirm_timer.beginRun();
					// The phone number is read at tap time and sent to request an SMS code; the
					// response is only logged.
					userName = activity_register_et_name.getText().toString();

					UserLoginService.requestMessageConfirm(userName, new ResponseListener<BaseResponseBean<RegisterMessageBean>>(ForgetPinActivity.this) {
						@Override
						public void onSuccess(BaseResponseBean<RegisterMessageBean> response) {
							if (response != null) {
								Mlog.log("短信验证码-RegisterMessageBean已返回");
							}
						}
					});
				}
			}
		});
		// The button is relabelled for this screen.
		activity_register_btn_ok.setText("修改密码");
		login_cloud_1 = findViewById(R.id.login_cloud_1);
		login_cloud_2 = findViewById(R.id.login_cloud_2);
		login_cloud_3 = findViewById(R.id.login_cloud_3);
		login_cloud_4 = findViewById(R.id.login_cloud_4);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		activity_register_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgetPin();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The durations run from 10.5 s down to 9 s, so the four clouds drift out of step.
		startTransAnimation(login_cloud_1, 10500);
		startTransAnimation(login_cloud_2, 10000);
		startTransAnimation(login_cloud_3, 9500);
		startTransAnimation(login_cloud_4, 9000);
	}

	/**
	 * 平移动画-向右移动，结束后从初始位置循环
	 */
	private TranslateAnimation startTransAnimation(View view, int duration) {
		// Moves the view from its laid-out place to the right screen edge: on a 1080-pixel screen,
		// a view whose right edge is at 300 travels 780 pixels.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final TranslateAnimation mShowAnimation = new TranslateAnimation(0, screenWidth - view.getRight(), 0, 0);
		mShowAnimation.setDuration(duration);
		// AnticipateInterpolator pulls the view back slightly before it moves forward.
		mShowAnimation.setInterpolator(new AnticipateInterpolator());
		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the first pass ends, control hands over to the looping animation, which
				// starts at the left edge.
				startInitialTransAnimation(view, duration);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(mShowAnimation);
		return mShowAnimation;
	}

	/**
	 * 平移动画-初始位置开始，无限循环
	 */
	private TranslateAnimation startInitialTransAnimation(View view, int duration) {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Shifting left by the right edge puts the view just off-screen; on a 1080 screen with a
		// right edge of 300 it runs from -300 to 1080 and repeats forever.
		final TranslateAnimation mShowAnimation = new TranslateAnimation(-view.getRight(), screenWidth, 0, 0);
		mShowAnimation.setDuration(duration);
		mShowAnimation.setInterpolator(new AnticipateInterpolator());
		mShowAnimation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(mShowAnimation);
		return mShowAnimation;
	}

	/** 忘记密码 */
	private void forgetPin() {
		userName = activity_register_et_name.getText().toString();// 获取输入手机号
		vcode = activity_register_et_confirm.getText().toString();
		userPwd = activity_register_et_pwd.getText().toString();
		// Only the phone number and password are checked for emptiness; the code is passed as
		// typed.
		if (StringUtils.isEmpty(userName)) {
			showToast("请输入手机号");
		} else if (StringUtils.isEmpty(userPwd)) {
			showToast("请输入密码");
		} else {
			// The server gets the MD5 digest of the new password, while the success callback
			// stores the password as typed.
			UserLoginService.requestForgetPin(userName, vcode, DigestUtils.md5(userPwd),
					new ResponseListener<BaseResponseBean<ForgetPinBean>>(ForgetPinActivity.this) {
						@Override
						public void onSuccess(BaseResponseBean<ForgetPinBean> response) {
							// A null response leaves the user on this screen with no message.
							if (response != null) {
								showToast("重置密码成功");
								UserLoginBean userLoginBean = new UserLoginBean();
								userLoginBean.setLoginName(userName);
								userLoginBean.setPassword(userPwd);
								// The new credentials are saved before LoginActivity opens, and
								// finish removes this screen from the back stack.
								UserLoginService.getInstance(mInstance).setUserInfo(userLoginBean);
								startActivity(new Intent(mInstance, LoginActivity.class));
								finish();
							}
						}
					});
		}
	}
}
