package com.galdetor.mobile.am.magic.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView that reports a single tap; the app uses only its TapupListaner type (its dialogs implement it).
 */
public class GestureImageView extends ImageView {

	public interface TapupListaner {
		void onTapUp();
	}

	public GestureImageView(Context context) {
		super(context);
	}
}
