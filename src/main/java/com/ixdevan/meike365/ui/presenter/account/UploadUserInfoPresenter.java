/*
 * Fetches the stored profile data with the app token and hands it to the view as a
 * DownloadUserInfo parsed from the reply's "detail" object. Failures and errors get
 * DetailCallback's default handling, since no overrides are given.
 */
package com.ixdevan.meike365.ui.presenter.account;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.bean.DownloadUserInfo;
import com.ixdevan.meike365.ui.contrat.account.UploadUserInfoContrat;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取已填写的个人和店铺信息，交给注册页面预填。
 */
public class UploadUserInfoPresenter extends DBasePresenter<UploadUserInfoContrat.View> implements UploadUserInfoContrat.Presenter {
    @Override
    public void getDownloadUserInfo(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new DetailCallback() {
                    @Override
                    protected void onDetail(JSONObject jsonObject) throws JSONException {
                        // getJSONObject throws JSONException when "detail" is missing or is not an
                        // object, so the view is only called with parsed data.
                        mView.setDownloadUserInfo(new Gson().fromJson(jsonObject.getJSONObject("detail").toString(), DownloadUserInfo.class));
                    }
                });
    }
}
