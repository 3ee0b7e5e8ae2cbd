/*
 * Lets a newly registering user pick a face picture from the camera or the gallery, shows it as a
 * circular preview and uploads it. Both picker buttons start an external activity, and
 * onActivityResult decodes the returned image into currentBitmap, which is what the upload sends.
 * The action-bar right button is wired only once the options menu is built. It writes
 * currentBitmap to a JPEG file and sends that file with the signed-in member id. On a successful
 * reply the new image reference is stored in the shared UserLoginService bean before the screen
 * moves on to FindWorkerActivity.
 */
package com.galdetor.mobile.agent.app.login;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.dialog.AgentLargeDialog;
import com.galdetor.mobile.agent.app.homepage.FindWorkerActivity;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.usercenter.request.FaceIconCommitRequest;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.ResponseData;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class UserRegisterFaceActivity extends BaseActionBarActivity implements View.OnClickListener{
    private ImageView face_icon;
    private  Button native_gallery,shutter_image;
    private AgentLargeDialog agentLargeDialog;
    /**
     * Directory that receives the camera output and the upload file.
     */
    private String CommitPhontoPath = AppConstants.CAMERA_SAVE_PATH;
    /**
     * Request codes 2, 3 and 4 for camera, gallery and crop; they only need to differ from each
     * other so onActivityResult can tell the results apart.
     */
    private int IMAGE_CALLBACK = 2;
    int GALLERY_CALLBACK = IMAGE_CALLBACK + 1;
    int PHOTO_CROP = GALLERY_CALLBACK + 1;
    /**
     * Picture the upload sends; it stays null until a camera, gallery or crop result arrives, and
     * commitFaceIcon does nothing while it is null.
     */
    private Bitmap currentBitmap = null;
    /**
     * Absolute path of the last camera or gallery image, used to decode currentBitmap.
     */
    private String filePath = "";
    private FaceIconCommitRequest faceIconCommitRequest;
    private Dialog uploadImageDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_face_layout);
        findViews();
    }

    /**
     * Only the two picker buttons are wired here; the action-bar buttons get this listener in
     * homepageActionBar.
     */
    @Override
    protected void findViews() {
        face_icon = (ImageView)findViewById(R.id.face_icon);
        native_gallery = (Button)findViewById(R.id.native_gallery);
        shutter_image = (Button)findViewById(R.id.shutter_image);
        native_gallery.setOnClickListener(this);
        shutter_image.setOnClickListener(this);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // The back and right ids belong to the custom action-bar view inflated in
        // homepageActionBar.
        switch (v.getId()) {
            case R.id.actionbar_home_tv_back:
                finish();
                break;
            case R.id.actionbar_home_tv_right:
                commitFaceIcon();
                break;
            case R.id.native_gallery:
                handleCameraGallery();
                break;
            case R.id.shutter_image:
                handleCameraShutter();
                break;
        }

    }

    /**
     * Requires mounted external storage because the camera app is told to write straight to
     * picture.jpg in CommitPhontoPath; onActivityResult then reads that file rather than any
     * returned data.
     */
    private void handleCameraShutter(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // If no app handles ACTION_IMAGE_CAPTURE, the ActivityNotFoundException is caught and
            // the tap does nothing.
            try {
                File dir1 = new File(CommitPhontoPath);
                if (!dir1.exists()) {
                    dir1.mkdirs();
                }

                //调用相机软件拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f1 = new File(dir1, "picture.jpg");
                Uri u = Uri.fromFile(f1);// 获取与文件对应的Uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, IMAGE_CALLBACK);
            } catch (ActivityNotFoundException e) {}
        } else {
            showToast("没有外部存储设备，请插入SD卡!");
        }
    }

    /**
     * The picker returns a content Uri, which onActivityResult resolves to a file path through
     * MediaStore.
     */
    private void handleCameraGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_CALLBACK);
    }

    /**
     * Asks the system crop activity for a square 1:1 crop; with return-data set, the cropped
     * bitmap comes back in the result extras under "data", which cropFaceIcon reads for
     * PHOTO_CROP.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");  //开启裁剪
        intent.putExtra("aspectX", 1);  //X方向的比例
        intent.putExtra("aspectY", 1);  //Y方向的比例
        intent.putExtra("return-data", true); //在返回的Intent中带回图片数据
        intent.putExtra("outputFormat", "JPEG");  //输出格式
        startActivityForResult(intent, PHOTO_CROP);  //打开系统自带的裁剪图片的intent
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String state = Environment.getExternalStorageState();

        // Cancelled results and unmounted external storage are both ignored, leaving currentBitmap
        // as it was.
        if (resultCode == RESULT_OK && state.equals(Environment.MEDIA_MOUNTED) == true) {

            if (requestCode == IMAGE_CALLBACK) {
                // The path is built by string concatenation, so it names the same file as new
                // File(dir1, "picture.jpg") in handleCameraShutter only when CommitPhontoPath ends
                // with a separator.
                File temp = new File(CommitPhontoPath + "picture.jpg");

                filePath = temp.getAbsolutePath();
                // The circular bitmap is made only for display; currentBitmap keeps the decoded,
                // non-circular picture for upload.
                currentBitmap = BitmapUtils.getimage(filePath);
                face_icon.setImageBitmap(BitmapUtils.createCircleBitmap(currentBitmap, UserRegisterFaceActivity.this));
            } else if (requestCode == GALLERY_CALLBACK) {
                if (null != data) {
                    data.getData();
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // Queries the DATA column, which holds the file path of the picked image;
                    // moveToFirst expects the Uri to match a row.
                    Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    // A missing path ends handling without changing the preview or currentBitmap.
                    if (img_path == null) {
                        return;
                    }
                    File file_img = new File(img_path);

                    filePath = file_img.getAbsolutePath();
                    currentBitmap = BitmapUtils.getimage(filePath);
                    face_icon.setImageBitmap(BitmapUtils.createCircleBitmap(currentBitmap, UserRegisterFaceActivity.this));
                }
            } else if (requestCode == PHOTO_CROP) {

                cropFaceIcon(data);

            }
        }

    }
    /**
     * Scales the returned bitmap to fit the app_round_face dimensions, rounds it with HmdUtils and
     * keeps the rounded bitmap as currentBitmap, so a crop result is uploaded already rounded;
     * with no extras nothing changes.
     */
    private  void  cropFaceIcon(Intent picdata){
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            currentBitmap = zoomBitmap(photo, getResources().getDimensionPixelSize(R.dimen.app_round_face_width), getResources().getDimensionPixelSize(R.dimen.app_round_face_height));
            currentBitmap = HmdUtils.getRoundBitmap(currentBitmap);

            face_icon.setImageBitmap(BitmapUtils.createCircleBitmap(currentBitmap, UserRegisterFaceActivity.this));
        }
    }
    /**
     * Uses one factor for both axes, so the aspect ratio is kept and the result fits inside w by
     * h. Example: a 400x200 bitmap with w = h = 100 gives 200/100 = 2 < 400/100 = 4, so scale =
     * 100/400 = 0.25 and the result is 100x50. A 200x400 bitmap takes the else branch with scale
     * 100/400 = 0.25 and becomes 50x100.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale;
        //需要裁剪的宽 与 高 比 原始文件 的 宽与高的比例 ,从而确定需要缩放的比例
        if (width == 0 || height == 0) return null;
        if ((float) height / h < (float) width / w) {
            scale = (float) w / width;
        } else {
            scale = (float) h / height;
        }
        matrix.postScale(scale, scale);
        // Passing filter true smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
    }

    /**
     * 上传头像
     * */
    private void commitFaceIcon(){
        // With no picture chosen yet, the button does nothing and no dialog is shown.
        if (currentBitmap == null) {
            return;
        }
        uploadImageDialog = null;
        // The loading dialog is closed by onFinish or onFailure of the upload handler, or directly
        // below when no user is signed in.
        uploadImageDialog = FrameUtils.createLoadingDialog(UserRegisterFaceActivity.this, "上传头像中...");
        uploadImageDialog.show();

        // The bitmap is re-encoded as JPEG at quality 100 into the same picture.jpg the camera
        // writes, and this file path, not the bitmap, is what the request uploads.
        String commitPath = CommitPhontoPath + "picture.jpg";
        File file = new File(commitPath);
        //FileOutputStream 用于写入byte数据

        try {
            // Write errors are only printed; the code below still attempts the upload with
            // whatever the file holds.
            FileOutputStream out = new FileOutputStream(file);
            //compress 把bitmap转换为byte
            if(currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
            {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Upload happens only for a signed-in user, judged by the stored login name; the member id
        // sent with it comes from the cached bean.
        UserLoginService loginService = UserLoginService.getInstance(this);
        if (loginService.isLoginUser()) {
            faceIconCommitRequest = new FaceIconCommitRequest(UserRegisterFaceActivity.this, loginService.getMemberId(),commitPath,new AsyncHttpResponseHandler() {
                @Override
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
                        // The body is decoded as UTF-8 and parsed by ResponseData; a null parse
                        // result is dropped without a message.
                        String s = new String(responseBody, "utf-8");
                        ResponseData rdata =  ResponseData.create(s);

                        if (rdata != null) {
                                // Return code 0000004 sends the user to the login flow instead of
                                // storing anything.
                                if ("0000004".equals(rdata.getReturnCode())) {
                                    HmdAgentApplication.gotoLogin(UserRegisterFaceActivity.this, null);
                                } else {
                                    // The returned data becomes the new head image, and
                                    // setUserInfo rewrites every stored field from the bean. The
                                    // screen then opens FindWorkerActivity, sets result code 200
                                    // for the caller and closes. With null data only the dialog
                                    // closes, in onFinish.
                                    if (rdata.getData() != null) {
                                        showToast("上传头像成功");
                                        UserLoginBean currentBean = UserLoginService.getInstance(UserRegisterFaceActivity.this).getUserInfo();
                                        currentBean.setHeadImg(rdata.getData());
                                        UserLoginService.getInstance(UserRegisterFaceActivity.this).setUserInfo(currentBean);
                                        startActivity(new Intent(UserRegisterFaceActivity.this, FindWorkerActivity.class));
                                        setResult(200);
                                        finish();
                                    }
                                }
                            }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {

                    showToast("上传失败");
                    uploadImageDialog.dismiss();
                }
            });
            // Starts the upload; the handler callbacks above report its outcome.
            faceIconCommitRequest.uploadPhoto();
        } else {
            uploadImageDialog.dismiss();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Replaces the action-bar content with actionbar_home filling the whole bar and showing the
     * title, back and 完成注册 buttons, all routed to onClick.
     */
    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        android.support.v7.app.ActionBar.LayoutParams layout = new android.support.v7.app.ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView)v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_right = (TextView)v.findViewById(R.id.actionbar_home_tv_right);
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        actionbar_home_tv_back.setOnClickListener(this);


        actionbar_tv_right.setText("完成注册");
        actionbar_tv_title.setText("上传头像");
        actionbar_tv_right.setOnClickListener(this);
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar, and its content insets are set to zero so
        // the custom view spans the full width instead of starting after the default inset.
        Toolbar parent= (Toolbar)bar.getCustomView().getParent();

        parent.setContentInsetsAbsolute(0,0);
    }
    /**
     * The lifecycle overrides below only call the superclass.
     */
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
