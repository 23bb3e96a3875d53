package com.ixdevan.meike365.ui.contrat.account;

import com.ixdevan.meike365.base.DBaseContract;
import com.lzy.okgo.model.HttpParams;

/**
 * Contract for uploading shop details. The presenter gets the request URL and the form fields
 * separately.
 */
public interface UploadShopInfoContrat {
    interface View extends DBaseContract.BaseView {
        void setUploadShopInfo();
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getUploadShopInfo(String url, HttpParams httpParams);
    }

}
