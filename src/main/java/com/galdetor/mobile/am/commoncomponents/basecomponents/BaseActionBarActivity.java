/*
 * Base for action-bar screens. It registers each activity in the application's shared activity
 * list on create and removes it on destroy, so closeAllActivities can finish every listed one.
 * Subclasses may build a fragment stack with initFragmentStack; the stack is saved with instance
 * state and drives back handling, so back pops fragments before leaving the screen. Lifecycle
 * logging is switched by a constant flag.
 */
package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.constants.HConstant;
import com.galdetor.mobile.am.core.application.CoreApplication;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ToastUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public abstract class BaseActionBarActivity extends ActionBarActivity {
	private static final boolean LIFECYCLE = HConstant.isCoreOutputlog;
	/**
	 * Starts as the base class tag; onCreate replaces it with a tag for the concrete subclass.
	 */
	protected String TAG = AppConstants.makeLogTag(BaseActionBarActivity.class);
	protected CoreApplication app;
	protected CustomFragmentManager stack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Mlog.log("BaseActionBarActivity-onCreate()");
		super.onCreate(savedInstanceState);
		// The cast requires the application object to be a CoreApplication, otherwise it throws
		// ClassCastException.
		app = (CoreApplication) getApplication();
		TAG = AppConstants.makeLogTag(getClass());

		this.addActivityToManager(this);

		// State is restored only if stack is already non-null when this runs.
		if (savedInstanceState != null && stack != null) {
			stack.restoreState(savedInstanceState);
		}
	}

	/**
	 * Creates the fragment stack for the given container; containerId must
	 * be greater than 0
	 */
	protected void initFragmentStack(int containerId) {
		if (containerId <= 0) {
			throw new IllegalStateException(
					"getContainerId must return a valid  containerId");
		}
		// A second call keeps the existing stack and ignores the new containerId.
		if (stack == null) {
			stack = CustomFragmentManager.forContainer(this, containerId,
					getSupportFragmentManager());
		}
	}

	protected abstract void findViews();

	protected abstract void initViews(Bundle savedInstanceState);

	@Override
	protected void onStart() {
		super.onStart();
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
		// Drops any Crouton messages queued for this activity once it is no longer visible.
		Crouton.clearCroutonsForActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.delActivityFromManager(this);
	}

	public void showToast(int resId) {
		ToastUtils.show(this,resId);
	}

	public void showToast(String string) {
		ToastUtils.show(this,string);
	}

	@Override
	public final void onBackPressed() {
		Mlog.log(TAG, "onBackPressed ");
		if (stack == null) {
			onBack();
		} else if (stack.size() <= 1) {
			onBack();
		} else {
			if (!stack.peek().onBackPressed()) {
				stack.pop();
			}
		}
	}

	public void onBack() {
		if (LIFECYCLE)
			Mlog.log(TAG, "onBack");
		// Falls through to the framework's default back handling, which normally finishes the
		// activity.
		super.onBackPressed();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (LIFECYCLE)
			Mlog.log(TAG, "onRestoreInstanceState-savedInstanceState="
					+ savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (LIFECYCLE)
			Mlog.log(TAG, "onSaveInstanceState-outState=" + outState);
		// The stack writes its state into outState before the framework saves its own.
		if (stack != null) {
			stack.saveState(outState);
		}
		super.onSaveInstanceState(outState);

	}

	@Override
	public Object getLastCustomNonConfigurationInstance() {
		if (LIFECYCLE)
			Mlog.log(TAG, "getLastCustomNonConfigurationInstance");
		return super.getLastCustomNonConfigurationInstance();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		if (LIFECYCLE)
			Mlog.log(TAG, "onRetainCustomNonConfigurationInstance");
		return super.onRetainCustomNonConfigurationInstance();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (LIFECYCLE)
			Mlog.log(TAG, "onConfigurationChanged");
	}

	protected void addActivityToManager(Activity act) {
		if (LIFECYCLE)
			Mlog.log(TAG, "addActivityToManager");
		// The contains check keeps an activity from being listed twice if this runs again for it.
		if (!app.activityManager.contains(act)) {
			if (LIFECYCLE)
				Mlog.log(TAG, "addActivityToManager, name = "
						+ act.getClass().getSimpleName());
			app.activityManager.add(act);
		}
	}

	protected void closeAllActivities() {
		if (LIFECYCLE)
			Mlog.log(TAG, "closeAllActivities");
		// Null entries are skipped; each other listed activity receives finish.
		for (Activity act : app.activityManager) {
			if (act != null) {
				act.finish();
			}
		}
	}

	protected void delActivityFromManager(Activity act) {
		if (LIFECYCLE)
			Mlog.log(TAG, "delActivityFromManager");
		if (app.activityManager.contains(act)) {
			app.activityManager.remove(act);
		}

	}

	/**
	 * Replaces the current fragment and commits immediately; throws if initFragmentStack was never
	 * called.
	 */
	public void setContentFragment(
			Class<? extends BaseFragment> fragmentClass, String tag,
			Bundle args) {
		if (stack == null) {
			throw new IllegalStateException("stack is null");
		}
		stack.replace(fragmentClass, tag, args);
		stack.commit();
	}

	public void setContentFragment(
			Class<? extends BaseFragment> fragmentClass, String tag,
			boolean cleanAboveStack, Bundle args) {
		if (stack == null) {
			throw new IllegalStateException("stack is null");
		}
		// cleanAboveStack is passed unchanged to the stack's replace before the same immediate
		// commit.
		stack.replace(fragmentClass, tag, cleanAboveStack, args);
		stack.commit();
	}

	public CustomFragmentManager getCustomFragmentManager() {
		return stack;
	}
}
