/*
 * Pairs a presenter that sends edited shop fields as HttpParams to a URL with a view callback that
 * carries no data.
 */
package com.ixdevan.meike365.ui.contrat.setting;

import com.ixdevan.meike365.base.DBaseContract;
import com.lzy.okgo.model.HttpParams;

public interface EditShopInfoContrat {
    interface View extends DBaseContract.BaseView {
        void setEditShopInfo();
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getEditShopInfo(String url, HttpParams httpParams);
    }
}
