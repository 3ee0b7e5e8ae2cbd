/*
 * Shows a swipeable, full-screen pager of images whose URL list and starting index come from the
 * launching intent's extras. onCreate inflates the layout, hides the action bar and binds the
 * pager, then reads the "urllist" and POSITION extras and builds the adapter in initViews. The
 * screen closes when the pager itself is tapped or when onEventMainThread receives a non-null
 * item-click event.
 */
package com.galdetor.mobile.agent.app.imagebrowser;

import android.os.Bundle;
import android.view.View;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.imagebrowser.event.ImageBrowserViewItemOnClickEvent;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.photoview.HackyViewPager;
import com.galdetor.mobile.am.core.log.Mlog;

import java.util.ArrayList;

public class ImageBrowserBaseActivity extends BaseActionBarActivity {

	public static final String TAG = ImageBrowserBaseActivity.class.getSimpleName();

	public static final String IMAGE_URL = "imageUrl";
	public static final String POSITION = "position";

	private HackyViewPager fragment_image_browser_hvp;
	/**
	 * Read from the serializable "urllist" extra and handed unchanged to ImageBrowserAdapter.
	 */
	private ArrayList<String> mImageURLList;//图片URL数组
	/**
	 * Read from the intent's POSITION extra; the first image when it is absent.
	 */
	private int mPos = 0;//默认需要加载的图片

	private ImageBrowserAdapter imagePagerAdapter;//pager adapter

	private static final String ISLOCKED_ARG = "isLocked";

	@Override
	protected void findViews() {
		// Must run before initViews, which calls setAdapter and setCurrentItem on this pager.
		fragment_image_browser_hvp = (HackyViewPager) findViewById(R.id.fragment_image_browser_hvp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);

		getSupportActionBar().hide(); // hide the action bar

		// 页面操作
		findViews();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mImageURLList = (ArrayList<String>) bundle.getSerializable("urllist");
			mPos = bundle.getInt(POSITION, mPos);
			Mlog.log(TAG,
					"ImageBrowserFragment-mImageUrl:" + mImageURLList + " mPos = "
							+ mPos);

			// Runs only when the intent carries extras; otherwise no adapter is attached and the
			// pager stays empty.
			initViews(savedInstanceState);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		imagePagerAdapter = new ImageBrowserAdapter(this, mImageURLList);
		fragment_image_browser_hvp.setAdapter(imagePagerAdapter);
		// With mPos = 2 the pager opens on the third URL of the list.
		fragment_image_browser_hvp.setCurrentItem(mPos);

		fragment_image_browser_hvp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Mlog.log("ImageBrowserFragment-大屏状态点击了图片-");
			}
		});
	}

	/**
	 * Any non-null event closes the screen; the PhotoView it carries is not read.
	 */
	public void onEventMainThread(ImageBrowserViewItemOnClickEvent event) {
		Mlog.log("ImageBrowserActivity-onEventMainThread-用户单击了图片-event=" + event);
		if (event != null) {
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
