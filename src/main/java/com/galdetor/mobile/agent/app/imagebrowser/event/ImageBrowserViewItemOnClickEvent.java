/*
 * Carries the PhotoView that was tapped, as the payload of an image-browser item-click event.
 */
package com.galdetor.mobile.agent.app.imagebrowser.event;

import com.galdetor.mobile.am.commoncomponents.photoview.PhotoView;

public class ImageBrowserViewItemOnClickEvent {

	private PhotoView photoView;

	public ImageBrowserViewItemOnClickEvent(PhotoView photoView) {
		this.photoView = photoView;
	}

	public PhotoView getPhotoView() {
		return photoView;
	}

}
