package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdetor.mobile.agent.app.R;

/**
 * Star rating of a worker: five stars, the first {@code level} of them filled. When editing is
 * allowed, touching a star sets the level to that star.
 */
public class AgentRatingBar extends LinearLayout implements View.OnClickListener {

	public static final int MAX_LEVEL = 5;

	private int level;
	private boolean allowEdit;

	public AgentRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int size = getResources().getDimensionPixelSize(R.dimen.am_star_size);
		int margin = getResources().getDimensionPixelSize(R.dimen.am_star_margin);
		for (int i = 0; i < MAX_LEVEL; i++) {
			ImageView star = new ImageView(context);
			// The tag is the 1-based level this star sets; onClick casts it back to Integer.
			star.setTag(i + 1);
			star.setOnClickListener(this);
			// setOnClickListener makes a view clickable, so this must come after it. setAllowEdit
			// turns clicking on.
			star.setClickable(false);
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = margin;
			addView(star, lp);
		}
		setLevel(0);
	}

	/** Levels outside 0..MAX_LEVEL are clamped. */
	public void setLevel(int level) {
		// For example, 7 becomes 5 and -1 becomes 0.
		this.level = Math.max(0, Math.min(MAX_LEVEL, level));
		for (int i = 0; i < MAX_LEVEL; i++) {
			((ImageView) getChildAt(i)).setImageResource(i < this.level ? R.drawable.am_star_on : R.drawable.am_star_off);
		}
	}

	public void setAllowEdit(boolean allowEdit) {
		this.allowEdit = allowEdit;
		for (int i = 0; i < MAX_LEVEL; i++) {
			getChildAt(i).setClickable(allowEdit);
		}
	}

	/** The level as the string the valuation request sends. */
	public String getRatingLevel() {
		return String.valueOf(level);
	}

	@Override
	public void onClick(View v) {
		if (allowEdit) {
			// A touch sets only 1 to MAX_LEVEL; level 0 is reached only through setLevel.
			setLevel((Integer) v.getTag());
		}
	}
}
