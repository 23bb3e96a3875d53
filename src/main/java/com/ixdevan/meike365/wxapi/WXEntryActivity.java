/*
 * Receives WeChat SDK callbacks and turns a successful auth into a logged-in session. onCreate and
 * onNewIntent pass each incoming intent to the IWXAPI, which calls back onReq or onResp. A
 * successful share response closes the screen, while a successful auth response hands its code to
 * getAccessToken. That method posts the code to the login endpoint. On success it stores the
 * returned token and user in preferences, the application object, OkGo's common headers and the
 * local user table, then routes to the next screen and finishes.
 */
package com.ixdevan.meike365.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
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
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * This response type is treated as a share result, and every other type is handled as an auth
     * result.
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * This is created in onCreate, and onNewIntent relies on it already existing.
     */
    private IWXAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        shareApi.registerApp("YOUR_WX_APP_ID");
        shareApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it rather than the launch
        // intent.
        setIntent(intent);
        shareApi.handleIntent(intent, this);
    }

    /**
     * 微信发送请求到第三方应用时回调
     */
    @Override
    public void onReq(BaseReq baseReq) {
        Logger.getLogger("微信调用了365");
    }

    /**
     * 进行token请求
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A share that fails or is cancelled leaves the activity open.
                finish();
            }
        } else {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // This cast assumes that any non-share response is a SendAuth.Resp.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    getAccessToken(code);
                    break;
                // Non-OK auth results, such as a cancel or a denial, are ignored and the activity
                // stays open.
                default:
                    break;
            }
        }

    }

    private void getAccessToken(final String code) {

        // tag(this) ties the request to this activity so OkGo can cancel it by tag, and state is
        // always sent with the same fixed value.
        OkGo.<String>post("https://shop.example/audio/login").tag(this).params("code", code).params("state", "snsapi_userinfo").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            // Any status but 0 carries the error text in "detail": shown, and no
                            // login happens.
                            if (status != 0) {
                                ToastUtil.showCenterToast(jsonObject.optString("detail"));
                                finish();
                                return;
                            }
                            // getJSONObject throws if detail is missing or not an object, which
                            // lands in the catch below.
                            JSONObject detail = jsonObject.getJSONObject("detail");
                            // The token is saved under two preference keys, the string-resource
                            // key here and the literal "token" below.
                            PreferenceUtil.setStringValue(getString(R.string.meike365_user_token), detail.optString("token"), WXEntryActivity.this);
                            UserInfo loginBean = GsonUtil.parseJsonToBean(jsonObject.optJSONObject("detail").toString(), UserInfo.class);
                            loginBean.saveToLocal(WXEntryActivity.this);
                            MyApplication.getInstance().setToken(detail.optString("token"));
                            PreferenceUtil.setStringValue("token", detail.optString("token"), WXEntryActivity.this);
                            MyApplication.getInstance().setUserInfo(loginBean);

                            HttpHeaders headParams = new HttpHeaders();
                            headParams.put("Authorization", detail.optString("token"));
                            // OkGo is re-initialised on the application, and the token is added as
                            // a common header so later requests carry Authorization.
                            OkGo.getInstance().init(MyApplication.getInstance()).addCommonHeaders(headParams);

                            DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
                            UserDao userDao = daoSession.getUserDao();
                            GreenDaoUtils greenDaoUtils = new GreenDaoUtils();
                            // The table is emptied first so it holds only the user who just logged
                            // in.
                            greenDaoUtils.deleAll(userDao);
                            greenDaoUtils.insert(userDao, loginBean);

                            // Routing goes by these checks: has_phone 0 opens phone binding;
                            // otherwise a non-VIP user only gets a toast; otherwise a user with no
                            // shop goes to the upload screen; and everyone else goes to the main
                            // screen.
                            if (loginBean.getHas_phone() == 0) {
                                ARouter.getInstance().build("/ui/activity/account/activity_bind_phone").navigation();
                            } else if (!detail.optBoolean("is_vip")) {
                                ToastUtil.showCenterToast("当前用户未购买，请购买后使用");
                            } else {
                                if (!detail.optBoolean("has_shop")) {
                                    ARouter.getInstance().build("/ui/activity/account/activity_upload_user").navigation();
                                } else {
                                    if (MyApplication.getInstance().getUserInfo() != null) {
                                        ARouter.getInstance().build("/ui/activity/activity_main").navigation();
                                    } else {
                                        ARouter.getInstance().build("/ui/activity/activity_main").navigation();
                                    }
                                }
                            }
                            // This runs on every success path, including the non-VIP one where no
                            // screen is opened.
                            finish();
                        } catch (JSONException e) {
                            // A parse failure is told to the user, and no login happens.
                            Log.e("error", "微信登录返回解析异常");
                            ToastUtil.showShortToast("数据解析异常");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or HTTP failure shows the response body as a toast, and the
                        // activity is left open on this path.
                        ToastUtil.showShortToast(response.body());
                        Log.e("error", "***************onError：code=" + response.code() + "，body：" + response.body());
                    }


                }
        );
    }
}
