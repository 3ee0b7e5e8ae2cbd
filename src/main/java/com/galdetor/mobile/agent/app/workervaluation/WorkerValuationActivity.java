/*
 * Lets the user rate the worker on an order, add a comment and up to five cropped photos, then
 * upload everything. onCreate reads the OrderDetailDto from the launching intent, then fetches the
 * worker's valuation data. The response fills in the name, the avatar, an editable star rating and
 * tag chips whose text is appended to the comment box. The photo strip holds thumbnail cells
 * followed by one "plus" cell; tapping it goes through a chooser, the camera or gallery, then the
 * system cropper, and the result is saved as "<n>picture.jpg" with its path added to pathList. The
 * action bar's submit button runs MultiThread on a background thread, which uploads pathList and
 * the form fields and reports back through mHandler on the UI thread.
 */
package com.galdetor.mobile.agent.app.workervaluation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.application.MultiUploadUtils;
import com.galdetor.mobile.agent.app.application.SharePrefUtils;
import com.galdetor.mobile.agent.app.dialog.AgentLargeDialog;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.taskdetail.bean.OrderDetailDto;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.agent.app.workervaluation.bean.WorkerDictionarySubBean;
import com.galdetor.mobile.agent.app.workervaluation.bean.WorkerValuationCurBean;
import com.galdetor.mobile.agent.app.workervaluation.request.WorkerValuationCommitRequest;
import com.galdetor.mobile.agent.app.workervaluation.request.WorkerValuationRequest;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.AgentRatingBar;
import com.galdetor.mobile.am.commoncomponents.magic.customview.AutoRowViewGroup;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.ResponseData;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * One onClick serves the action bar buttons, the photo chooser's options (told apart by view tag)
 * and the tag chips; the photo cells get their own anonymous listeners.
 */
public class WorkerValuationActivity extends BaseActionBarActivity implements OnClickListener {

    // Request
    private WorkerValuationRequest workerValuationRequest;
    private WorkerValuationCommitRequest workerValuationCommitRequest;
    private String workerId = "";
    /**
     * Request codes 2, 3 and 4 (camera, gallery, crop) are distinct so onActivityResult can tell
     * which flow a result belongs to.
     */
    private int IMAGE_CALLBACK = 2;
    int GALLERY_CALLBACK = IMAGE_CALLBACK + 1;
    int PHOTO_CROP = GALLERY_CALLBACK + 1;
    /**
     * Holds the bitmap from the last crop result; getCurrentPhoto writes it to disk and scales it
     * for a thumbnail.
     */
    private Bitmap currentBitmap = null;
    /**
     * Directory for camera output and saved photos; commitRequest appends file names to it by
     * plain string concatenation.
     */
    private String CommitPhontoPath = AppConstants.CAMERA_SAVE_PATH;
    // ui views
    private Dialog uploadImageDialog;
    private NetworkImageView activity_worker_valuation_head_icon;
    private TextView activity_worker_valuation_name;
    private EditText activity_delivery_needs_text_description_et;
    private AgentRatingBar activity_task_detail_worker_level;
    // datas
    protected ResponseListener<BaseResponseBean<WorkerValuationCurBean>> responseBeanResponseListener;
    protected WorkerValuationCurBean workerValuationBean = null;
    private AutoRowViewGroup activity_worker_valuation_rowgroup;
    private HorizontalScrollView activity_worker_valuation_scollview;
    private ViewGroup activity_worker_valuation_picture_container;
    /**
     * With the plus cell counted, beyondLimit caps the strip at PIC_LIMIT - 1 = 5 cells.
     */
    private int PIC_LIMIT = 6;
    private int ORI_PIC_NUMBER = 3;
    private AgentLargeDialog agentLargeDialog;
    DeliveryNeedsPicSelectDialog picBrowserDialog;
    // list
    ArrayList<String> pathList = new ArrayList<>();
    /**
     * Container index of the cell last tapped, or -1 before any tap. It names the camera's output
     * file and is read again when the camera result arrives, so it must not change in between.
     */
    private int position = -1;
    private OrderDetailDto orderDetailDto;
    /**
     * Replaced on each submit tap; it carries the form values captured at that moment.
     */
    MultiThread multiThreadd;
    /**
     * Created on the main thread, so messages sent from the upload thread are handled where
     * dialogs, toasts and activity starts are allowed. Message 1 means success and opens
     * FindWorkerActivity; 0 means failure. Both dismiss the loading dialog and finish this screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (uploadImageDialog != null && uploadImageDialog.isShowing()) {
                        uploadImageDialog.dismiss();
                    }
                    showToast("提交成功");
                    startActivity(new Intent(WorkerValuationActivity.this,FindWorkerActivity.class));
                    finish();
                    break;
                case 0:
                    showToast("提交失败");
                    if (uploadImageDialog != null && uploadImageDialog.isShowing()) {
                        uploadImageDialog.dismiss();
                    }
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_valuation_layout);
        // initData
        orderDetailDto = (OrderDetailDto) getIntent().getExtras().getSerializable("bean");
        workerId = orderDetailDto.getWorkerId();
        // findViews
        findViews();
        // InitListeners
        initOrderListListener();
        // Request
        requestWorkerValuationRequest(workerId);
    }

    @Override
    protected void findViews() {
        // Loading dialog for submits; onClick swaps in a fresh one on each submit.
        uploadImageDialog = FrameUtils.createLoadingDialog(WorkerValuationActivity.this, "提交中...");
        activity_worker_valuation_head_icon = (NetworkImageView) findViewById(R.id.activity_worker_valuation_head_icon);
        activity_worker_valuation_name = (TextView) findViewById(R.id.activity_worker_valuation_name);
        activity_delivery_needs_text_description_et = (EditText) findViewById(R.id.activity_delivery_needs_text_description_et);
        activity_worker_valuation_rowgroup = (AutoRowViewGroup) findViewById(R.id.activity_worker_valuation_rowgroup);
        activity_worker_valuation_scollview = (HorizontalScrollView) findViewById(R.id.activity_worker_valuation_scollview);
        activity_worker_valuation_picture_container = (ViewGroup) findViewById(R.id.activity_worker_valuation_picture_container);
        activity_task_detail_worker_level = (AgentRatingBar) findViewById(R.id.activity_task_detail_worker_level);
        // Seeds the strip with its single plus cell, so while under the limit the container's last
        // child is always the plus cell.
        addPlusPictures();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Requests the worker's valuation details.
     *
     * @param workerId
     */
    protected void requestWorkerValuationRequest(String workerId) {
        // The response is delivered to responseBeanResponseListener, which initOrderListListener
        // builds first.
        workerValuationRequest = new WorkerValuationRequest(responseBeanResponseListener, workerId);
        workerValuationRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(workerValuationRequest);
    }

    /**
     * init listener
     */
    protected void initOrderListListener() {
        responseBeanResponseListener = new ResponseListener<BaseResponseBean<WorkerValuationCurBean>>(WorkerValuationActivity.this) {

            @Override
            public void onSuccess(BaseResponseBean<WorkerValuationCurBean> response) {
                if (response != null) {
                    workerValuationBean = response.getData();
                    List<WorkerDictionarySubBean> workerDictionarySubBeans = workerValuationBean.getDictionarySubList();
                    ArrayList<String> tags = new ArrayList<String>();
                    String description = "";
                    for (WorkerDictionarySubBean workerDictionarySubBean : workerDictionarySubBeans) {
                        tags.add(workerDictionarySubBean.getValue());
                    }
                    // Clearing first keeps a repeated response from stacking duplicate chips.
                    activity_worker_valuation_rowgroup.removeAllViews();
                    for (int i = 0; i < tags.size(); i++) {
                        View parent = LayoutInflater.from(WorkerValuationActivity.this).inflate(R.layout.app_round_txt_layout, null);
                        TextView textView = (TextView) parent.findViewById(R.id.app_round_txt_item);
                        String tag = tags.get(i);
                        textView.setText(tag);
                        // The tag holds the chip's text and routes the click through the
                        // activity's onClick, which appends the text to the comment.
                        textView.setTag(tag);
                        textView.setOnClickListener(WorkerValuationActivity.this);
                        activity_worker_valuation_rowgroup.addView(parent, i);
                    }
                    activity_worker_valuation_name.setText(workerValuationBean.getUserName());
                    HmdUtils.applyCircleImageView(activity_worker_valuation_head_icon, workerValuationBean.getHeadImg());
                    // description is still empty here, so the comment box is cleared.
                    activity_delivery_needs_text_description_et.setText(description);
                    activity_task_detail_worker_level.setAllowEdit(true);
                    // The star arrives as a string and is rounded to a whole level, e.g. "3.6"
                    // gives 4 and "3.4" gives 3. A non-numeric or null value gives none.
                    HmdUtils.applyRatingBar(activity_task_detail_worker_level, true, workerValuationBean.getStar());
                    // Moving the selection to the text's end puts the caret after any content, at
                    // 0 for the empty box.
                    CharSequence text = activity_delivery_needs_text_description_et.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                    activity_delivery_needs_text_description_et.requestFocus();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }
        };
    }

    /**
     * 从图库选择图片
     */
    private void handleCameraGallery() {
        // The pick result returns under GALLERY_CALLBACK, and its Uri is passed on to the cropper.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_CALLBACK);
    }

    /**
     * Start cropping activity for the picture Uri.
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a square (1:1) crop. return-data makes the cropper return the bitmap in the
        // result extras under "data", where cropPic reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, PHOTO_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are cancelled, or that arrive while external storage is not mounted, are
        // ignored. Camera and gallery results both go to the cropper, and only the crop result
        // saves a photo.
        if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (requestCode == IMAGE_CALLBACK) {
                // Must name the same file handleCameraShutter gave the camera for this position.
                File picture = new File(AppConstants.CAMERA_SAVE_PATH + position + "camera.jpg");
                startPhotoZoom(Uri.fromFile(picture));
            } else if (requestCode == GALLERY_CALLBACK) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        startPhotoZoom(originalUri);
                    }
                }
            } else if (requestCode == PHOTO_CROP) {
                cropPic(data, position);
            }
        }
    }

    /**
     * Picks the number for the new file: pathList.size() by default, or one more than the number
     * in the last saved name. For example, with paths 0, 1 and 2 saved and 1 removed, size is 2
     * but the last name "2picture.jpg" gives "2", so pos is 3 and the existing 2picture.jpg is not
     * overwritten.
     */
    private void cropPic(Intent picdata, int position) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null && bundle.getParcelable("data") != null) {
            currentBitmap = bundle.getParcelable("data");

            int pos = pathList.size();

            if (pathList.size() > 0) {
                String[] str = pathList.get(pathList.size() - 1).split("/");
                String lastStr = str[str.length - 1];

                String src[] = null;
                if (lastStr != null) {
                    src = lastStr.split("picture.jpg");
                }

                if (src != null && src.length > 0) {
                    String number = src[0];
                    pos = Integer.parseInt(number) + 1;
                }
            }

            getCurrentPhoto(pos);
        }
    }

    /**
     * Saves currentBitmap as "<position>picture.jpg" in the photo directory, records its path, and
     * shows a thumbnail cell for it.
     */
    private void getCurrentPhoto(int position) {
        if (CommitPhontoPath != null) {
            File dir = new File(CommitPhontoPath);

            if (dir.exists()) {
                dir.delete();
            }

            // Creates the directory tree when it is absent, so the stream below can open the file.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, position + "picture.jpg");

            // 缓存文件地址
            synchronized (pathList) {
                if (!pathList.contains(file.getAbsoluteFile())) {
                    pathList.add(file.getAbsolutePath());
                }
            }

            FileOutputStream out;
            try {
                out = new FileOutputStream(file);

                // Writes a JPEG at quality 100, the highest the compressor accepts.
                if (currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (currentBitmap != null) {
                // Thumbnails are scaled to a square with activity_pic_thum_size pixels per side.
                int picSize = getResources().getDimensionPixelSize(R.dimen.activity_pic_thum_size);

                // Below the limit, the new cell goes in just before the plus cell, so the plus
                // cell stays last. For example, [A, B, plus] has 3 children, and inserting at
                // index 2 gives [A, B, C, plus].
                if (!beyondLimit()) {
                    View view = LayoutInflater.from(this).inflate(R.layout.activity_worker_valuation_pic_item, null);
                    ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
                    ImageView clear = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_clear);
                    Bitmap tempBitmap = Bitmap.createScaledBitmap(currentBitmap, picSize, picSize, true);
                    icon.setImageBitmap(tempBitmap);
                    icon.setTag(file.getAbsolutePath());
                    clear.setVisibility(View.VISIBLE);
                    activity_worker_valuation_picture_container.addView(view, activity_worker_valuation_picture_container.getChildCount() - 1);
                    // Tapping the thumbnail opens the preview; tapping its clear icon removes the
                    // cell and its file.
                    applyPicBrowserClick(icon, "");
                    applyClearClickListener(view, clear);
                } else {
                    // At the limit, the strip has 5 cells: 4 photos and the plus cell. The plus
                    // cell itself becomes the fifth photo, its add listener is replaced by the
                    // preview listener, and the strip then has no plus cell.
                    View view = activity_worker_valuation_picture_container.getChildAt(activity_worker_valuation_picture_container.getChildCount() - 1);
                    ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
                    ImageView clear = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_clear);
                    Bitmap tempBitmap = Bitmap.createScaledBitmap(currentBitmap, picSize, picSize, true);
                    icon.setTag(file.getAbsolutePath());
                    icon.setImageBitmap(tempBitmap);
                    icon.setOnClickListener(null);
                    clear.setVisibility(View.VISIBLE);
                    applyPicBrowserClick(icon, "");
                    applyClearClickListener(view, clear);
                }
            }
        }
    }

    /**
     * Starts the camera with its output directed to "<position>camera.jpg" in the photo
     * directory, a name no saved photo takes. A missing camera app is ignored, and missing
     * external storage only shows a toast.
     */
    private void handleCameraShutter(int position) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(CommitPhontoPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, position + "camera.jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, IMAGE_CALLBACK);
            } catch (ActivityNotFoundException noCamera) {
            }
        } else {
            showToast("没有外部存储设备，请插入SD卡!");
        }
    }

    /**
     * 查看是否有有++图
     *
     * @return
     */
    private boolean hasPlusPic() {
        int count = activity_worker_valuation_picture_container.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = activity_worker_valuation_picture_container.getChildAt(i);

            if (child != null) {
                View clear = child.findViewById(R.id.activity_delivery_needs_pic_clear);

                if (clear.getVisibility() != View.VISIBLE) {
                    return true;
                }
            }
        }

        return false;
    }

    /***
     * 查看++图是否到达上限
     *
     * @return
     */
    private boolean beyondLimit() {
        // The count includes the plus cell. From [plus], four photos bring the count to 5, and the
        // fifth photo then converts the plus cell instead of adding one.
        int count = activity_worker_valuation_picture_container.getChildCount();
        return count >= (PIC_LIMIT - 1);
    }

    private void addPlusPictures() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_worker_valuation_pic_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
        ImageView clear = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_clear);
        icon.setImageResource(R.drawable.activity_needs_pic_plus);
        // The plus cell opens the chooser; after the limit is reached, getCurrentPhoto swaps this
        // listener for the preview one.
        applyAddClickListener(icon);
        applyClearClickListener(view, clear);
        activity_worker_valuation_picture_container.addView(view);
    }


    /**
     * On tap, finds the container index of the cell holding this icon and stores it in position,
     * which then names the camera file and is passed on to cropPic.
     */
    private void applyAddClickListener(View icon) {
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View child;

                for (int i = 0; i < activity_worker_valuation_picture_container.getChildCount(); i++) {
                    child = activity_worker_valuation_picture_container.getChildAt(i);
                    if (child != null
                            && child.findViewById(R.id.activity_delivery_needs_pic_icon).equals(icon)) {
                        position = activity_worker_valuation_picture_container.indexOfChild(child);
                        break;
                    }
                }

                // position stays -1 only until the first cell is found, so the chooser opens once
                // the index is known.
                if (position != -1) {
                    agentLargeDialog = new AgentLargeDialog(v.getContext());
                    agentLargeDialog.showAPicChooseDialog(WorkerValuationActivity.this);
                }
            }
        });
    }

    /**
     * On tap, finds the index of the cell owning this clear icon, removes the cell, and deletes
     * the file at the same index in pathList. For example, with [p0, p1, p2, plus], clearing p1
     * gives curPos 1, so pathList's second entry is deleted and removed.
     */
    private void applyClearClickListener(final View parent, final View clear) {
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View child;
                int curPos = -1;

                for (int i = 0; i < activity_worker_valuation_picture_container.getChildCount(); i++) {
                    child = activity_worker_valuation_picture_container.getChildAt(i);
                    if (child != null
                            && child.findViewById(R.id.activity_delivery_needs_pic_clear).equals(clear)) {
                        curPos = activity_worker_valuation_picture_container.indexOfChild(child);
                        break;
                    }
                }

                activity_worker_valuation_picture_container.removeView(parent);

                synchronized (pathList) {
                    // For the plus cell, the index equals the number of saved photos, so this
                    // check skips the file step.
                    if (curPos < pathList.size()) {
                        File file = new File(pathList.get(curPos));
                        file.delete();

                        pathList.remove(curPos);
                    }
                }

                // If the strip lost its only plus cell (for example, after the limit converted
                // it), a new one is appended at the end so more photos can be added.
                if (!hasPlusPic()) {
                    View view = LayoutInflater.from(WorkerValuationActivity.this).inflate(R.layout.activity_worker_valuation_pic_item, null);
                    ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
                    icon.setImageResource(R.drawable.activity_needs_pic_plus);
                    applyAddClickListener(icon);

                    activity_worker_valuation_picture_container.addView(view);
                }
            }
        });
    }

    /**
     * Shows the clicked picture in a preview dialog.
     *
     * @param icon
     * @param path
     */
    private void applyPicBrowserClick(View icon, final String path) {
        icon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Stores the tapped cell's index in the shared position field, then uses it to
                // pick the matching saved file.
                for (int i = 0; i < activity_worker_valuation_picture_container.getChildCount(); i++) {
                    View child = activity_worker_valuation_picture_container.getChildAt(i);
                    if (child != null && child.findViewById(R.id.activity_delivery_needs_pic_icon).equals(icon)) {
                        position = activity_worker_valuation_picture_container.indexOfChild(child);
                        break;
                    }
                }

                synchronized (pathList) {
                    // The preview opens only when a saved path exists at that index; the file is
                    // decoded at full size on each tap.
                    if (position < pathList.size()) {
                        DeliveryNeedsPicSelectDialog deliveryNeedsPicSelectDialog = new DeliveryNeedsPicSelectDialog(WorkerValuationActivity.this);

                        for (String s : pathList) {

                        }

                        deliveryNeedsPicSelectDialog.setImageBitmap(BitmapFactory.decodeFile(pathList.get(position)));
                        deliveryNeedsPicSelectDialog.show();
                    }
                }
            }
        });
    }

    /**
     * @param workerId         工人Id
     * @param evaluateContent  评价内容
     * @param orderId          订单id
     * @param orderStar        评价星级
     * @param evaluatePerson   评价人
     * @param evaluatePersonId 评价人id
     */
    private void commitRequest(String workerId, String evaluateContent, String orderId, String orderStar, String evaluatePerson, String evaluatePersonId) {
        // The loading dialog is shown once and is dismissed by the handler's onFinish or
        // onFailure.
        if (!uploadImageDialog.isShowing()) {
            uploadImageDialog.show();
        }
        // Builds one file name per child except the last (the plus cell), numbered from 0; for
        // example, three children give 0picture.jpg and 1picture.jpg.
        int count = activity_worker_valuation_picture_container.getChildCount();
        ArrayList<String> commitPath = new ArrayList<>();

        if (count > 0) {

            for (int i = 0; i < count - 1; i++) {
                commitPath.add(CommitPhontoPath + i + "picture.jpg");
            }

        }
        UserLoginService loginService = UserLoginService.getInstance(WorkerValuationActivity.this);

        // Nothing is sent unless a user is logged in.
        if (loginService.isLoginUser()) {
            workerValuationCommitRequest = new WorkerValuationCommitRequest(this, commitPath, workerId, evaluateContent, orderId, orderStar, evaluatePerson, evaluatePersonId, new AsyncHttpResponseHandler() {
                public void onFinish() {
                    super.onFinish();
                    uploadImageDialog.dismiss();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        String s = new String(responseBody, "utf-8");
                        ResponseData rdata = ResponseData.create(s);
                        if (rdata != null) {
                            // Return code 0000004 sends the user to the login screen. A reply
                            // without data shows the server's message. Any other reply shows the
                            // success toast and sets result code 200.
                            if ("0000004".equals(rdata.getReturnCode())) {
                                HmdAgentApplication.gotoLogin(WorkerValuationActivity.this, null);
                            } else if (rdata.getData() == null) {
                                showToast(rdata.getReturnMsg());
                            } else {
                                showToast("提交成功");
                                setResult(200);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    showToast("提交失败");
                    uploadImageDialog.dismiss();
                }
            });
            // Starts the send; the handler callbacks above run when it answers.
            workerValuationCommitRequest.uploadPhoto();
        }
    }

    @Override
    public void onClick(View v) {
        if ("在线拍照".equals(v.getTag())) {
            // Closes the chooser before launching the camera, which writes to the file named after
            // position.
            if (agentLargeDialog.isShowing()) {
                agentLargeDialog.dismiss();
            }
            handleCameraShutter(position);
        } else if ("本地相册".equals(v.getTag())) {
            if (agentLargeDialog.isShowing()) {
                agentLargeDialog.dismiss();
            }
            handleCameraGallery();
        } else if (v.getId() == R.id.actionbar_home_tv_back) {
            finish();
        } else if (v.getId() == R.id.actionbar_home_tv_right) {
            // 发送请求更新服务
            UserLoginService loginService = UserLoginService.getInstance(WorkerValuationActivity.this);
            // Reads the comment, the rating level, the order's hsid and customer id and the
            // company name on the UI thread, so the upload thread never touches views. The company
            // name is sent as the evaluator's name.
            multiThreadd = new MultiThread(workerId, activity_delivery_needs_text_description_et.getText().toString(), orderDetailDto.getHsid(), activity_task_detail_worker_level.getRatingLevel(), SharePrefUtils.getCompanyName(), orderDetailDto.getCustomerId());
            // Any showing loading dialog is closed and replaced by a new one, which mHandler
            // dismisses when the upload reports back.
            if (uploadImageDialog.isShowing()) {
                uploadImageDialog.dismiss();
            }
            uploadImageDialog = FrameUtils.createLoadingDialog(WorkerValuationActivity.this, "提交中...");
            uploadImageDialog.show();
            // The upload runs on its own thread because Android forbids network I/O on the main
            // thread.
            new Thread(multiThreadd).start();
        } else {
            // Finds the chip that was clicked and appends a space and its text. For example,
            // "Good" plus the chip "Fast" gives "Good Fast", and an empty box gives " Fast". The
            // caret then moves to the end.
            for (int i = 0; i < activity_worker_valuation_rowgroup.getChildCount(); i++) {
                View child = activity_worker_valuation_rowgroup.getChildAt(i).findViewById(R.id.app_round_txt_item);
                if (v instanceof TextView) {
                    TextView textView = (TextView) child;
                    if (v.equals(child)) {
                        activity_delivery_needs_text_description_et.setText(activity_delivery_needs_text_description_et.getText().toString() + " " + textView.getText().toString());
                        CharSequence text = activity_delivery_needs_text_description_et.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                        activity_delivery_needs_text_description_et.requestFocus();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * ActionBar settings
     */
    private void homepageActionBar() {
        // Replaces the action bar's content with a custom view that has a title, a back button and
        // a right-hand submit button, all routed to this activity's onClick.
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);
        actionbar_tv_title.setText("评价工人");
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        actionbar_tv_right.setText("提交");
        actionbar_home_tv_back.setOnClickListener(this);
        actionbar_tv_right.setOnClickListener(this);
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is the Toolbar; zeroing its content insets lets the custom view
        // span the full width.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Carries the form values captured on the UI thread, so the upload can run off the main thread
     * without reading views.
     */
    class MultiThread implements Runnable {
        String workerId;
        String evaluateContent;
        String orderId;
        String orderStar;
        String companyName;
        String evaluatePersonId;

        public MultiThread(String workerId, String evaluateContent, String orderId, String orderStar, String companyName, String evaluatePersonId) {
            this.workerId = workerId;
            this.evaluateContent = evaluateContent;
            this.orderId = orderId;
            this.orderStar = orderStar;
            this.companyName = companyName;
            this.evaluatePersonId = evaluatePersonId;
        }

        @Override
        public void run() {
            // Builds the text fields sent alongside the photos; the company name goes under
            // "evaluatePerson".
            Map<String, String> map = new HashMap<>();
            map.put("workerId", workerId);
            map.put("evaluateContent", evaluateContent);
            map.put("orderId", orderId);
            map.put("orderStar", orderStar);
            map.put("evaluatePerson", companyName);
            map.put("evaluatePersonId", evaluatePersonId);
            URL url = null;
            try {
                url = new URL(ConstantsNetInterface.getValuatedUrl());
                MultiUploadUtils multiUploadUtils = new MultiUploadUtils();
                // The callbacks post 1 or 0 to mHandler instead of touching the UI directly,
                // because they run away from the main thread.
                multiUploadUtils.setCommitCallback(new MultiUploadUtils.CommitCallback() {
                    @Override
                    public void onSuccess() {
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailed() {
                        mHandler.sendEmptyMessage(0);

                    }
                });
                // Sends every path still in pathList, in strip order, together with the form
                // fields, to the valuation URL.
                multiUploadUtils.upload(pathList, map, url, "--", "ABCDEFG", "\r\n");
            } catch (MalformedURLException e) {

            }
        }

        public void multiUploadFile(String workerId, String evaluateContent, String orderId, String orderStar, String evaluatePerson, String evaluatePersonId) throws UnsupportedEncodingException {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(ConstantsNetInterface.getValuatedUrl());
            MultipartEntity multipartEntity = new MultipartEntity();
            StringBody stringBody = new StringBody("参数内容");
            multipartEntity.addPart("workerId", new StringBody(new String(workerId)));
            multipartEntity.addPart("evaluateContent", new StringBody(new String(evaluateContent)));
            multipartEntity.addPart("orderId", new StringBody(new String(orderId)));
            multipartEntity.addPart("orderStar", new StringBody(new String(orderStar)));
            multipartEntity.addPart("evaluatePerson", new StringBody(new String(evaluatePerson)));
            multipartEntity.addPart("evaluatePersonId", new StringBody(new String(evaluatePersonId)));
            httpPost.setEntity(multipartEntity);
            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response.getStatusLine().getStatusCode() == 200) {
                try {
                    EntityUtils.toString(response.getEntity(), "UTF-8");
                } catch (IOException e) {
                }
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        uploadImageDialog.dismiss();
                    }
                };
                r.run();
            } else {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        uploadImageDialog.dismiss();
                    }
                };
                r.run();
            }
        }
    }


}
