/*
 * Runs the phone-change requests with the app token, each tagged with this presenter. Requesting a
 * code only notifies the view; submitting parses the reply's "detail" object into a BindPhoneBean.
 */
package com.ixdevan.meike365.ui.presenter.setting;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.ixdevan.meike365.ui.contrat.setting.EditPhoneContrat;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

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
                .execute(new DetailCallback() {
                    @Override
                    protected void onDetail(JSONObject jsonObject) {
                        // The reply body is not read.
                        mView.setChangePhoneVCode();
                    }
                });
    }

    @Override
    public void getChangePhoneSubmit(String url, HttpParams httpParams) {
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .params(httpParams)
                .execute(new DetailCallback() {
                    @Override
                    protected void onDetail(JSONObject jsonObject) throws JSONException {
                        // There is no status-4 branch here, unlike the binding submit, so every
                        // failure reply goes to DetailCallback's default handling.
                        mView.setChangePhoneSubmit(new Gson().fromJson(jsonObject.getJSONObject("detail").toString(), BindPhoneBean.class));
                    }
                });
    }
}
