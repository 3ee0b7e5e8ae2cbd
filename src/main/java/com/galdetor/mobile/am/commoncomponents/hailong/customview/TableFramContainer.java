package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A table of rows (its children) drawn with a frame: lines between the rows, a column line at
 * {@code weight} of the width and, when framAround is set, a border; the frame is inset by the
 * margins and the rows sit inside it.
 */
public class TableFramContainer extends LinearLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean framAround;
	private int marginX;
	private int marginY;
	private int strokeSize = 1;
	private float weight;

	public TableFramContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeSize);
	}

	public void setFramAround(boolean framAround) {
		this.framAround = framAround;
		invalidate();
	}

	/** @param colorResId a colour resource */
	public void setPaintColor(int colorResId) {
		paint.setColor(getResources().getColor(colorResId));
		invalidate();
	}

	/** The paint's text size. */
	public void setPaintSize(int size) {
		paint.setTextSize(size);
	}

	public void setMarin(int marginX, int marginY) {
		this.marginX = marginX;
		this.marginY = marginY;
		applyInsets();
	}

	public void setStrokeSize(int strokeSize) {
		this.strokeSize = strokeSize;
		paint.setStrokeWidth(strokeSize);
		applyInsets();
	}

	/** Fraction of the width left of the column line, e.g. 0.25. */
	public void setWeight(float weight) {
		this.weight = weight;
		invalidate();
	}

	private void applyInsets() {
		// The rows sit just inside the frame. This overwrites any padding set elsewhere, such as
		// in XML.
		setPadding(marginX + strokeSize, marginY + strokeSize, marginX + strokeSize, marginY + strokeSize);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A stroke is centred on its path, so shifting by half keeps all of it inside the margin.
		// With stroke 2 and marginX 10, the left line at 11 covers 10 to 12.
		float half = strokeSize / 2f;
		float left = marginX + half;
		float top = marginY + half;
		float right = getWidth() - marginX - half;
		float bottom = getHeight() - marginY - half;
		if (framAround) {
			canvas.drawRect(left, top, right, bottom, paint);
		}
		int count = getChildCount();
		// count - 1 lines: one between each pair of rows, none below the last.
		for (int i = 0; i < count - 1; i++) {
			View child = getChildAt(i);
			float y = child.getBottom() + half;
			canvas.drawLine(left, y, right, y, paint);
		}
		if (count > 0 && weight > 0 && weight < 1) {
			// Measured across the padded content, not the frame. Width 400, padding 11 each side
			// and weight 0.25 give x = 11 + 378 * 0.25 = 105.5. Weight 0, the default, draws no
			// column line.
			float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * weight;
			canvas.drawLine(x, top, x, bottom, paint);
		}
	}
}
