/*
 * Runs a form for posting a service request: install types come from the server into a spinner,
 * each choice loads a set of tabbed item pages, and special options become toggle rows whose state
 * is kept in cbMap. Photos come from the camera or gallery and pass through a crop step. Each crop
 * is saved as a JPEG file whose path goes into pathList, and a thumbnail tile is added to a
 * horizontal strip that ends in a "plus" tile. Submitting validates the form and gathers each
 * field into strings plus an MD5 token. It then uploads the fields and pathList on a worker
 * thread, and mHandler closes the loading dialog on the main thread. The listener fields must be
 * built before the requests that hand them over, so onCreate sets them up before it sends the
 * first request.
 */
package com.galdetor.mobile.agent.app.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.application.MultiUploadUtils;
import com.galdetor.mobile.agent.app.application.Dict.constants.DictConstants;
import com.galdetor.mobile.agent.app.delivery.bean.DeliveryInstallBean;
import com.galdetor.mobile.agent.app.delivery.bean.DeliveryTabBean;
import com.galdetor.mobile.agent.app.delivery.pageview.DeliveryNeedsDoorPage;
import com.galdetor.mobile.agent.app.delivery.request.DeliveryNeedsInstallTypeRequest;
import com.galdetor.mobile.agent.app.delivery.request.DeliveryNeedsTabTypesRequest;
import com.galdetor.mobile.agent.app.dialog.AgentLargeDialog;
import com.galdetor.mobile.agent.app.dialog.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.agent.app.login.UserLoginService;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.AppConstants;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabSwitchContainer;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabViewPager;
import com.galdetor.mobile.am.commoncomponents.magic.customview.DateTimePickDialogUtil;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the action bar buttons and the photo-source dialog buttons. It
 * also receives tab changes from TabSwitchContainer, so one onClick and one onPageChanged serve
 * several sources.
 */
public class DeliveryNeedsActivity extends BaseActionBarActivity implements View.OnClickListener, TabSwitchContainer.OnTabSwitchPageChangeListener {
    //// 控件定义
    private Spinner activity_delivery_needs_construction_spinner;
    private TextView activity_delivery_needs_address_detail;
    private TextView activity_delivery_needs_door_type;
    private ViewGroup activity_delivery_needs_door_container;
    private Spinner activity_delivery_needs_task_type_spinner;
    private ViewGroup activity_delivery_needs_cb_container;
    private TabSwitchContainer switchContainer;
    private TabViewPager mViewPager;
    private EditText activity_delivery_needs_plan_date_select;
    private HorizontalScrollView activity_delivery_needs_pic_scrollview;
    private ViewGroup activity_delivery_needs_pic_container;
    private EditText activity_delivery_needs_text_description_et;
    /**
     * Reassigned for every entry while tab pages are built, so after a tab response it holds the
     * list of the last entry iterated. commit() only checks whether that list is empty.
     */
    private ArrayList<DeliveryTabBean> deliveryTabBeans;
    /**
     * Loading dialog shown during upload; commit() replaces it with a fresh one before each
     * submit, and mHandler dismisses whichever instance is current.
     */
    private Dialog uploadImageDialog;
    /**
     * Static so the static nested handler class can reach it without an activity instance; it is
     * assigned each time homepageActionBar builds the custom action bar.
     */
    private static TextView actionbar_tv_right;

    /**
     * One DeliveryNeedsDoorPage per tab, in the same order as statusTypes, so a tab position
     * indexes straight into this list in onPageChanged and getCurrentPage.
     */
    private List<View> mTabViews = new ArrayList<>();
    private String userName = null;
    private String userPwd = null;
    private long firstBackPressTime = 0;

    // 职能分类数据
    private ArrayList<String> installTypesKey = new ArrayList<>();
    // Tab 分类名称
    private ArrayList<String> statusTypes = new ArrayList<>();
    // 复选项数据
    private Map<String, String> cbMap = new HashMap<>();

    /**
     * Each request object is rebuilt per call and handed the matching listener field, so that
     * listener must already exist when the request is created.
     */
    private DeliveryNeedsInstallTypeRequest deliveryNeedsInstallTypeRequest;
    private ResponseListener deliveryNeedsInstallResponseListener;

    private DeliveryNeedsTabTypesRequest deliveryNeedsTabTypesRequest;
    private ResponseListener tabTypesResponseListener;
    /**
     * Holds the same data as tabBeanHashtable after a successful non-empty tab response; pages are
     * built by iterating its entries.
     */
    private Hashtable<String, ArrayList<DeliveryTabBean>> hashtable = new Hashtable<>();
    /**
     * Created on the main thread along with the activity, so messages sent from the upload worker
     * thread are handled on the UI thread, where touching dialogs, toasts and finish() is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Upload failed: the toast is shown and the dialog closed, but the activity stays
                // open with its inputs, so the user can submit again.
                case 0:
                    showToast("提交失败");
                    if (uploadImageDialog != null && uploadImageDialog.isShowing()) {
                        uploadImageDialog.dismiss();
                    }
                    break;
                // Upload succeeded: the dialog is closed before finish() so it is not left
                // attached to a finishing window.
                case 1:
                    if (uploadImageDialog != null && uploadImageDialog.isShowing()) {
                        uploadImageDialog.dismiss();
                    }
                    showToast("提交成功");
                    finish();
                    break;
            }
        }
    };

    /**
     * Province is sent as is, and CityList holds a single code whose element 0 becomes the city
     * field in commit().
     */
    private static final String Province = "310000";
    private static final ArrayList<String> CityList = new ArrayList<>();
    private static final ArrayList<String> AreaList = new ArrayList<>();
    private static final ArrayList<String> AreaListCode = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;

        setContentView(R.layout.activity_delivery_needs);
        // The lists are static, so they are cleared before refilling; without this every new
        // instance would append another copy and shift the position-to-code mapping.
        CityList.clear();
        AreaListCode.clear();
        AreaList.clear();

        CityList.add("310100");
        // AreaListCode and AreaList are parallel lists of 19 entries each. The district spinner
        // shows AreaList, and commit() reads the code at the same index, so both must be changed
        // together in the same order.
        AreaListCode.add("310101");
        AreaListCode.add("310103");
        AreaListCode.add("310104");
        AreaListCode.add("310105");
        AreaListCode.add("310106");
        AreaListCode.add("310107");
        AreaListCode.add("310108");
        AreaListCode.add("310109");
        AreaListCode.add("310110");
        AreaListCode.add("310112");
        AreaListCode.add("310113");
        AreaListCode.add("310114");
        AreaListCode.add("310115");
        AreaListCode.add("310116");
        AreaListCode.add("310117");
        AreaListCode.add("310118");
        AreaListCode.add("310119");
        AreaListCode.add("310120");
        AreaListCode.add("310230");

        AreaList.add("黄浦区");
        AreaList.add("卢湾区");
        AreaList.add("徐汇区");
        AreaList.add("长宁区");
        AreaList.add("静安区");
        AreaList.add("普陀区");
        AreaList.add("闸北区");
        AreaList.add("虹口区");
        AreaList.add("杨浦区");
        AreaList.add("闵行区");
        AreaList.add("宝山区");
        AreaList.add("嘉定区");
        AreaList.add("浦东新区");
        AreaList.add("金山区");
        AreaList.add("松江区");
        AreaList.add("青浦区");
        AreaList.add("南汇区");
        AreaList.add("奉贤区");
        AreaList.add("崇明县");

        // findViews must follow setContentView, and both listeners must be created before
        // requestInstallType sends a request that captures deliveryNeedsInstallResponseListener.
        findViews();
        initViews(savedInstanceState);
        // 实例化监听
        initInstallListener();
        // 生活职能的Tab监听
        initInstallTabListener();
        // 请求 生活职能类型
        requestInstallType();
    }

    /**
     * Called on every install-type selection. setForceUpdate(true) is set on the request before it
     * is queued, and the response is handled by tabTypesResponseListener, which rebuilds all tab
     * pages.
     */
    protected void requestInstallTabType(String professionalType) {
        deliveryNeedsTabTypesRequest = new DeliveryNeedsTabTypesRequest(professionalType, tabTypesResponseListener);
        deliveryNeedsTabTypesRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(deliveryNeedsTabTypesRequest);
    }

    /**
     * Builds the handler that turns a tab response (tab title to list of DeliveryTabBean) into
     * pager pages. A null response or empty data hides both the item area and the option rows;
     * otherwise both are shown and rebuilt from scratch.
     */
    private void initInstallTabListener() {
        tabTypesResponseListener = new ResponseListener<BaseResponseBean<Hashtable<String, ArrayList<DeliveryTabBean>>>>(getApplicationContext()) {
            @Override
            public void onSuccess(BaseResponseBean<Hashtable<String, ArrayList<DeliveryTabBean>>> response) {
                Mlog.log(TAG, "Tab response:" + response);
                if (response != null) {
                    // Kept in a field as well as in hashtable; only the size check here reads this
                    // one.
                    tabBeanHashtable = response.getData();
                    if (tabBeanHashtable.size() > 0) {
                        activity_delivery_needs_door_container.setVisibility(View.VISIBLE);
                        activity_delivery_needs_cb_container.setVisibility(View.VISIBLE);
                        // Old titles, pages and tab buttons are all removed first, so switching
                        // install type never leaves stale tabs from the previous choice.
                        statusTypes.clear();
                        mViewPager.removeAllViews();
                        mTabViews.clear();
                        // The first child of the switch container is taken as the LinearLayout
                        // that holds the tab buttons, and its buttons are removed before
                        // setupViews adds new ones.
                        LinearLayout linearLayout = (LinearLayout) switchContainer.getChildAt(0);
                        linearLayout.removeAllViews();

                        hashtable = response.getData();
                        // Tab order follows Hashtable's own iteration order, not the order the
                        // server sent, so the first tab shown is whichever entry this loop yields
                        // first.
                        for (Map.Entry<String, ArrayList<DeliveryTabBean>> entry : hashtable.entrySet()) {
                            String key = entry.getKey();
                            deliveryTabBeans = entry.getValue();

                            statusTypes.add(key);

                            // Each page is inflated from a layout whose root is cast to
                            // DeliveryNeedsDoorPage, given its item list and this activity as
                            // controller, and then added in step with its title.
                            View page = getLayoutInflater().inflate(R.layout.activity_delivery_needs_door_pager, null);
                            DeliveryNeedsDoorPage deliveryNeedsDoorPage = (DeliveryNeedsDoorPage) page;
                            deliveryNeedsDoorPage.setDeliveryTabBeans(deliveryTabBeans);
                            deliveryNeedsDoorPage.setupController(DeliveryNeedsActivity.this);
                            mTabViews.add(page);
                        }

                        // The listener is set before setupViews so the onPageSelected(0) call that
                        // follows triggers onPageChanged for tab 0, which loads that page's data.
                        switchContainer.setOnTabSwitchPageChangeListener(DeliveryNeedsActivity.this);
                        switchContainer.setupViews(mViewPager, mTabViews, statusTypes);
                        switchContainer.onPageSelected(0);
                    } else {
                        // Data present but empty: the same hiding as for a null response, so no
                        // empty tab strip is shown.
                        activity_delivery_needs_door_container.setVisibility(View.GONE);
                        activity_delivery_needs_cb_container.setVisibility(View.GONE);
                    }
                } else {
                    activity_delivery_needs_door_container.setVisibility(View.GONE);
                    activity_delivery_needs_cb_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
    }

    private Hashtable<String, ArrayList<DeliveryTabBean>> tabBeanHashtable;

    /**
     * Starts the first network step; the fixed argument is passed through unchanged. The response
     * fills the task-type spinner, and that spinner's selection drives the tab request.
     */
    protected void requestInstallType() {
        deliveryNeedsInstallTypeRequest = new DeliveryNeedsInstallTypeRequest("abc", deliveryNeedsInstallResponseListener);
        deliveryNeedsInstallTypeRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(deliveryNeedsInstallTypeRequest);
    }

    protected void initInstallListener() {
        // Handles the install-type list: it fills the spinner and the parallel key list, then
        // builds toggle rows from the first special-options JSON found. A null response leaves the
        // current UI untouched.
        deliveryNeedsInstallResponseListener = new ResponseListener<BaseResponseBean<ArrayList<DeliveryInstallBean>>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<DeliveryInstallBean>> response) {
                if (response != null) {
                    // Option rows from any earlier response are removed so reloading never
                    // duplicates them.
                    activity_delivery_needs_cb_container.removeAllViews();
                    ArrayList<DeliveryInstallBean> list = response.getData();
                    ArrayList<String> installTypes = new ArrayList<>();
                    installTypesKey.clear();

                    // installTypes (shown text) and installTypesKey (sent value) are filled in the
                    // same loop, so spinner position i maps to installTypesKey.get(i); commit()
                    // relies on this.
                    for (DeliveryInstallBean bean : list) {
                        installTypes.add(bean.getValue());
                        installTypesKey.add(bean.getKey());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(DeliveryNeedsActivity.this, R.layout.app_spinner_layout, installTypes);
                    activity_delivery_needs_task_type_spinner.setAdapter(adapter);
                    activity_delivery_needs_task_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Spinner also reports its initial selection once the adapter is set,
                            // so the first type's tabs load without a tap. The label reads the
                            // prompt text followed by the chosen type's display value.
                            activity_delivery_needs_door_type.setText("请选择" + activity_delivery_needs_task_type_spinner.getSelectedItem());
                            requestInstallTabType(installTypesKey.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // 特殊选项
                    Map<String, String> map = new HashMap<>();
                    // Only the first bean with a non-empty specialJson is used; the loop stops
                    // there, and if none has one the map stays empty and no rows are added.
                    for (DeliveryInstallBean bean : list) {
                        if (!StringUtils.isEmpty(bean.getSpecialJson())) {
                            map = GsonUtil.jsonToMap(bean.getSpecialJson());
                            break;
                        }
                    }
                    // cbMap is cleared before refilling so keys from an earlier response are not
                    // submitted.
                    cbMap.clear();
                    if (map.size() > 0) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String key = entry.getKey();
                            String value = String.valueOf(entry.getValue());
                            View view = LayoutInflater.from(DeliveryNeedsActivity.this).inflate(R.layout.delivery_needs_description_cb_item, null);
                            final RadioButton icon = (RadioButton) view.findViewById(R.id.activity_delivery_needs_cb_img);
                            icon.setTag(key);
                            TextView label = (TextView) view.findViewById(R.id.activity_delivery_needs_cb_label);
                            label.setText(key);
                            cbMap.put(key, value);
                            // A value starting with "0" shows unchecked and one starting with "1"
                            // shows checked and selected. Any other value leaves the button at its
                            // default state, while cbMap still keeps the raw value until the first
                            // tap.
                            if (value.startsWith("0")) {
                                icon.setChecked(false);
                            } else if (value.startsWith("1")) {
                                icon.setChecked(true);
                                icon.setSelected(true);
                            }
                            // A tap anywhere on the row is forwarded to the button, so the toggle
                            // logic below runs the same way for both.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    icon.performClick();
                                }
                            });
                            icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Selection state is tracked with isSelected rather than
                                    // isChecked, and the checked look follows it. The value written
                                    // is the state after the toggle: a button that was selected
                                    // stores "0", one that was not stores "1".
                                    cbMap.put((String) icon.getTag(), icon.isSelected() ? "0" : "1");
                                    icon.setSelected(!icon.isSelected());
                                    icon.setChecked(icon.isSelected());
                                }
                            });
                            // Rows are appended in the map's iteration order.
                            activity_delivery_needs_cb_container.addView(view);
                        }
                    }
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

    @Override
    protected void findViews() {
        // The loading dialog is created here so mHandler and commit() never see it null. The
        // method also wires the date field and, last, adds the first plus tile, which becomes the
        // only child of the photo strip.
        uploadImageDialog = FrameUtils.createLoadingDialog(DeliveryNeedsActivity.this, "提交中...");
        mTabViews.clear();
        activity_delivery_needs_construction_spinner = (Spinner) findViewById(R.id.activity_delivery_needs_construction_spinner);
        activity_delivery_needs_address_detail = (TextView) findViewById(R.id.activity_delivery_needs_address_detail);
        activity_delivery_needs_door_type = (TextView) findViewById(R.id.activity_delivery_needs_door_type);
        activity_delivery_needs_door_container = (ViewGroup) findViewById(R.id.activity_delivery_needs_door_container);
        activity_delivery_needs_task_type_spinner = (Spinner) findViewById(R.id.activity_delivery_needs_task_type_spinner);
        activity_delivery_needs_cb_container = (ViewGroup) findViewById(R.id.activity_delivery_needs_cb_container);
        switchContainer = (TabSwitchContainer) findViewById(R.id.activity_delivery_needs_door_tab_container);
        mViewPager = (TabViewPager) findViewById(R.id.activity_delivery_needs_door_pager);
        activity_delivery_needs_plan_date_select = (EditText) findViewById(R.id.activity_delivery_needs_plan_date_select);
        // The date EditText opens a picker on tap, and the picker writes the chosen value back
        // into this field; commit() rejects an empty one.
        activity_delivery_needs_plan_date_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(DeliveryNeedsActivity.this);
                dateTimePicKDialog.dateTimePicKDialog(activity_delivery_needs_plan_date_select);
            }
        });
        activity_delivery_needs_pic_scrollview = (HorizontalScrollView) findViewById(R.id.activity_delivery_needs_pic_scrollview);
        activity_delivery_needs_pic_container = (ViewGroup) findViewById(R.id.activity_delivery_needs_pic_container);
        activity_delivery_needs_text_description_et = (EditText) findViewById(R.id.activity_delivery_needs_text_description_et);

        // 添加+图片
        addPlusPictures();
    }

    private void handleCameraGallery() {
        // Picks one image from external media; the returned content Uri is sent to the crop step
        // under GALLERY_CALLBACK.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_CALLBACK);
    }

    public void startPhotoZoom(Uri uri) {
        // The crop intent asks for a 1:1 box and uses PHOTO_CROP as its request code, so its
        // result reaches cropPic.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        // return-data makes the cropped bitmap come back in the "data" extra, which is where
        // cropPic looks for it.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        startActivityForResult(intent, PHOTO_CROP);
    }

    /**
     * Index within the photo strip of the tile last tapped, -1 before any tap. The add and preview
     * handlers set it; the camera file name and the preview lookup read it.
     */
    private int position = -1;
    /**
     * Request codes 2, 3 and 4 (camera, gallery, crop), each derived from the one before, so they
     * stay distinct.
     */
    private int IMAGE_CALLBACK = 2;
    int GALLERY_CALLBACK = IMAGE_CALLBACK + 1;
    int PHOTO_CROP = GALLERY_CALLBACK + 1;
    /**
     * The strip holds at most five photo tiles: beyondLimit compares its child count, plus tile
     * included, against PIC_LIMIT - 1.
     */
    private int PIC_LIMIT = 6;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop returns silently and
        // nothing is added.
        switch (resultCode) {
            case RESULT_OK:
                // With no mounted external storage every result is ignored, matching
                // handleCameraShutter, which refuses to start the camera in that state.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 照片相机返回
                    if (requestCode == IMAGE_CALLBACK) {
                        // This path must match the one built in handleCameraShutter: the same
                        // directory, position and "camera.jpg" suffix. Otherwise the crop is
                        // started on a file that the camera never wrote.
                        File picture = new File(AppConstants.CAMERA_SAVE_PATH + position + "camera.jpg");
                        startPhotoZoom(Uri.fromFile(picture));
                    } else if (requestCode == GALLERY_CALLBACK) {
                        // The gallery can return OK with no Intent; in that case, and for a null
                        // Uri, no crop is started.
                        if (data == null) {
                            return;
                        }
                        Uri originalUri = data.getData();        //获得图片的uri
                        if (originalUri != null) {
                            startPhotoZoom(originalUri);
                        }
                    } else if (requestCode == PHOTO_CROP) {
                        // Photos from the camera and from the gallery both end here, so saving,
                        // naming and thumbnail creation happen in one place.
                        cropPic(data, position);
                    }
                }
                break;
        }
    }

    /**
     * Reads the cropped bitmap and picks the next file number from the last saved path. Example:
     * with pathList ending ".../2picture.jpg", the last path part is "2picture.jpg", splitting on
     * "picture.jpg" leaves "2", so pos is 3; with an empty pathList pos is 0.
     */
    private void cropPic(Intent picdata, int position) {
        Bundle extras = picdata.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {
            currentBitmap = extras.getParcelable("data");
            String number = null;
            // Falling back to the list size only matters when pathList is empty; otherwise the
            // number parsed from the last file name replaces it.
            int pos = pathList.size();
            if (pathList.size() > 0) {
                String tempStr = pathList.get(pathList.size() - 1);
                String[] str = tempStr.split("/");
                tempStr = str[str.length - 1];
                String[] split = null;
                if (tempStr != null) {
                    split = tempStr.split("picture.jpg");
                }
                if (split != null && split.length > 0) {
                    number = split[0];
                    pos = Integer.parseInt(number) + 1;
                }
            }
            getCurrentPhoto(pos);
        }
    }

    /**
     * Holds the most recent cropped bitmap between cropPic and getCurrentPhoto.
     */
    private Bitmap currentBitmap = null;
    /**
     * Absolute paths of saved photos, in the same order as the thumbnail tiles in the strip, so a
     * tile's container index doubles as its index here. The upload thread reads it, and edits are
     * done inside synchronized blocks.
     */
    ArrayList<String> pathList = new ArrayList<>();

    /**
     * Directory for both the raw camera file and the saved crops.
     */
    private String CommitPhontoPath = AppConstants.CAMERA_SAVE_PATH;

    /**
     * Writes currentBitmap to "<position>picture.jpg" in CommitPhontoPath, records the path, and
     * then shows a square thumbnail, either as a new tile or in place of the plus tile.
     */
    private void getCurrentPhoto(int position) {
        if (CommitPhontoPath == null) {
            return;
        }
        File dir = new File(CommitPhontoPath);
        if (dir.exists()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out;
        // The number prefix comes from cropPic's count, so names stay increasing even after tiles
        // in the middle are cleared.
        File file = new File(dir, position + "picture.jpg");
        synchronized (pathList) {
            if (!pathList.contains(file.getAbsoluteFile())) {
                pathList.add(file.getAbsolutePath());
            }
        }
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100, so the uploaded file keeps the full detail of the crop result.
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
            // The thumbnail is scaled to a square whose side is the activity_pic_thum_size
            // dimension, distorting non-square crops; the crop box is already 1:1.
            int width = getResources().getDimensionPixelSize(R.dimen.activity_pic_thum_size);
            int height = width;
            // Below the limit a new tile is inserted. At the limit the plus tile is reused, so the
            // strip ends full with no add button.
            if (!beyondLimit()) {
                View view = LayoutInflater.from(DeliveryNeedsActivity.this).inflate(R.layout.activity_worker_valuation_pic_item, null);
                ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
                ImageView clear = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_clear);
                Bitmap tempBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height, true);
                icon.setImageBitmap(tempBitmap);
                icon.setTag(file.getAbsolutePath());
                clear.setVisibility(View.VISIBLE);
                // Inserted at childCount - 1, just before the plus tile, which keeps the plus tile
                // last and tile order matching pathList. Example: [photo, plus] becomes [photo,
                // new, plus].
                activity_delivery_needs_pic_container.addView(view, activity_delivery_needs_pic_container.getChildCount() - 1);

                applyPicBrowserClick(icon, "");
                applyClearClickListener(view, clear);
            } else {
                // The last child is the plus tile; it becomes a photo tile by showing its clear
                // button. That also stops hasPlusPic from counting it, which the clear handler
                // checks later.
                View view = activity_delivery_needs_pic_container.getChildAt(activity_delivery_needs_pic_container.getChildCount() - 1);
                ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
                ImageView clear = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_clear);
                Bitmap tempBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height, true);
                icon.setTag(file.getAbsolutePath());
                icon.setImageBitmap(tempBitmap);
                // The add listener is removed first, and applyPicBrowserClick then sets the
                // preview action, so tapping this tile no longer opens the source chooser.
                icon.setOnClickListener(null);
                clear.setVisibility(View.VISIBLE);
                applyPicBrowserClick(icon, "");
                applyClearClickListener(view, clear);
            }
        }
    }

    /**
     * Launches the camera to write its full image to "<position>camera.jpg" in CommitPhontoPath;
     * onActivityResult rebuilds the same path from position to start the crop.
     */
    private void handleCameraShutter(int position) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(CommitPhontoPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // position here is the tapped plus tile's index, so each launch uses a file named
                // after that index.
                File f = new File(dir, position + "camera.jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, IMAGE_CALLBACK);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            showToast("没有外部存储设备，请插入SD卡!");
        }
    }

    /**
     * Detects a plus tile by its clear button not being visible; every photo tile has its clear
     * button set visible when created.
     */
    private boolean hasPlusPic() {
        int count = activity_delivery_needs_pic_container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = activity_delivery_needs_pic_container.getChildAt(i);
            if (child != null) {
                View clear = child.findViewById(R.id.activity_delivery_needs_pic_clear);
                if (clear.getVisibility() != View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example with PIC_LIMIT 6: one to four children means room for another inserted tile; five
     * children means the next photo fills the plus tile itself.
     */
    private boolean beyondLimit() {
        int count = activity_delivery_needs_pic_container.getChildCount();
        return count >= PIC_LIMIT - 1;
    }

    /**
     * Builds the tile that opens the photo-source chooser. It gets the add listener and a clear
     * listener, and it is appended at the end of the strip.
     */
    private void addPlusPictures() {
        View view = LayoutInflater.from(DeliveryNeedsActivity.this).inflate(R.layout.activity_worker_valuation_pic_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
        ImageView clear = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_clear);
        icon.setImageResource(R.drawable.activity_needs_pic_plus);
        applyAddClickListener(icon);
        applyClearClickListener(view, clear);
        activity_delivery_needs_pic_container.addView(view);
    }

    private AgentLargeDialog agentLargeDialog;

    /**
     * On tap, finds which tile contains this icon, stores that index in position, and opens the
     * chooser dialog with this activity as click listener. Its buttons come back through onClick.
     */
    private void applyAddClickListener(View icon) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The index is looked up at tap time rather than stored, because tiles shift when
                // others are inserted or removed.
                for (int i = 0; i < activity_delivery_needs_pic_container.getChildCount(); i++) {
                    View child = activity_delivery_needs_pic_container.getChildAt(i);
                    if (child != null) {
                        if (child.findViewById(R.id.activity_delivery_needs_pic_icon).equals(icon)) {
                            position = activity_delivery_needs_pic_container.indexOfChild(child);
                            break;
                        }
                    }
                }
                // position stays -1 only if no tile matched, and then no dialog opens; the onClick
                // branches need agentLargeDialog to have been created here first.
                if (position != -1) {
                    agentLargeDialog = new AgentLargeDialog(v.getContext());
                    agentLargeDialog.showAPicChooseDialog(DeliveryNeedsActivity.this);
                }
            }
        });
    }

    /**
     * Removes the tile and deletes the file with the same index, then puts back a plus tile if
     * none is left, as happens after the strip was filled to the limit.
     */
    private void applyClearClickListener(final View parent, View clear) {
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPos = -1;
                for (int i = 0; i < activity_delivery_needs_pic_container.getChildCount(); i++) {
                    View child = activity_delivery_needs_pic_container.getChildAt(i);
                    if (child != null) {
                        if (child.findViewById(R.id.activity_delivery_needs_pic_clear).equals(clear)) {
                            curPos = activity_delivery_needs_pic_container.indexOfChild(child);
                            break;
                        }
                    }
                }
                // The index is found before the removal, because afterwards the tile is gone and
                // later tiles shift down by one.
                activity_delivery_needs_pic_container.removeView(parent);
                synchronized (pathList) {
                    // The check keeps remove() within range. Example: strip [a, b, plus] with
                    // pathList [a, b]; clearing b gives curPos 1, so b's file is deleted and entry
                    // 1 removed.
                    if (curPos < pathList.size()) {
                        File file = new File(pathList.get(curPos));
                        file.delete();
                        pathList.remove(curPos);
                    }
                }
                // The re-added plus tile gets only the add listener, and it is appended last,
                // keeping the plus tile at the end.
                if (!hasPlusPic()) {
                    View view = LayoutInflater.from(DeliveryNeedsActivity.this).inflate(R.layout.activity_worker_valuation_pic_item, null);
                    ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
                    icon.setImageResource(R.drawable.activity_needs_pic_plus);
                    applyAddClickListener(icon);
                    activity_delivery_needs_pic_container.addView(view);
                }
            }
        });
    }

    private Dialog locationDialog = null;

    MultiThread multiThreadd;

    /**
     * Carries one submission's fields to a worker thread so the multipart upload stays off the UI
     * thread; results come back only as messages 1 or 0 to mHandler.
     */
    class MultiThread implements Runnable {
        String professional;
        String installTime;
        String address;
        String professionalJson;
        String specialJson;
        String description;
        String province;
        String city;
        String zone;
        String customerId;
        String uutoken;

        public MultiThread(String professional, String installTime, String address, String professionalJson, String specialJson, String description, String province, String city, String zone, String customerId, String uutoken) {
            this.professional = professional;
            this.installTime = installTime;
            this.address = address;
            this.professionalJson = professionalJson;
            this.specialJson = specialJson;
            this.description = description;
            this.province = province;
            this.city = city;
            this.zone = zone;
            this.customerId = customerId;
            this.uutoken = uutoken;
        }

        @Override
        public void run() {
            // The map keys are the form field names sent with the upload; each value comes from
            // the matching constructor argument as built in commit().
            Map<String, String> map = new HashMap<>();// 参数集合
            map.put("professional", professional);
            map.put("installTime", installTime);
            map.put("address", address);
            map.put("professionalJson", professionalJson);
            map.put("specialJson", specialJson);
            map.put("description", description);
            map.put("province", province);
            map.put("city", city);
            map.put("zone", zone);
            map.put("customerId", customerId);
            map.put("uutoken", uutoken);
            URL url = null;
            try {
                // The endpoint comes from ConstantsNetInterface.getCreateOrder().
                url = new URL(ConstantsNetInterface.getCreateOrder());
                MultiUploadUtils multiUploadUtils = new MultiUploadUtils();
                // The callbacks run off the main thread, so they only post message codes and leave
                // all UI work to mHandler.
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
                // Uploads every path in pathList together with the field map; the last three
                // arguments are passed unchanged to MultiUploadUtils.
                multiUploadUtils.upload(pathList, map, url, "--", "ABCDEFG", "\r\n");
            } catch (MalformedURLException e) {
            }
        }
    }

    /**
     * Checks, in order, date, address and at least one filled item quantity, showing a toast and
     * stopping at the first failure. An empty type key list stops it with no message. It then
     * builds the fields, shows a fresh loading dialog and starts the upload thread.
     */
    private void commit() {
        if (StringUtils.isEmpty(activity_delivery_needs_plan_date_select.getText().toString())) {
            showToast("请输入发布时间");
            return;
        }
        if (StringUtils.isEmpty(activity_delivery_needs_address_detail.getText().toString())) {
            showToast("请输入详细地址");
            return;
        }
        boolean isEmpty = true;
        // Scans every page's item rows and stops at the first non-empty quantity field; a single
        // filled row anywhere passes.
        for (View view : mTabViews) {
            if (view instanceof DeliveryNeedsDoorPage) {
                DeliveryNeedsDoorPage deliveryNeedsDoorPage = (DeliveryNeedsDoorPage) view;
                ViewGroup child = (ViewGroup) deliveryNeedsDoorPage.findViewById(R.id.activity_delivery_needs_door_inflater);
                for (int i = 0; i < child.getChildCount(); i++) {
                    ViewGroup page = (ViewGroup) child.getChildAt(i);
                    EditText activity_delivery_needs_door_item_et = (EditText) page.findViewById(R.id.activity_delivery_needs_door_item_et);
                    if (!StringUtils.isEmpty(activity_delivery_needs_door_item_et.getText().toString())) {
                        isEmpty = false;
                        break;
                    }
                }
                if (!isEmpty) {
                    break;
                }
            }
        }
        if (isEmpty) {
            showToast("请填写安装内容");
            return;
        }

        if (ListUtils.isEmpty(installTypesKey)) {
            return;
        }

        UserLoginService userLoginService = UserLoginService.getInstance(DeliveryNeedsActivity.this);
        String professionalJson = "";
        String specialJson = "";
        // Builds "type x quantity:" for each filled row on every page. Example: rows A=2 and B=3
        // give "Ax2:Bx3:".
        for (View view : mTabViews) {
            if (view instanceof DeliveryNeedsDoorPage) {
                DeliveryNeedsDoorPage deliveryNeedsDoorPage = (DeliveryNeedsDoorPage) view;

                ViewGroup child = (ViewGroup) deliveryNeedsDoorPage.findViewById(R.id.activity_delivery_needs_door_inflater);
                for (int i = 0; i < child.getChildCount(); i++) {
                    ViewGroup page = (ViewGroup) child.getChildAt(i);
                    EditText activity_delivery_needs_door_item_et = (EditText) page.findViewById(R.id.activity_delivery_needs_door_item_et);
                    if (!StringUtils.isEmpty(activity_delivery_needs_door_item_et.getText().toString())) {
                        TextView activity_delivery_needs_door_item_type = (TextView) page.findViewById(R.id.activity_delivery_needs_door_item_type);
                        TextView activity_delivery_needs_door_item_unit = (TextView) page.findViewById(R.id.activity_delivery_needs_door_item_unit);
                        if (child != null) {
                            professionalJson = professionalJson + activity_delivery_needs_door_item_type.getText().toString() + "x" + activity_delivery_needs_door_item_et.getText().toString()
                                    + ":";
                        }
                    }
                }
            }
        }

        // 去掉末尾多余的 ":"
        if (professionalJson != null) {
            // Only the last character is dropped, so "Ax2:Bx3:" becomes "Ax2:Bx3"; with no filled
            // rows the string has no ":" and stays empty.
            if (professionalJson.contains(":")) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(professionalJson);
                buffer.delete(buffer.length() - 1, buffer.length());
                professionalJson = buffer.toString();
            }
        }

        // specialJson ends as the JSON of cbMap, and only when the item area is visible and
        // deliveryTabBeans is not empty; otherwise it is sent as an empty string.
        if (activity_delivery_needs_door_container.getVisibility() == View.VISIBLE) {
            if (!ListUtils.isEmpty(deliveryTabBeans)) {
                for (DeliveryTabBean bean : deliveryTabBeans) {
                    specialJson = specialJson + bean.getValue() + "x" + bean.getOther() + ":";
                }
                specialJson = GsonUtil.objectToJson(cbMap);
            }
        }


        // Both selected positions index parallel lists: the type spinner into installTypesKey and
        // the district spinner into AreaListCode.
        String professional = installTypesKey.get(activity_delivery_needs_task_type_spinner.getSelectedItemPosition());
        String installTime = activity_delivery_needs_plan_date_select.getText().toString();
        String address = activity_delivery_needs_address_detail.getText().toString();
        String description = activity_delivery_needs_text_description_et.getText().toString();
        String province = Province;
        String city = CityList.get(0);
        String zone = AreaListCode.get(activity_delivery_needs_construction_spinner.getSelectedItemPosition());
        String customerId = userLoginService.getUserInfo().getMemberId();
        // The token mixes the form fields with the current time in milliseconds, so two submits
        // with equal content still differ.
        String uuToken = professional + System.currentTimeMillis() + address + specialJson + description + province + city + zone + customerId;
        // Adds the strip's child count minus one, which counts the photos while a plus tile is
        // present. Example: three children give "2"; a strip holding only the plus tile adds
        // nothing.
        if (activity_delivery_needs_pic_container.getChildCount() > 1) {
            uuToken = uuToken + (activity_delivery_needs_pic_container.getChildCount() - 1);
        }
        // Only the MD5 digest of the joined string is sent as uutoken.
        uuToken = DigestUtils.md5(uuToken);
        multiThreadd = new MultiThread(professional, installTime, address, professionalJson, specialJson, description, province, city, zone, customerId, uuToken);
        // Any dialog still showing is closed before the reference is replaced, so the old one is
        // not left on screen with nothing pointing at it.
        if (uploadImageDialog.isShowing()) {
            uploadImageDialog.dismiss();
        }
        uploadImageDialog = FrameUtils.createLoadingDialog(DeliveryNeedsActivity.this, "提交中...");
        uploadImageDialog.show();
        // A new Thread is started on every submit.
        new Thread(multiThreadd).start();
    }

    /**
     * Tapping a photo tile resolves its current strip index into position and, when pathList has a
     * file at that index, decodes it and shows it in a preview dialog.
     */
    private void applyPicBrowserClick(final View icon, String url) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                for (int i = 0; i < activity_delivery_needs_pic_container.getChildCount(); i++) {
                    View child = activity_delivery_needs_pic_container.getChildAt(i);
                    if (child != null) {
                        if (child.findViewById(R.id.activity_delivery_needs_pic_icon).equals(icon)) {
                            position = activity_delivery_needs_pic_container.indexOfChild(child);
                            break;
                        }
                    }
                }
                synchronized (pathList) {
                    // The check avoids an index past the end of pathList.
                    if (position < pathList.size()) {
                        DeliveryNeedsPicSelectDialog deliveryNeedsPicSelectDialog = new DeliveryNeedsPicSelectDialog(DeliveryNeedsActivity.this);
                        for (String s : pathList) {
                        }
                        deliveryNeedsPicSelectDialog.setImageBitmap(BitmapFactory.decodeFile(pathList.get(position)));
                        deliveryNeedsPicSelectDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onPageChanged(int position) {
        // requestData runs each time a tab becomes current, including the onPageSelected(0) call
        // after pages are rebuilt.
        DeliveryNeedsDoorPage currentPage = getCurrentPage(position);
        currentPage.requestData();
        ArrayList<View> tempViews = new ArrayList<>();
        for (int i = 0; i < mTabViews.size(); i++) {
            if (i != position) {
                tempViews.add(mTabViews.get(i));
            }
        }
        // 清空其他页已填写的内容
        for (View view : tempViews) {
            // Because every other page is emptied here, commit() can only find filled quantities
            // on the current tab, so one submission carries items from one tab.
            if (view instanceof DeliveryNeedsDoorPage) {
                DeliveryNeedsDoorPage deliveryNeedsDoorPage = (DeliveryNeedsDoorPage) view;
                ViewGroup child = (ViewGroup) deliveryNeedsDoorPage.findViewById(R.id.activity_delivery_needs_door_inflater);
                for (int i = 0; i < child.getChildCount(); i++) {
                    ViewGroup page = (ViewGroup) child.getChildAt(i);
                    EditText activity_delivery_needs_door_item_et = (EditText) page.findViewById(R.id.activity_delivery_needs_door_item_et);
                    activity_delivery_needs_door_item_et.setText("");
                }
            }
        }
    }

    /**
     * Casts without a check; every view put into mTabViews is a DeliveryNeedsDoorPage, and
     * position must be within its size.
     */
    private DeliveryNeedsDoorPage getCurrentPage(int position) {
        View view = mTabViews.get(position);
        return (DeliveryNeedsDoorPage) view;
    }

    @Override
    public void onClick(View v) {
        // Chooser buttons are recognized by tag text, not by id. The chooser is closed before the
        // camera or gallery starts, and both paths use the position stored when the plus tile was
        // tapped.
        if ("在线拍照".equals(v.getTag())) {
            if (agentLargeDialog.isShowing()) {
                agentLargeDialog.dismiss();
            }
            handleCameraShutter(position);
        } else if ("本地相册".equals(v.getTag())) {
            if (agentLargeDialog.isShowing()) {
                agentLargeDialog.dismiss();
            }
            handleCameraGallery();
        }
        // Action bar views route here by id: back closes the activity and the right text submits
        // the form.
        switch (v.getId()) {
            case R.id.actionbar_home_tv_back:
                this.finish();
                break;

            case R.id.actionbar_home_tv_right:
                commit();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is built each time the options menu is created, which is what
        // wires the back and submit views to this listener.
        homepageActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    private void homepageActionBar() {
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        // Elevation 0 removes the shadow under the bar.
        bar.setElevation(0);// 取消下划线
        bar.setDisplayShowHomeEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        android.support.v7.app.ActionBar.LayoutParams layout = new android.support.v7.app.ActionBar.LayoutParams(
                android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_tv_title = (TextView) v
                .findViewById(R.id.actionbar_home_tv_title);

        TextView actionbar_tv_left = (TextView) v
                .findViewById(R.id.actionbar_home_tv_left);
        actionbar_tv_right = (TextView) v
                .findViewById(R.id.actionbar_home_tv_right);
        // 为了居中
        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_left.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);

        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);
        actionbar_home_tv_back.setVisibility(View.VISIBLE);

        actionbar_home_tv_back.setOnClickListener(this);

        actionbar_tv_title.setText("发布需求");
        actionbar_tv_right.setText("提交");

        actionbar_tv_right.setOnClickListener(this);

        // The custom view fills the bar (MATCH_PARENT both ways), and the Toolbar content insets
        // are set to zero so it is not offset from the left edge.
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    private void startCityLocation() {
        Mlog.log("DeliveryNeedsActivity-startCityLocation-开始定位...");
        locationDialogCancel();
        //开启定位之前，先验证手机定位是否开启
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            //开始定位
            locationDialogCancel();
            locationDialog = FrameUtils.createLoadingDialog(this, "正在定位城市...");
            locationDialog.show();
            HmdAgentApplication.startLocationClient(cityLocationHandler);
        } else {
            showLocationError(BDLocation.TypeCriteriaException);//无法获取有效定位依据，定位失败
        }
    }

    private static void showLocationError(int locType) {
        String toastMsg = "定位失败,请重试";
        switch (locType) {
            case BDLocation.TypeCriteriaException:
                toastMsg = "无法获取有效定位依据，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。";
                break;
            case BDLocation.TypeNetWorkException:
                toastMsg = "网络异常，请确认当前测试手机网络是否通畅，尝试重新请求定位。";
                break;
        }
        ToastUtils.show(mInstance, toastMsg);
    }

    private CityLocationHandler cityLocationHandler = new CityLocationHandler(this);

    static class CityLocationHandler extends Handler {
        WeakReference<DeliveryNeedsActivity> activityWeakReference;

        public CityLocationHandler(DeliveryNeedsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeliveryNeedsActivity activity = activityWeakReference.get();
            activity.locationDialogCancel();
            switch (msg.what) {
                case DictConstants.HANDLER_LOCATION_OK:
                    activity.locationDialogCancel();
                    BDLocation mLocation = (BDLocation) msg.obj;
                    Mlog.log("DeliveryNeedsActivity-百度定位-消息队列接收到定位结果-" + mLocation);
                    Mlog.log("DeliveryNeedsActivity-百度定位-当前用户地址：" + mLocation.getAddrStr());
                    StringBuilder addBuilder = new StringBuilder();
                    addBuilder.append(mLocation.getProvince() + "、");
                    if (!mLocation.getProvince().equals(mLocation.getCity())) {
                        addBuilder.append(mLocation.getCity() + "、");
                    }
                    addBuilder.append(mLocation.getDistrict() + "、");
                    actionbar_tv_right.setText(mLocation.getAddrStr());
                    locationSuccess = true;
                    break;
                case DictConstants.HANDLER_LOCATION_ERROR://location返回错误信息，定位失败
                    int locType = msg.arg1;
                    showLocationError(locType);//分析错误类型
                    actionbar_tv_right.setText("定位失败");
                    break;
            }
        }
    }


    /**
     * Static reference set in onCreate so the static showLocationError has a context for its
     * toast.
     */
    private static Activity mInstance;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void locationDialogCancel() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.cancel();
            locationDialog = null;
        }
    }

    private static boolean locationSuccess = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The district spinner is filled from AreaList on the first resume only, so a district
        // picked before the camera or gallery opens stays picked. commit() reads its selected
        // position straight into AreaListCode, so this adapter must stay backed by AreaList and
        // nothing else.
        if (activity_delivery_needs_construction_spinner.getAdapter() == null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.app_spinner_layout, AreaList);
            activity_delivery_needs_construction_spinner.setAdapter(adapter);
        }
    }
}
