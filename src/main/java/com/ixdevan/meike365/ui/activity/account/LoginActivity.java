/*
 * Entry screen for signing in. It offers a WeChat login, an optional phone-login button whose
 * visibility comes from a server flag, and links to the usage and privacy agreements shown in
 * WebPreviewActivity. Both login buttons first show a warning dialog: confirming starts that
 * login, and cancelling opens the usage agreement instead. There is no presenter, and the server
 * flag request is made directly with OkGo. The activity adds itself to MyApplication's loginList
 * so other screens can reach it.
 */
package com.ixdevan.meike365.ui.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.ui.activity.web.WebPreviewActivity;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 */


@Route(path = "/ui/activity/account/activity_login" )
public class LoginActivity extends DBaseActivity implements View.OnClickListener {
    private ImageView iv_login_weixin,iv_phone_login;
    private TextView tv_login_shiyongxieyi,tv_login_yinsixieyi;
    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_login;
    }
    @Override
    protected void initView() {
        iv_login_weixin = findViewById(R.id.iv_login_weixin);
        iv_phone_login = findViewById(R.id.iv_phone_login);
        tv_login_shiyongxieyi = findViewById(R.id.tv_login_shiyongxieyi);
        tv_login_yinsixieyi = findViewById(R.id.tv_login_yinsixieyi);

        setTitleBarGone(true);
        iv_login_weixin.setOnClickListener(this);
        iv_phone_login.setOnClickListener(this);
        tv_login_shiyongxieyi.setOnClickListener(this);
        tv_login_yinsixieyi.setOnClickListener(this);
        initIsVisibility();
        // Registered on every initView, so each instance of this screen lands in the shared list.
        MyApplication.getInstance().loginList.add(LoginActivity.this);
    }

    private void initIsVisibility() {
        String online_flag_url = "https://app.example/audio/online/flag";

        // Tagging the request with this activity lets OkGo requests be found or cancelled by that
        // tag.
        OkGo.<String>get(online_flag_url)//
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject =
                                    new JSONObject(response.body());
                            // optInt yields 0 when "flag" is missing. Only a value of 5 makes the
                            // phone-login button visible, and no shown code hides it again.
                            int flag = jsonObject.optInt("flag");
                            if (flag==5){
                                iv_phone_login.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, and the button's visibility
                            // is left as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        // No presenter is used, so any presenter field from the base class stays null here.
        return null;
    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showError() {

    }
    @Override
    public void onClick(View view) {
        // Declared for the usage-agreement case; the dialog callbacks below build their own local
        // intents.
        Intent intentShiyong;
        switch (view.getId()){
            case R.id.iv_login_weixin:
                // Confirming counts as accepting the agreement and starts the WeChat
                // authorization. Cancelling opens the agreement page.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("协议阅读提醒")
                        .setContentText("请务必谨慎阅读《用户使用协议》，点击立即登录表示您已同意协议。")
                        .setConfirmText("立即登录")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                weiLogin();
                            }
                        })
                        .setCancelText("查看协议")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Each agreement intent carries the page address and the title-bar
                                // text as extras, under keys read from string resources.
                                Intent intentShiyong=new Intent(LoginActivity.this,WebPreviewActivity.class);
                                intentShiyong.putExtra(getString(R.string.web_intent_preview_url),getString(R.string.shiyongxieyipath));
                                intentShiyong.putExtra(getString(R.string.web_intent_bar_title),getString(R.string.shiyongxieyi));
                                startActivity(intentShiyong);
                            }
                        })
                        .show();
                break;
            case R.id.iv_phone_login:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("协议阅读提醒")
                        .setContentText("请务必谨慎阅读《用户使用协议》，点击立即登录表示您已同意协议。")
                        .setConfirmText("立即登录")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Confirmation routes by path to PhoneLoginActivity. This screen
                                // stays open underneath.
                                ARouter.getInstance()
                                        .build("/ui/activity/account/activity_phone_login")
                                        .navigation();
                            }
                        })
                        .setCancelText("查看协议")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intentShiyong=new Intent(LoginActivity.this,WebPreviewActivity.class);
                                intentShiyong.putExtra(getString(R.string.web_intent_preview_url),getString(R.string.shiyongxieyipath));
                                intentShiyong.putExtra(getString(R.string.web_intent_bar_title),getString(R.string.shiyongxieyi));
                                startActivity(intentShiyong);
                            }
                        })
                        .show();
                break;
            // Opens the usage agreement directly, with no dialog.
            case R.id.tv_login_shiyongxieyi:
                //前往指定页面
                intentShiyong=new Intent(LoginActivity.this,WebPreviewActivity.class);
                intentShiyong.putExtra(getString(R.string.web_intent_preview_url),getString(R.string.shiyongxieyipath));
                intentShiyong.putExtra(getString(R.string.web_intent_bar_title),getString(R.string.shiyongxieyi));
                startActivity(intentShiyong);
            break;

            // Same pattern as above, but with the privacy-agreement address and title.
            case R.id.tv_login_yinsixieyi:
                Intent intentYinsi=new Intent(LoginActivity.this,WebPreviewActivity.class);
                intentYinsi.putExtra(getString(R.string.web_intent_preview_url),getString(R.string.yinsixieyipath));
                intentYinsi.putExtra(getString(R.string.web_intent_bar_title),getString(R.string.yinsixieyi));
                startActivity(intentYinsi);
                break;
            default:
                break;

        }
    }
    /**
     * 微信登录
     */
    private void weiLogin() {
        // Checks that the WeChat client is installed before sending, and only toasts a hint
        // otherwise.
        boolean isInstall=MyApplication.mWxApi.isWXAppInstalled();
        if (isInstall){
            SendAuth.Req req = new SendAuth.Req();
            // Asks for user-info scope. The fixed state string is sent with the request and comes
            // back with the response.
            req.scope = "snsapi_userinfo";
            req.state = "com.ixdevan.meike365";
            MyApplication.mWxApi.sendReq(req);
            // Adds this activity to loginList again at the moment authorization is sent. The
            // result arrives outside this activity.
            MyApplication.getInstance().loginList.add(LoginActivity.this);
            ToastUtil.showShortToast("微信登录调用中,请稍等");
        }else {
            ToastUtil.showShortToast("您还未安装微信客户端");
        }
    }
}
