/*
 * Binds a phone number to the signed-in account with an SMS code. The user enters a phone number
 * and taps the get-code button. The presenter requests a code, and its confirmation through
 * setBindPhoneVCode starts a 60-second lockout on that button. Submit checks the inputs and sends
 * phone, code and a bind action through the presenter. The presenter's answer either updates the
 * application's user info and routes to the user-upload screen, or, for status 4, wipes the whole
 * session and returns to LoginActivity.
 */
package com.ixdevan.meike365.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.db.DaoSession;
import com.ixdevan.meike365.db.UserDao;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.ixdevan.meike365.ui.contrat.account.BindPhoneContrat;
import com.ixdevan.meike365.ui.presenter.account.BindPhonePresenter;
import com.ixdevan.meike365.utils.GreenDaoUtils;
import com.ixdevan.meike365.utils.PreferenceUtil;
import com.ixdevan.meike365.utils.StringUtils;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;

/**
 * 绑定手机号
 */
@Route(path = "/ui/activity/account/activity_bind_phone")
public class BindPhoneActivity extends DBaseActivity<BindPhonePresenter>
        implements BindPhoneContrat.View, View.OnClickListener {
    private EditText act_bind_phone;
    private EditText act_bind_vcode;
    private Button act_bind_bt_getcode;
    private Button act_bind_bt_next;
    /**
     * Refilled from the EditTexts on every click, so these hold only the last values read, not
     * live input.
     */
    private String phone_number;
    private String vCode;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void initView() {
        act_bind_phone = findViewById(R.id.act_bind_phone);
        act_bind_vcode = findViewById(R.id.act_bind_vcode);
        act_bind_bt_getcode = findViewById(R.id.act_bind_bt_getcode);
        act_bind_bt_next = findViewById(R.id.act_bind_bt_next);

        setTitleBarGone(true);
        act_bind_bt_getcode.setOnClickListener(this);
        act_bind_bt_next.setOnClickListener(this);
    }
    @Override
    protected BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }
    @Override
    public void showException(String message) {
    }
    @Override
    public void showError() {
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.act_bind_bt_getcode:
                sendCode();
                break;
            case R.id.act_bind_bt_next:
                submit();
                break;
            default:break;
        }
    }
    /**
     * 提交绑定信息
     */
    private void submit() {
        // Both inputs are read untrimmed, so a number with spaces reaches the format check as
        // typed.
        vCode = act_bind_vcode.getText().toString();
        phone_number = act_bind_phone.getText().toString();
        // The checks run in order (empty phone, bad phone format, empty code), and only the first
        // failing one shows a toast. Nothing is sent unless all three pass.
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtil.showShortToast("手机号不能为空");
        } else if (!StringUtils.isMobileNO(phone_number)) {
            ToastUtil.showCenterToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(vCode)) {
            ToastUtil.showCenterToast("验证码不能为空！");
        }else {
            HttpParams params=new HttpParams();
            // The empty boolean array fills OkGo's replace-flag varargs and leaves the library's
            // default behaviour.
            params.put("phone",phone_number,new boolean[0]);
            params.put("smscode",vCode,new boolean[0]);
            params.put("action","bind",new boolean[0]);
            String submit_url= "https://app.example/audio/login?smscode=1";
            // The result comes back asynchronously through setBindPhoneSubmit.
            mPresenter.getBindPhoneSubmit(submit_url,params);
        }
    }
    @Override
    public void setBindPhoneSubmit(BindPhoneBean bindPhoneBean,int status) {
        // Status 4 is checked before the bean, so it forces logout even when a bean is present. A
        // null bean with any other status does nothing.
        if (status == 4) {
            //安全退出
            outLogin();
        } else if (bindPhoneBean != null) {


            // The user id, the has_phone flag set to 1 and the phone are copied onto the user info
            // held by MyApplication before routing on.
            MyApplication.getInstance().getUserInfo()
                    .setUserId(bindPhoneBean.getUser());
            MyApplication.getInstance().getUserInfo()
                    .setHas_phone(1);
            MyApplication.getInstance().getUserInfo()
                    .setPhone(bindPhoneBean.getPhone());
            ARouter.getInstance().build("/ui/activity/account/activity_upload_user")
                    .navigation();
        }
    }

    //安全退出
    private void outLogin() {
        //清空token
        out();
    }
    //退出到登陆之前的界面
    private void out() {

        // The token is blanked first, then stored preferences, the user info, the OkGo cache and
        // the local user table are cleared, so the login screen finds no leftover session.
        MyApplication.getInstance().setToken("");
        //清除minetoken
        PreferenceUtil.clearSharePref(this);
        //UseInfo置空
        UserInfo user=new UserInfo();
        user.clear();
        MyApplication.getInstance().setUserInfo(user);
        //数据库清除
        CacheManager.getInstance().clear();
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
        /**
         * 获取表操作对象
         */
        UserDao userDao = daoSession.getUserDao();
        GreenDaoUtils daoUtils=new GreenDaoUtils();
        daoUtils.deleAll(userDao);
        //把之前的activity全部推出，退回到登陆页面
        for (Activity activity:MyApplication.getInstance().outLoginList){
            activity.finish();
        }
        Intent intent=new Intent();
        intent.setClass(this,LoginActivity.class);
        // CLEAR_TOP reuses an existing LoginActivity in the task and drops the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Counts down 60000 ms in 1000 ms steps and is started only from setBindPhoneVCode.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds. For example, 59000 ms left shows "59秒".
            // Re-disabling on each tick keeps the button locked for the whole countdown.
            act_bind_bt_getcode.setText(millisUntilFinished / 1000 + "秒");
            act_bind_bt_getcode.setEnabled(false);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onFinish() {
            // The button is enabled again only once the full minute has run.
            act_bind_bt_getcode.setEnabled(true);
            act_bind_bt_getcode.setText("重新获取");
        }
    };

    private void sendCode() {
        // Uses the same empty and format checks as submit but needs no code. The phone number goes
        // into the query string of the request.
        phone_number = act_bind_phone.getText().toString();
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtil.showShortToast("手机号不能为空");
        } else if (!StringUtils.isMobileNO(phone_number)) {
            ToastUtil.showCenterToast("请输入正确的手机号");
        } else {
            String login_url = "https://app.example/audio/login" +
                    "?phone=" + phone_number;
            mPresenter.getBindPhoneVcode(login_url);
        }
    }
    @Override
    public void setBindPhoneVCode() {
        // The presenter calls this when the code request succeeds, so a failed request never locks
        // the button.
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the buttons after the activity is gone.
        timer.cancel();
    }
}
