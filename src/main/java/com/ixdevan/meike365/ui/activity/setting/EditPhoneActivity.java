/*
 * Changes the bound phone number in two steps that go through EditPhonePresenter. sendCode checks
 * the typed number and asks the presenter for an SMS code; the setChangePhoneVCode callback then
 * starts a 60-second countdown that disables the send button. submit checks the number and code
 * and sends phone, smscode and action=bind. setChangePhoneSubmit copies the returned user id and
 * phone into the app-wide UserInfo, marks has_phone and closes the screen.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.ixdevan.meike365.ui.contrat.setting.EditPhoneContrat;
import com.ixdevan.meike365.ui.presenter.setting.EditPhonePresenter;
import com.ixdevan.meike365.utils.StringUtils;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

@Route(path = "/ui/activity/setting/activity_edit_phone")
public class EditPhoneActivity extends DBaseActivity<EditPhonePresenter> implements EditPhoneContrat.View, View.OnClickListener {

    @BindView(R.id.act_new_phone)
    EditText act_new_phone;

    @BindView(R.id.act_phone_code)
    EditText act_phone_code;

    @BindView(R.id.act_send_code)
    TextView act_send_code;

    @BindView(R.id.act_sure_change)
    Button act_sure_change;

    /**
     * Hold the last values read from the inputs; both are overwritten on each send or submit
     * click.
     */
    private String phone_number;
    private String vCode;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_edit_phone;
    }

    @Override
    protected void initView() {
        setBarTitle("修改手机号");

        act_send_code.setOnClickListener(this);
        act_sure_change.setOnClickListener(this);

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError() {

    }

    @Override
    protected EditPhonePresenter initPresenter() {
        return new EditPhonePresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_send_code:
                sendCode();
                break;
            case R.id.act_sure_change:
                submit();
                break;
        }
    }


    private void submit() {
        vCode = act_phone_code.getText().toString();
        phone_number = act_new_phone.getText().toString();
        // Empty input is checked before format so it gets its own message; either failure returns
        // before any request is made.
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtil.showShortToast("手机号不能为空");
            return;
        } else if (!StringUtils.isMobileNO(phone_number)) {
            ToastUtil.showCenterToast("请输入正确的手机号");
            return;
        }
        // The code is only checked for presence here, not for length or digits.
        if (TextUtils.isEmpty(vCode)) {
            ToastUtil.showCenterToast("验证码不能为空！");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone_number);
        params.put("smscode", vCode);
        params.put("action", "bind");

        String submit_url = "https://shop.app-host.example/audio/login?smscode=1";
        mPresenter.getChangePhoneSubmit(submit_url,params);
    }

    private void sendCode() {
        phone_number = act_new_phone.getText().toString();
        if (TextUtils.isEmpty(phone_number)) {
            ToastUtil.showShortToast("手机号不能为空");
            return;
        } else if (!StringUtils.isMobileNO(phone_number)) {
            ToastUtil.showCenterToast("请输入正确的手机号");
            return;
        }
        // The typed number goes straight into the query string of the code request.
        String login_url = "https://shop.app-host.example/audio/login?phone=" + phone_number;
        mPresenter.getChangePhoneVcode(login_url);
    }

    @Override
    public void setChangePhoneVCode() {
        // The countdown starts when the presenter reports the code request, not at the tap itself.
        timer.start();
    }

    @Override
    public void setChangePhoneSubmit(BindPhoneBean bindPhoneBean) {
        // A null bean leaves the shared user info unchanged and keeps the screen open.
        if (bindPhoneBean!=null) {
            // Writing into the shared UserInfo is what lets EditInfoActivity show the new number
            // when it restarts.
            MyApplication.getInstance().getUserInfo().setUserId(bindPhoneBean.getUser());
            MyApplication.getInstance().getUserInfo().setHas_phone(1);
            MyApplication.getInstance().getUserInfo().setPhone(bindPhoneBean.getPhone());
            ToastUtil.showCenterToast("修改手机号码成功");
            finish();
        }
    }


    /**
     * Runs for 60,000 ms with a tick every 1,000 ms; it is created along with the activity, and
     * start() can run it again after it finishes.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59,400 ms left shows 59秒; the button stays
            // disabled for the whole run.
            act_send_code.setText(millisUntilFinished / 1000 + "秒");
            act_send_code.setEnabled(false);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onFinish() {
            // Re-enables sending once the 60 seconds have passed.
            act_send_code.setEnabled(true);
            act_send_code.setText("重新获取");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating a view of the destroyed activity.
        timer.cancel();
    }
}
