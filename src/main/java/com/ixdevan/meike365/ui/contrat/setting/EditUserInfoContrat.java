/*
 * Pairs a presenter that sends changed user fields as HttpParams to a URL with a view callback
 * that carries no data back.
 */
package com.ixdevan.meike365.ui.contrat.setting;

import com.ixdevan.meike365.base.DBaseContract;
import com.lzy.okgo.model.HttpParams;

public interface EditUserInfoContrat {
    interface View extends DBaseContract.BaseView {
        void setChangeUserInfo();
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getChangeUserInfo(String url, HttpParams httpParams);
    }

}
