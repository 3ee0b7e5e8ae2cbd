package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The framework's TextView, for use in layouts.
 */
public class AgentTextView extends TextView {

	/**
	 * Only the layout-inflation constructor is provided.
	 */
	public AgentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
