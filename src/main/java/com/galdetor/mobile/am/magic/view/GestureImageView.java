package com.galdetor.mobile.am.magic.view;

/**
 * Holds the TapupListaner type, which the app's dialogs implement.
 */
public class GestureImageView {

	public interface TapupListaner {
		void onTapUp();
	}
}
