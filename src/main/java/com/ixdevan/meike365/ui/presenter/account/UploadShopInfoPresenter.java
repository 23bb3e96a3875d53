package com.ixdevan.meike365.ui.presenter.account;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.contrat.account.UploadShopInfoContrat;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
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
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mView.hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                mView.setUploadShopInfo();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                                mView.showException(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                        mView.hideLoading();
                        mView.showError();
                    }
                });
    }
}
