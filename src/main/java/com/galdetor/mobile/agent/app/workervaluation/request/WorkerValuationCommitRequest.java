/*
 * Sends one worker evaluation as a single multipart POST: photo files built from the given paths,
 * plus order, rating and evaluator fields. The login service supplies the session cookie, and the
 * response goes to the caller's handler. Build the request with all values, then call uploadPhoto.
 */
package com.galdetor.mobile.agent.app.workervaluation.request;

import android.content.Context;

import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class WorkerValuationCommitRequest {

    private AsyncHttpClient client;

    private Context context;
    private ArrayList<String> photoPath;
    private String workerId = "";
    private String evaluateContent = "";
    private String orderId = "";
    private String orderStar = "";
    private String evaluatePerson = "";
    private String evaluatePersonId = "";
    private AsyncHttpResponseHandler responseHandler;

    public WorkerValuationCommitRequest(Context context, ArrayList<String> photoPath, String workerId, String evaluateContent,
                                        String orderId, String orderStar, String evaluatePerson,
                                        String evaluatePersonId, AsyncHttpResponseHandler responseHandler) {
        this.context = context;
        this.workerId = workerId;
        this.evaluateContent = evaluateContent;
        this.orderId = orderId;
        this.orderStar = orderStar;
        this.evaluatePerson = evaluatePerson;
        this.evaluatePersonId = evaluatePersonId;
        this.photoPath = photoPath;
        // Each request gets its own client, so the Cookie header added in uploadPhoto applies only
        // to this request's calls.
        this.client = new AsyncHttpClient();
        this.responseHandler = responseHandler;
    }

    public void uploadPhoto() {
        String url = ConstantsNetInterface.getValuatedUrl();
        RequestParams params = new RequestParams();
        ArrayList<File> files = new ArrayList<File>();
        // With a null path list no files are attached, but the text fields below are still sent.
        if(photoPath != null) {
            for(int j = 0; j < photoPath.size(); j++) {
                files.add(new File(photoPath.get(j)));
            }

            try {
                // Keys come from indexOf, which returns the first equal File; a repeated path
                // therefore reuses the key of its first occurrence, and its later put replaces the
                // earlier entry under that key.
                for (File file : files) {
                    // Each photo gets a key of its own, "File[0]", "File[1]" and so on.
                    params.put("File[" + files.indexOf(file) + "]", file);
                }
            } catch(FileNotFoundException e) {

            }
        }

        params.put("workerId", workerId);
        params.put("evaluateContent", evaluateContent);
        params.put("orderId", orderId);
        params.put("orderStar", orderStar);
        params.put("evaluatePerson", evaluatePerson);
        params.put("evaluatePersonId", evaluatePersonId);

        // Requires a logged-in user: getUserInfo must return an object whose session id is sent as
        // JSESSIONID.
        client.addHeader("Cookie","JSESSIONID=" + UserLoginService.getInstance(context).getUserInfo().getSessionId());
        // The post is asynchronous and returns at once; success or failure arrives only through
        // responseHandler.
        client.post(url, params, responseHandler);

    }
}
