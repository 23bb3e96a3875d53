package com.ixdevan.meike365.ui.presenter.setting;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.ixdevan.meike365.ui.contrat.setting.EditPhoneContrat;
import com.ixdevan.meike365.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号：与绑定手机号同一流程，先取验证码再提交。
 */
public class EditPhonePresenter extends DBasePresenter<EditPhoneContrat.View> implements EditPhoneContrat.Presenter {
    @Override
    public void getChangePhoneVcode(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                mView.setChangePhoneVCode();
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
    public void getChangePhoneSubmit(String url, HttpParams httpParams) {
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                mView.setChangePhoneSubmit(new Gson().fromJson(jsonObject.optJSONObject("detail").toString(), BindPhoneBean.class));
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
