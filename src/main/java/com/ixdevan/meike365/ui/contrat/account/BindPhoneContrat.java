/*
 * Pairs a phone-binding view with its presenter. The presenter requests a verification code by URL
 * and submits the binding as form parameters. The view gets a code callback and the submit result
 * with an int status.
 */
package com.ixdevan.meike365.ui.contrat.account;

import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.lzy.okgo.model.HttpParams;

public interface BindPhoneContrat {
    interface View extends DBaseContract.BaseView {
        void setBindPhoneVCode();

        void setBindPhoneSubmit(BindPhoneBean bindPhoneBean, int status);
    }

    interface Presenter extends DBaseContract.BasePresenter<BindPhoneContrat.View> {
        void getBindPhoneVcode(String url);

        void getBindPhoneSubmit(String url, HttpParams httpParams);
    }
}
