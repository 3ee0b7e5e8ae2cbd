/*
 * Handles both sign-up and, when started with the "forgetPin" extra set to true, resetting a
 * forgotten password. onCreate refills shared static region lists: one city code plus 19 district
 * codes, each paired by index with a district name. onResume fills the district spinner from those
 * names, then requests the store types and parses the returned string into parallel key and label
 * lists for the store-type spinner. The "get code again" text starts a countdown and asks the
 * server to send an SMS code. The custom action bar's submit button calls register(), which sends
 * either the sign-up or the reset request; on success it stores the login name and password and
 * returns to LoginActivity.
 */
package com.galdetor.mobile.agent.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.login.bean.ForgetPinBean;
import com.galdetor.mobile.agent.app.login.bean.RegisterMessageBean;
import com.galdetor.mobile.agent.app.login.bean.UserLoginBean;
import com.galdetor.mobile.agent.app.utils.ResponseListener;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TimerTextView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.util.ArrayList;

/**
 * 用以处理
 *  忘记密码重置新密码
 */
public class RegisterActivity extends BaseActionBarActivity implements View.OnClickListener {


    /**
     * Set from the intent extra in onCreate; register() uses it to choose between requestRegister
     * and requestForgetPin.
     */
    private boolean forgetPin=false; // 是否是忘记密码


    private EditText register_number_et, register_store_name_et, register_pin_et, register_detail_address;

    private EditText activity_register_et_confirm;
    private TimerTextView activity_register_confirm_timer;

    private TextView activity_register_confirm_again;

    /**
     * storeType holds the labels shown in the spinner and storeTypeDict holds the matching keys;
     * the same index in both lists refers to one store type.
     */
    private ArrayList<String> storeType = new ArrayList<String>();
    private ArrayList<String> storeTypeDict = new ArrayList<String>();
    private Spinner register_store_type_spinner, register_construction_spinner;

    private static final String Province = "310000"; // 上海
    /**
     * These lists are static, so every instance shares them; onCreate clears them before adding
     * entries.
     */
    private static final ArrayList<String> CityList = new ArrayList<String>();
    private static final ArrayList<String> AreaList = new ArrayList<String>();
    private static final ArrayList<String> AreaListCode = new ArrayList<String>();

    private Activity mInstance = this;

    private String userName = null; // 用户电话号码
    private String vcode = null; // 短信验证码
    private String userPwd = null; // 用户密码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        forgetPin = this.getIntent().getBooleanExtra("forgetPin", forgetPin);

        findViews();
        initViews(savedInstanceState);

        // Without these clears, each new instance of the activity would append another copy of
        // every entry.
        CityList.clear();
        AreaListCode.clear();
        AreaList.clear();

        CityList.add("310100"); // 暂定上海市区

        // The order must match AreaList below, because register() looks up the code at the spinner
        // position of the chosen name; for example, position 12, "浦东新区", gives "310115".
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

    }

    @Override
    public void onClick(View v) {
        // Both ids belong to the custom action bar view inflated in homepageActionBar: back
        // finishes the screen and the right-hand text submits the form.
        switch (v.getId()) {
            case R.id.actionbar_home_tv_back:
                // 退出
                this.finish();
                break;

            case R.id.actionbar_home_tv_right:

                register();
                break;
            default:
                break;
        }

    }

    @Override
    protected void findViews() {
        register_number_et = (EditText) findViewById(R.id.register_number_et);
        register_store_name_et = (EditText) findViewById(R.id.register_store_name_et);
        register_pin_et = (EditText) findViewById(R.id.register_pin_et);
        register_store_type_spinner = (Spinner) findViewById(R.id.register_store_type_spinner);
        register_construction_spinner = (Spinner) findViewById(R.id.register_construction_spinner);

        register_detail_address = (EditText) findViewById(R.id.register_detail_address);

        activity_register_confirm_timer = (TimerTextView) findViewById(R.id.activity_register_confirm_timer);

        activity_register_et_confirm = (EditText) findViewById(R.id.activity_register_et_confirm);
        activity_register_confirm_again = (TextView) findViewById(R.id.activity_register_confirm_again);
        activity_register_confirm_timer = (TimerTextView) findViewById(R.id.activity_register_confirm_timer);
        activity_register_confirm_timer.setTimes(new long[] {0, 10, 5, 60});
        // 倒计时结束后恢复可点击
        activity_register_confirm_timer.setFinish(new TimerTextView.Finish() {

            @Override
            public void onFinish() {

                // Once the countdown ends, the text gets its normal colour back and can be tapped
                // again.
                activity_register_confirm_again.setTextColor(getResources().getColor(R.color.actionbar_text_color));
                activity_register_confirm_again.setEnabled(true);
            }
        });

        activity_register_confirm_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The view is disabled while the countdown runs, so this check stops a second code
                // request until the timer's onFinish re-enables it.
                if (activity_register_confirm_again.isEnabled()) {

                    activity_register_confirm_again.setText("重新获取");
                    activity_register_confirm_again.setTextColor(getResources().getColor(R.color.app_grey_light_color));
                    activity_register_confirm_again.setEnabled(false);
                    activity_register_confirm_timer.setVisibility(View.VISIBLE);
                    activity_register_confirm_timer.setVisibility(View.VISIBLE);
                    activity_register_confirm_timer.stopRun();
                    activity_register_confirm_timer.beginRun();

                    // 请求获取验证码
                    userName = (register_number_et.getText().toString());
                    // The number is sent exactly as typed in the phone field at the moment of the
                    // tap.
                    UserLoginService.requestMessageConfirm(userName, new ResponseListener<BaseResponseBean<RegisterMessageBean>>(RegisterActivity.this) {
                        @Override
                        public void onSuccess(BaseResponseBean<RegisterMessageBean> response) {
                            if (response != null) {
                                Mlog.log("短信验证码已发送");
                            }
                        }
                    });
                }
            }
        });


        if(forgetPin){
        }


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The custom action bar is built when the options menu is created, not in onCreate.
        homepageActionBar();

        return super.onCreateOptionsMenu(menu);
    }


    /*******
     * 设置标题头/
     *******/
    private void homepageActionBar() {
        ActionBar bar = getSupportActionBar();
        // Elevation 0 removes the action bar's shadow under the custom view.
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);

        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);

        TextView actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        TextView actionbar_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        View actionbar_home_tv_back = v.findViewById(R.id.actionbar_home_tv_back);

        actionbar_tv_title.setVisibility(View.VISIBLE);
        actionbar_tv_right.setVisibility(View.VISIBLE);

        actionbar_tv_title.setText("注册");

        // 设置返回键
        actionbar_home_tv_back.setVisibility(View.VISIBLE);

        actionbar_tv_right.setText("提交");

        // 事件触发
        actionbar_home_tv_back.setOnClickListener(this);
        actionbar_tv_right.setOnClickListener(this);

        bar.setCustomView(v, layout);
        // 显示自定义菜单
        bar.setDisplayShowCustomEnabled(true);

        // 去掉自定义视图两侧的内边距
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The district adapter is set only once; AreaList was already filled in onCreate, which
        // runs before onResume.
        if (register_construction_spinner.getAdapter() == null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.app_spinner_layout, AreaList);
            register_construction_spinner.setAdapter(adapter);
        }


        // 请求门店类型
        UserLoginService.requestModifyStore("abc", new ResponseListener<BaseResponseBean<String>>(this) {

            @Override
            public void onSuccess(BaseResponseBean<String> response) {

                if (response != null) {
                    // 返回值...
                    storeType.clear();
                    storeTypeDict.clear();
                    final String responseStr = response.getData();
                    Mlog.log("修改店名 -responseStr="+responseStr);
                    // 处理 一下相应的 字符串
                    final String[] types = responseStr.replaceAll("\\}", "").trim()
                            .replaceAll("\\{", "").trim().split(",");
                    Mlog.log("修改店名 -types length="+types.length);
                    for (int i = 0; i < types.length; i++) {
                        final String[] dict = types[i].split(":");
                        storeTypeDict.add(dict[0].replaceAll("\"", "").trim());
                        storeType.add(dict[1].replaceAll("\"", "").trim());
                    }

                    // A new adapter is built on each successful response so the spinner shows the
                    // freshly parsed labels.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegisterActivity.this, R.layout.app_spinner_layout, storeType);
                    register_store_type_spinner.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * 注册请求
     */
    private void register() {

        userName = register_number_et.getText().toString();
        vcode = activity_register_et_confirm.getText().toString();
        userPwd = register_pin_et.getText().toString();

        // The district spinner position is used as the index into AreaListCode, which depends on
        // both lists keeping the same order.
        String zoneCode = AreaListCode.get(register_construction_spinner.getSelectedItemPosition());
        String companyName = register_store_name_et.getText().toString();
        int storeTypePosition = register_store_type_spinner.getSelectedItemPosition();
        // With no store type selected, for example before the types have loaded, the position is
        // -1 and an empty type is sent.
        String companyType = storeTypePosition < 0 ? "" : storeTypeDict.get(storeTypePosition);

        String address = register_detail_address.getText().toString();

        // Only the phone number and password are checked; the SMS code, store name and address are
        // sent as entered, even when empty.
        if (StringUtils.isEmpty(userName)) {

            showToast("请输入手机号");
        } else if (StringUtils.isEmpty(userPwd)) {

            showToast("请输入密码");
        }else {

            // Sign-up sends the region codes, store name, store type and address; the reset branch
            // sends only the number, the SMS code and the password digest.
            if(!forgetPin){
//            正常注册
                UserLoginService.requestRegister(userName, vcode, DigestUtils.md5(userPwd), Province, CityList.get(0), zoneCode,
                        companyName, companyType, address, new ResponseListener<BaseResponseBean<String>>(this) {

                            @Override
                            public void onSuccess(BaseResponseBean<String> response) {

                                if (response != null) {
                                    showToast("注册成功,请重新登录上传头像");
                                    String registerBean = response.getData();
                                    Mlog.log("立即注册-RegisterBean="+registerBean);

                                    // Only the login name and the raw password are stored here;
                                    // LoginActivity reads the login name back to prefill its phone
                                    // field.
                                    final UserLoginBean bean = new UserLoginBean();
                                    bean.setLoginName(userName);
                                    bean.setPassword(userPwd);

                                    UserLoginService.getInstance(mInstance).setUserInfo(bean);
                                    // A new LoginActivity is started and this screen then
                                    // finishes.
                                    startActivity(new Intent(mInstance, LoginActivity.class));

                                    finish();

                                }

                            }
                        });
            }else{
//            忘记密码中的重新设置新密码API
                UserLoginService.requestForgetPin(userName,vcode, DigestUtils.md5(userPwd),
                        new ResponseListener<BaseResponseBean<ForgetPinBean>>(this) {

                            @Override
                            public void onSuccess(BaseResponseBean<ForgetPinBean> response) {

                                if (response != null) {
                                    showToast("重置密码成功");

                                    // Same handling as sign-up: after a successful reset, the
                                    // stored name and new password prefill the next login.
                                    final UserLoginBean bean = new UserLoginBean();
                                    bean.setLoginName(userName);
                                    bean.setPassword(userPwd);

                                    UserLoginService.getInstance(mInstance).setUserInfo(bean);
                                    startActivity(new Intent(mInstance, LoginActivity.class));

                                    finish();
                                }
                            }
                        });
            }

        }

    }

}
