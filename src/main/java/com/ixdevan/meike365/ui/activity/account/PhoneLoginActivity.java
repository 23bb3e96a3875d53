/*
 * Signs in with phone number and password. A POST to the login endpoint returns JSON with a status
 * and a detail object. On status 0 the token and user are written to preferences, to
 * MyApplication, to OkGo's common Authorization header and to the local user table. The screen
 * then routes to phone binding, shop upload or the main screen, depending on the user's flags. Any
 * other status shows the server's detail text.
 */
package com.ixdevan.meike365.ui.activity.account;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.db.DaoSession;
import com.ixdevan.meike365.db.UserDao;
import com.ixdevan.meike365.utils.GreenDaoUtils;
import com.ixdevan.meike365.utils.GsonUtil;
import com.ixdevan.meike365.utils.PreferenceUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ui/activity/account/activity_phone_login" )
public class PhoneLoginActivity extends DBaseActivity implements View.OnClickListener{
    private EditText et_user_phone, et_user_pwd;
    private Button btn_phone_login;
    private String username;
    private String password;
    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_phone_login;
    }
    @Override
    protected void initView() {
        et_user_phone = findViewById(R.id.et_user_phone);
        et_user_pwd = findViewById(R.id.et_user_pwd);
        btn_phone_login = findViewById(R.id.btn_phone_login);

        btn_phone_login.setOnClickListener(this);
    }
    @Override
    public void showException(String message) {

    }
    @Override
    public void showError() {

    }
    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        return null;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_phone_login:
                login();
                break;
            default:break;
        }
    }

    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        username = et_user_phone.getText().toString().trim();
        password = et_user_pwd.getText().toString().trim();
        // Both fields are required, and a single combined message covers either one missing.
        if (TextUtils.isEmpty(username)||TextUtils.isEmpty(password)){
            ToastUtil.showShortToast("账号或密码不能为空");
        } else {
            HttpParams params=new HttpParams();
            params.put("phone",username,new boolean[0]);
            params.put("password",password,new boolean[0]);
            String phone_login_url= "https://app.example/audio/login?smscode=1";
            // The response is handled on OkGo's callback. onSuccess parses the body and onError
            // shows the body as a toast.
            OkGo.<String>post(phone_login_url)//
                    .tag(this)//
                    .params(params)//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {


                            try {
                                JSONObject jsonObject=new JSONObject(response.body());
                                int  status =jsonObject.optInt("status");
                                // optInt returns 0 when "status" is absent, so a body without that
                                // field counts as success. getJSONObject then throws if "detail"
                                // is missing, which leads to the parse-error toast.
                                if (status==0){
                                    JSONObject detail=jsonObject.getJSONObject("detail");
                                    // The token is stored under two preference keys, one from a
                                    // string resource and the literal "token", and it is set on
                                    // MyApplication twice.
                                    PreferenceUtil.setStringValue(getString(R.string.meike365_user_token),detail.optString("token"),PhoneLoginActivity.this);
                                    UserInfo loginBean= GsonUtil.parseJsonToBean(jsonObject.optJSONObject("detail").toString(),UserInfo.class);
                                    loginBean.saveToLocal(PhoneLoginActivity.this);
                                    MyApplication.getInstance().setToken(detail.optString("token"));
                                    // This parsed UserInfo is the same object later placed on
                                    // MyApplication and inserted into the database.
                                    PreferenceUtil.setStringValue("token",
                                            detail.optString("token"),PhoneLoginActivity.this);
                                    MyApplication.getInstance().setUserInfo(loginBean);
                                    MyApplication.getInstance().setToken(detail.optString("token"));
                                    HttpHeaders headParams=new HttpHeaders();
                                    headParams.put("Authorization", detail.optString("token"));
                                    // Adds the token as a common Authorization header, so later
                                    // OkGo requests carry it.
                                    OkGo.getInstance().init(MyApplication
                                            .getInstance()).addCommonHeaders(headParams);
                                    DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
                                    /**
                                     * 获取表操作对象
                                     */
                                    UserDao userDao = daoSession.getUserDao();
                                    // The user table is cleared before the insert, so the new
                                    // login's row does not sit beside a previous user's rows.
                                    GreenDaoUtils daoUtils=new GreenDaoUtils();
                                    daoUtils.deleAll(userDao);
                                    daoUtils.insert(userDao,loginBean);


                                    // Phone binding takes priority over the shop check. For
                                    // example, has_phone 1 with has_shop 0 goes to the shop upload
                                    // screen, and both flags nonzero go to the main screen.
                                    if (loginBean.getHas_phone()==0){
                                        ARouter.getInstance()
                                                .build("/ui/activity/account/activity_bind_phone").navigation();
                                    }else if (loginBean.getHas_shop()==0){
                                        ARouter.getInstance().build("/ui/activity/account/activity_upload_shop").navigation();
                                    }else {
                                        ARouter.getInstance().build("/ui/activity/activity_main").navigation();
                                    }
                                    // The login screen closes after routing, so Back does not
                                    // return to it.
                                    finish();
                                }else {
                                    // On a nonzero status, "detail" is read as a string and shown
                                    // as the error message.
                                    ToastUtil.showCenterToast(jsonObject.optString("detail"));
                                }


                            } catch (JSONException e) {
                                // A null exception message would make Log.e throw here; the toast
                                // after it is the user-facing result.
                                Log.e("error", e.getMessage());
                                ToastUtil.showShortToast("数据解析异常");
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // The response body is shown as-is, which may be empty when the
                            // request failed before a body arrived.
                            ToastUtil.showShortToast(response.body());
                            Log.e("error", "***************onError：code=" + response.code() + "，body："+response.body() );
                        }
                    });
        }
    }
}
