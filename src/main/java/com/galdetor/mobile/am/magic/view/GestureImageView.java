package com.galdetor.mobile.am.magic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that reports a single tap to its TapupListaner (the dialogs close on it).
 */
public class GestureImageView extends ImageView {

	public interface TapupListaner {
		void onTapUp();
	}

	private final GestureDetector detector;
	private TapupListaner tapupListaner;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (tapupListaner != null) {
					tapupListaner.onTapUp();
				}
				return true;
			}
		});
	}

	public void setTapupListaner(TapupListaner tapupListaner) {
		this.tapupListaner = tapupListaner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
