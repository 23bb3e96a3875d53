/*
 * Posts the given form with the app token and calls setEditShopInfo once DetailCallback reports
 * success; failures get only its default handling.
 */
package com.ixdevan.meike365.ui.presenter.setting;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.contrat.setting.EditShopInfoContrat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 提交店铺名和店铺头像，成功后通知页面。
 */
public class EditShopInfoPresenter extends DBasePresenter<EditShopInfoContrat.View> implements EditShopInfoContrat.Presenter {
    @Override
    public void getEditShopInfo(String url, HttpParams httpParams) {
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .params(httpParams)
                .execute(new DetailCallback() {
                    @Override
                    protected void onDetail(JSONObject jsonObject) {
                        // The reply body is not read; only the fact of success is reported.
                        mView.setEditShopInfo();
                    }
                });
    }
}
