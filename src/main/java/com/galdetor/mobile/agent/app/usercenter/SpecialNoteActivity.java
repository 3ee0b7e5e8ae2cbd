/*
 * Shows a read-only special-note text. findViews looks up one entry from DictManager by a fixed
 * key and, when it exists, shows its value indented by a run of leading spaces. The custom action
 * bar has a title and a back button, and a tap on the back button finishes the activity.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.Dict.DictManager;
import com.galdetor.mobile.agent.app.application.Dict.bean.DicBean;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;

public class SpecialNoteActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	/**
	 * Target for the note text; it keeps its layout default when the dictionary has no entry for
	 * the key.
	 */
	private TextView activity_special_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_note);
		findViews();
	}

	@Override
	protected void findViews() {

		activity_special_text = (TextView) findViewById(R.id.activity_special_text);

		// 特别声明
		DicBean dicBean = DictManager.getInstance(SpecialNoteActivity.this)
				.getDicBean("@!@9008");
		// A missing entry leaves the text view untouched instead of showing an empty string.
		if (dicBean != null) {
			// The spaces act as a first-line indent; the dictionary value itself is shown
			// unchanged after them.
			activity_special_text.setText("       " + dicBean.getValue());
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other id passes through the switch with no effect.
		switch (v.getId()) {

		case R.id.actionbar_home_tv_back:
			// 返回按钮
			finish();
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
		// The left view is made visible but gets no text or listener. No right-hand view is shown,
		// so this screen offers no submit action.
		TextView actionbar_tv_left = (TextView) v
				.findViewById(R.id.actionbar_home_tv_left);
		actionbar_tv_title.setVisibility(View.VISIBLE);
		actionbar_tv_left.setVisibility(View.VISIBLE);
		View actionbar_home_tv_back = v
				.findViewById(R.id.actionbar_home_tv_back);
		actionbar_home_tv_back.setVisibility(View.VISIBLE);
		actionbar_home_tv_back.setOnClickListener(this);

		actionbar_tv_title.setText("特别说明");
		bar.setCustomView(v, layout);
		bar.setDisplayShowCustomEnabled(true);
		// 去除padding
		Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
		// Zeroing the Toolbar insets lets the custom bar reach both edges; the cast requires the
		// custom view's parent to be a Toolbar.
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
