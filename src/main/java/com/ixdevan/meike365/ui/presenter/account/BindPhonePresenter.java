package com.ixdevan.meike365.ui.presenter.account;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.ixdevan.meike365.ui.contrat.account.BindPhoneContrat;
import com.ixdevan.meike365.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号：请求验证码，再提交手机号和验证码。status 4 表示登录已失效。
 */
public class BindPhonePresenter extends DBasePresenter<BindPhoneContrat.View> implements BindPhoneContrat.Presenter {
    @Override
    public void getBindPhoneVcode(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                mView.setBindPhoneVCode();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                    }
                });
    }

    @Override
    public void getBindPhoneSubmit(String url, HttpParams httpParams) {
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                BindPhoneBean bean = new Gson().fromJson(jsonObject.optJSONObject("detail").toString(), BindPhoneBean.class);
                                mView.setBindPhoneSubmit(bean, status);
                            } else if (status == 4) {
                                mView.setBindPhoneSubmit(null, status);
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                    }
                });
    }
}
