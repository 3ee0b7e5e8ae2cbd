/*
 * Runs the personal-center screen. findViews sets each row to open another screen, fills in the
 * names and the round avatar from the logged-in user, and handles logout by clearing the stored
 * user and opening the login screen. Tapping the top area opens a chooser dialog whose tagged
 * views call back into onClick, which either shows the current avatar in a browser dialog or
 * starts the camera or gallery with startActivityForResult. onActivityResult turns the returned
 * picture into currentBitmap and calls commitFaceIcon, which writes it to a fixed JPEG file,
 * uploads it and, on success, updates the stored head image and the on-screen icon. currentBitmap,
 * the upload dialog and the fixed photo path are the state these steps share.
 */
package com.galdetor.mobile.agent.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.application.HmdUtils;
import com.galdetor.mobile.agent.app.application.SharePrefUtils;
import com.galdetor.mobile.agent.app.dialog.AgentLargeDialog;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.homepage.AllOrderActivity;
import com.galdetor.mobile.agent.app.homepage.EvaluatedOrderActivity;
import com.galdetor.mobile.agent.app.homepage.WorkerEvaluateListActivity;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.usercenter.request.FaceIconCommitRequest;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.ResponseData;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 个人中心
 */
public class PersonCenterActivity extends BaseActionBarActivity implements OnClickListener {
    /**
     * The camera output, the camera-result read and commitFaceIcon's upload file all use
     * picture.jpg under this path, so each new avatar overwrites the previous file.
     */
    private String CommitPhontoPath = AppConstants.CAMERA_SAVE_PATH;// 拍照时图片存放路径
    /**
     * Holds the most recent upload request; commitFaceIcon builds a new one on every call.
     */
    private FaceIconCommitRequest faceIconCommitRequest;
    private View actiivty_person_top;
    private View actiivty_person_store_evaluate_container;
    private View actiivty_person_store_home_container;
    private View actiivty_person_name_container;
    private View actiivty_person_store_number_container;
    private TextView actiivty_person_username_label;
    private NetworkImageView actiivty_person_icon;
    private TextView actiivty_person_store_type_more;
    private TextView actiivty_person_note;
    private View actiivty_person_pin_mode_container;
    private TextView actiivty_person_goback;
    
    /**已点评 */
    private View actiivty_person_evaluated_container;
    
    /**
     * A new instance is created on each tap of the top area. The tag branches of onClick call
     * isShowing and dismiss on it, so they rely on a tap of the top area having created it first.
     */
    private AgentLargeDialog agentLargeDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        // findViews runs right after setContentView because every lookup in it searches the
        // activity_person_center layout.
        findViews();
    }
    
    @Override
    protected void findViews() {
    	
    	// commitFaceIcon creates and shows its own dialog before each upload and assigns it to
    	// this field, replacing this instance.
    	uploadImageDialog = FrameUtils.createLoadingDialog(this, "上传头像中...");
        actiivty_person_top = findViewById(R.id.actiivty_person_top);// 顶部点击弹出修改头像对话框
        // A later setOnClickListener on the same view replaces this listener, so taps on the top
        // area open the picture chooser instead of reaching onClick.
        actiivty_person_top.setOnClickListener(this);
        actiivty_person_store_evaluate_container = findViewById(R.id.actiivty_person_store_evaluate_container);
        actiivty_person_store_home_container = findViewById(R.id.actiivty_person_store_home_container);
        actiivty_person_store_evaluate_container.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonCenterActivity.this, WorkerEvaluateListActivity.class)); 
            }
        });
        actiivty_person_store_home_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterActivity.this, AllOrderActivity.class);
                startActivity(intent);
            }
        });
        
        actiivty_person_name_container = findViewById(R.id.actiivty_person_name_container);// 店名
        actiivty_person_store_number_container = findViewById(R.id.actiivty_person_store_number_container);// 店号
        actiivty_person_username_label = (TextView) findViewById(R.id.actiivty_person_username_label);// 用户名
        actiivty_person_store_type_more = (TextView) findViewById(R.id.actiivty_person_store_type_more);// 店铺更多内容
        actiivty_person_icon = (NetworkImageView) findViewById(R.id.actiivty_person_icon);
        actiivty_person_note = (TextView) findViewById(R.id.actiivty_person_note);
        // Underlines the note text so that it reads as a link to SpecialNoteActivity.
        actiivty_person_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
        
        actiivty_person_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh chooser dialog is built on each tap and receives this activity. onClick
                // tells its option views apart by their tag strings.
                agentLargeDialog = new AgentLargeDialog(v.getContext());
                agentLargeDialog.showPicChooseDialog(PersonCenterActivity.this);
            }
        });
        UserLoginService loginService = UserLoginService.getInstance(this);
        // The names are filled in only for a logged-in user; otherwise the labels keep the text
        // from the layout.
        if (loginService.isLoginUser()) {
            actiivty_person_store_type_more.setText(SharePrefUtils.getLoginName());
            actiivty_person_username_label.setText(SharePrefUtils.getUserName());
        }
        actiivty_person_evaluated_container = findViewById(R.id.actiivty_person_evaluated_container);
    	actiivty_person_evaluated_container.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent(PersonCenterActivity.this, EvaluatedOrderActivity.class);
    			startActivity(intent);
    		}
    	});
    			
        //头像图片加载
        HmdUtils.applyCircleImageView(actiivty_person_icon, loginService.getUserInfo().getHeadImg());
        
        actiivty_person_name_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterActivity.this, StoreModifyActivity.class);
                startActivity(intent);
            }
        });
        
        actiivty_person_note.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterActivity.this, SpecialNoteActivity.class);
                startActivity(intent);
            }
        });
        
        actiivty_person_pin_mode_container = findViewById(R.id.actiivty_person_pin_mode_container);
        actiivty_person_pin_mode_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterActivity.this, PinModifyActiivty.class);
                startActivity(intent);
            }
        });
        
        actiivty_person_goback = (TextView) findViewById(R.id.actiivty_person_goback);
        actiivty_person_goback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout sets the stored user info to null and opens the login screen with a
                // boolean logout extra set to true. This activity is not finished here.
                PersonCenterActivity.this.showToast("退出登录成功");
                UserLoginService.getInstance(PersonCenterActivity.this).setUserInfo(null);
                Intent intent = new Intent(PersonCenterActivity.this, LoginActivity.class);
                intent.putExtra("logout", true);
                startActivity(intent);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the action-bar back view, which homepageActionBar hands to this listener, is
        // matched by id. The chooser options are matched by their tags below.
        case R.id.actionbar_home_tv_back:
            this.finish();
            break;
        default:
            break;
        }
        // Shows the current avatar. The browser dialog is created once, closed if it is already
        // open, then shown again with the head image URL from the stored user info.
        if ("浏览本图".equals(v.getTag())) {
            if (agentLargeDialog.isShowing()) {
                agentLargeDialog.dismiss();
            }
            if (picBrowserDialog == null) {
                picBrowserDialog = new DeliveryNeedsPicSelectDialog(this);
            }
            if (picBrowserDialog.isShowing()) {
                picBrowserDialog.dismiss();
            }
            UserLoginService loginService=UserLoginService.getInstance(this);
            picBrowserDialog.setImageUrl(loginService.getUserInfo().getHeadImg());
            picBrowserDialog.show();
        } else if ("在线拍照".equals(v.getTag())) {// 拍照
            // Each capture branch closes the chooser first, so it is not left on screen behind the
            // camera or gallery.
            if (agentLargeDialog.isShowing()) {
                agentLargeDialog.dismiss();
            }
            handleCameraShutter();
        } else if ("本地相册".equals(v.getTag())) {// 相册
            if (agentLargeDialog.isShowing()) {
                agentLargeDialog.dismiss();
            }
            handleCameraGallery();
        }
    }
    
    /**
     * These are the request codes: camera 2, gallery 3 (IMAGE_CALLBACK + 1) and crop 4
     * (GALLERY_CALLBACK + 1). onActivityResult tells the results apart only by these distinct
     * values.
     */
    private int IMAGE_CALLBACK = 0x02;
    /**
     * 处理拍照
     */
    private void handleCameraShutter() {
        // The camera writes its result to external storage, so nothing is started unless that
        // storage is mounted. The toast below covers the other case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = new File(CommitPhontoPath);
                // mkdirs creates the whole directory chain if it is missing, so the capture app
                // has a directory to write picture.jpg into.
                if (!file.exists()) file.mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(file, "picture.jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);// 指定相机保存路径
                startActivityForResult(intent, IMAGE_CALLBACK);
            } catch (ActivityNotFoundException e) {
                ;
            }
        } else {
            showToast("没有外部存储设备，请插入SD卡!");
        }
    }
    
    int GALLERY_CALLBACK = IMAGE_CALLBACK + 1;// 相册返回码
    
    /**
     * 打开相册
     */
    private void handleCameraGallery() {
        // ACTION_PICK on the external images collection returns a content URI in the result data.
        // The GALLERY_CALLBACK branch of onActivityResult resolves that URI to a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, // 指定开启系统相册
                GALLERY_CALLBACK);
    }
    
    int PHOTO_CROP = GALLERY_CALLBACK + 1;
    /**
     * 请求裁剪程序
     */
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 selection and, through return-data, for the cropped
        // bitmap in the result extras under "data". cropFaceIcon reads it when the PHOTO_CROP
        // result arrives.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, PHOTO_CROP);
    }
    
    private Dialog uploadImageDialog;
    /**
     * This bitmap is shared between the result handlers and commitFaceIcon. It is set just before
     * each commit, written to disk by that commit, and drawn into the icon when the upload
     * succeeds.
     */
    private Bitmap currentBitmap=null;
    /**
     * Holds the path of the last captured or picked image. It is set in onActivityResult, while
     * the upload itself sends the fixed picture.jpg path built in commitFaceIcon.
     */
    private String filePath=""; // 图片的路径
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and any result that arrives while external storage is unmounted, are
        // ignored without feedback.
        if (resultCode == Activity.RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (requestCode == IMAGE_CALLBACK) {// 拍照取景返回
                    // Reads back the capture written through EXTRA_OUTPUT; BitmapUtils.getimage
                    // decodes it into currentBitmap before the upload starts.
                    File picture = new File(CommitPhontoPath + "picture.jpg");
                    filePath = picture.getAbsolutePath();
                    currentBitmap = BitmapUtils.getimage(filePath); // 显示的图片
                    commitFaceIcon();
                } else if (requestCode == GALLERY_CALLBACK) {
                    // A null result intent from the picker leaves this branch doing nothing.
                    if (data != null) {
                        Uri imgUri = data.getData();
                        String[] proj = { MediaStore.Images.Media.DATA };
                        // Resolves the picked content URI to a file path through the DATA column.
                        // The picked file itself is only read; commitFaceIcon writes its own copy.
                        Cursor actualimagecursor = managedQuery(imgUri, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // The path is read from the first row of the query result, in the single
                        // DATA column that was requested.
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        if (img_path == null) {
                            return;
                        }
                        File file = new File(img_path);
                        filePath = file.getAbsolutePath();
                        currentBitmap = BitmapUtils.getimage(filePath); // 显示的图片
                        commitFaceIcon();
                    }
                } else if (requestCode == PHOTO_CROP) {// 图片裁剪返回
                    // The crop result carries its bitmap in the intent extras rather than in a
                    // file, so it goes to cropFaceIcon instead of being read from disk.
                    cropFaceIcon(data);
                }
            }
        }
    }
    
    /**
     * 裁剪完成保存图片
     * @param picdata
     */
    private void cropFaceIcon(Intent picdata) {
        // Reads the bitmap that the crop activity returned under the "data" extra. If the result
        // has no extras, nothing is committed.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
            // The crop is scaled to fit inside the round-face dimension resources, then given
            // rounded corners by getRoundBitmap, before it becomes currentBitmap and is uploaded.
            currentBitmap = getRoundBitmap(zoomBitmap(bitmap,getResources().getDimensionPixelSize(R.dimen.app_round_face_width),getResources().getDimensionPixelSize(R.dimen.app_round_face_height)));
            commitFaceIcon();
        }
    }
    
    /**
     * 缩放图片
     * @param origin
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // A zero width or height returns null, so no scale factor is ever taken from a zero size.
        if (width == 0 || height == 0) {
            return null;
        }
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        // The smaller of the two factors is applied to both axes, so the result fits inside
        // newWidth by newHeight and keeps its aspect ratio. For example, a 200x100 origin with an
        // 80x80 target gives factors 0.4 and 0.8; the code uses 0.4 and yields 80x40.
        if (scaleWidht > scaleHeight) {
            matrix.postScale(scaleHeight, scaleHeight);
        } else {
            matrix.postScale(scaleWidht, scaleWidht);
        }
        // Creates the scaled copy of the whole origin, with filtering turned on for smoother
        // downscaling.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
    
    /**
     * 提交操作
     */
    private void commitFaceIcon() {
        // A new loading dialog is built and shown for each commit. The upload callbacks below
        // dismiss this same instance through the field.
        uploadImageDialog=null;
        uploadImageDialog = FrameUtils.createLoadingDialog(this, "上传头像中...");
        uploadImageDialog.show();
        // currentBitmap is recompressed as JPEG at quality 100 into the fixed picture.jpg,
        // overwriting whatever the camera or a previous commit left there. That file is what gets
        // uploaded.
        String commitPath = CommitPhontoPath + "picture.jpg";
        File f = new File(commitPath);
        try {
            FileOutputStream out = new FileOutputStream(f);
            if (currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        UserLoginService loginService = UserLoginService.getInstance(this);
        // For a logged-out user, the file is rewritten but nothing is sent, and the dialog shown
        // above is dismissed again.
        if (loginService.isLoginUser()) {
            // Uploads the file at commitPath for the logged-in member. onFinish and onFailure both
            // dismiss the loading dialog.
            faceIconCommitRequest = new FaceIconCommitRequest(this, loginService.getMemberId(), commitPath, new AsyncHttpResponseHandler() {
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
                        // The body is decoded as UTF-8 and parsed into ResponseData. A null parse
                        // result leaves the avatar and the stored user unchanged.
                        String s = new String(responseBody, "utf-8");
                        ResponseData rdata = ResponseData.create(s);
                        if (rdata != null) {
                            // This return code hands control to HmdAgentApplication.gotoLogin
                            // instead of updating the avatar.
                            if ("0000004".equals(rdata.getReturnCode())) {
                                HmdAgentApplication.gotoLogin(PersonCenterActivity.this, null);
                            } else if (rdata.getData() != null) {
                                showToast("替换头像成功");
                                UserLoginBean currentBean = UserLoginService.getInstance(PersonCenterActivity.this).getUserInfo();
                                currentBean.setHeadImg(rdata.getData());
                                UserLoginService.getInstance(PersonCenterActivity.this).setUserInfo(currentBean);
                                actiivty_person_icon.setImageBitmap(BitmapUtils.createCircleBitmap(currentBitmap, PersonCenterActivity.this)); 
                                // Sets result code 200, which a caller that started this screen
                                // for a result receives once the screen finishes.
                                setResult(200);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the user sees a toast and the dialog is closed; the stored head
                    // image stays as it was.
                    showToast("提交失败");
                    uploadImageDialog.dismiss();
                }
            });
            faceIconCommitRequest.uploadPhoto();
        } else {
            uploadImageDialog.dismiss();
        }
    }
    
    /**
     * 切成圆角图片
     * @param bmp
     * @return
     */
    public static Bitmap getRoundBitmap(Bitmap bmp) {
        Bitmap squareBitmap;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // Copies the whole source at its own size, so the output keeps the input's dimensions and
        // is not cut down to a square.
        squareBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight);
        // ARGB_8888 gives the output an alpha channel, so pixels outside the rounded rectangle
        // stay transparent.
        Bitmap output = Bitmap.createBitmap(squareBitmap.getWidth(), squareBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, squareBitmap.getWidth(), squareBitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The rounded rectangle, with corner radii of 15 pixels, is drawn first as a mask.
        canvas.drawRoundRect(rectF, 15, 15, paint);
        // SRC_IN then keeps the bitmap's pixels only where the mask was drawn, so the corners
        // outside the radius are cut away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(squareBitmap, rect, rect, paint);
        return output;
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is built when the options menu is created, so its back button
        // works only from that point on.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }
    
    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The view is inflated without a parent. The MATCH_PARENT params below size it once it is
        // set as the action bar's custom view.
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_left = (TextView) v.findViewById(R.id.actionbar_home_tv_left);
        
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_left.setVisibility(View.VISIBLE);
        
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);
        // Back taps reach this activity's onClick, which finishes the screen.
        actionbar_home_tv_back.setOnClickListener(this);
        actionbar_tv_title.setText("个人中心");
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to the support Toolbar. Zeroing its content insets lets
        // the custom bar span the full width.
        Toolbar parent = (Toolbar) bar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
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
     * Avatar browser dialog, created on the first 浏览本图 choice in onClick and reused on later
     * choices.
     */
    DeliveryNeedsPicSelectDialog picBrowserDialog;
}
