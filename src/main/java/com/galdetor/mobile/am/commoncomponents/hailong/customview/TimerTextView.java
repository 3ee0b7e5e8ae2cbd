package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Count-down text. setTimes gives the start as {days, hours, minutes, seconds}; beginRun shows
 * the time left once a second and calls Finish.onFinish when it reaches zero.
 */
public class TimerTextView extends TextView {

	public interface Finish {
		void onFinish();
	}

	/**
	 * The main looper, so setText in tick runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long[] times = new long[4];
	private long secondsLeft;
	private Finish finish;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			showTime();
			if (secondsLeft > 0) {
				handler.postDelayed(this, 1000);
			} else if (finish != null) {
				finish.onFinish();
			}
		}
	};

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times) {
		this.times = times;
	}

	public void setFinish(Finish finish) {
		this.finish = finish;
	}

	/** Starts again from the time given by setTimes. */
	public void beginRun() {
		// Removed first, so a second beginRun never leaves two ticks running.
		handler.removeCallbacks(tick);
		// {1, 2, 3, 4} gives 86400 + 7200 + 180 + 4 = 93784 seconds, shown as "1天 02:03:04".
		secondsLeft = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
		showTime();
		if (secondsLeft > 0) {
			handler.postDelayed(tick, 1000);
		} else if (finish != null) {
			finish.onFinish();
		}
	}

	/** Stops counting without calling onFinish. */
	public void stopRun() {
		handler.removeCallbacks(tick);
	}

	private void showTime() {
		long days = secondsLeft / 86400;
		String time = String.format(Locale.US, "%02d:%02d:%02d", secondsLeft % 86400 / 3600, secondsLeft % 3600 / 60, secondsLeft % 60);
		setText(days > 0 ? days + "天 " + time : time);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nothing resumes on reattach; beginRun restarts from the full time.
		stopRun();
	}
}
