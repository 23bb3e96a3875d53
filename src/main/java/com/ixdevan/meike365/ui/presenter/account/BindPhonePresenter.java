/*
 * Sends the phone-binding requests with the app token in the Authorization header, each tagged
 * with this presenter. A code request only tells the view that it succeeded. A submit turns the
 * reply's "detail" object into a BindPhoneBean and passes it on with a result code.
 */
package com.ixdevan.meike365.ui.presenter.account;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.ixdevan.meike365.ui.contrat.account.BindPhoneContrat;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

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
                .execute(new DetailCallback() {
                    @Override
                    protected void onDetail(JSONObject jsonObject) {
                        // The reply body is ignored; the view is only told that the code request
                        // succeeded.
                        mView.setBindPhoneVCode();
                    }
                });
    }

    @Override
    public void getBindPhoneSubmit(String url, HttpParams httpParams) {
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .params(httpParams)
                .execute(new DetailCallback() {
                    @Override
                    protected void onDetail(JSONObject jsonObject) throws JSONException {
                        BindPhoneBean bean = new Gson().fromJson(jsonObject.getJSONObject("detail").toString(), BindPhoneBean.class);
                        // 0 marks success; with status 4 the view gets a null bean instead, so the
                        // view must check the code before using the bean.
                        mView.setBindPhoneSubmit(bean, 0);
                    }

                    @Override
                    protected void onFailure(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 4) {
                            mView.setBindPhoneSubmit(null, 4);
                        } else {
                            // Any other status falls back to DetailCallback's own failure
                            // handling.
                            super.onFailure(jsonObject);
                        }
                    }
                });
    }
}
