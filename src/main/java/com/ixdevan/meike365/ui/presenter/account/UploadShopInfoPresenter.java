/*
 * Manages the view's loading state around one form post: showLoading before sending, and
 * hideLoading when a response or an error arrives. A successful reply calls setUploadShopInfo, a
 * failed one passes its "detail" text to showException, and a network error calls showError.
 */
package com.ixdevan.meike365.ui.presenter.account;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.contrat.account.UploadShopInfoContrat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * Posts the shop step's form to the given url with the app token as Authorization.
 */
public class UploadShopInfoPresenter extends DBasePresenter<UploadShopInfoContrat.View> implements UploadShopInfoContrat.Presenter {
    @Override
    public void getUploadShopInfo(String url, HttpParams httpParams) {
        mView.showLoading();
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .params(httpParams)
                .execute(new DetailCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Loading is hidden before the body is handed on, so both success and
                        // failure replies end it.
                        mView.hideLoading();
                        super.onSuccess(response);
                    }

                    @Override
                    protected void onDetail(JSONObject jsonObject) {
                        mView.setUploadShopInfo();
                    }

                    @Override
                    protected void onFailure(JSONObject jsonObject) {
                        super.onFailure(jsonObject);
                        // optString gives an empty string when "detail" is absent, so the view
                        // receives no null here.
                        mView.showException(jsonObject.optString("detail"));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The error path hides loading as well, just as the success path does.
                        mView.hideLoading();
                        mView.showError();
                    }
                });
    }
}
