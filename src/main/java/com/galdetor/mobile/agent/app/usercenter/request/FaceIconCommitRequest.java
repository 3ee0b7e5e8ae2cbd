/*
 * Uploads a member's profile picture as a multipart POST. The constructor stores the member id,
 * local file path and callback and creates its own HTTP client. uploadPhoto then builds the form,
 * attaches the session cookie and sends it, and the outcome is delivered to the supplied handler.
 */
package com.galdetor.mobile.agent.app.usercenter.request;

import android.content.Context;

import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.InputStream;

/**
 * 上传头像
 */
public class FaceIconCommitRequest {
	private Context context;
	private String photoPath;
	private String memberId;
	private AsyncHttpClient client;
	private AsyncHttpResponseHandler responseHandler;
	public FaceIconCommitRequest(Context context, String memberId, String photoPath, AsyncHttpResponseHandler responseHandler) {
		this.context = context;
		this.memberId = memberId;
		this.photoPath = photoPath;
		this.client = new AsyncHttpClient();
		this.responseHandler = responseHandler;
	}
	/**
	 * Sends nothing, and so never calls the handler, when the file is missing or empty.
	 */
	public void uploadPhoto() {
		String url = ConstantsNetInterface.getFaceIconUrl();
		File fi = new File(photoPath);

		InputStream inStream = BitmapUtils.bitmapToInputStream(BitmapUtils.getimage(photoPath), 100);
		if(fi.exists() && fi.length()>0) {
			RequestParams params = new RequestParams() ;
			params.put("memberId", memberId);
			params.put("photoPath", photoPath);
			params.put("profile_picture", inStream, fi.getName());
			// The session id comes from the logged-in user info in UserLoginService, and the
			// header is added to this instance's own client.
			client.addHeader("Cookie", "JSESSIONID="+UserLoginService.getInstance(context).getUserInfo().getSessionId());
			client.post(url, params, responseHandler);
		}

	}

}
