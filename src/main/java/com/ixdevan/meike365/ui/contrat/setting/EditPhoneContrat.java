/*
 * Pairs a phone-change view with its presenter. The presenter requests a verification code by URL
 * and submits the change as form parameters. The view gets both outcomes, the submit result as a
 * BindPhoneBean with no status argument.
 */
package com.ixdevan.meike365.ui.contrat.setting;

import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.ui.bean.BindPhoneBean;
import com.lzy.okgo.model.HttpParams;

public interface EditPhoneContrat {
    interface View extends DBaseContract.BaseView {
        void setChangePhoneVCode();

        void setChangePhoneSubmit(BindPhoneBean changePhoneBean);
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getChangePhoneVcode(String url);

        void getChangePhoneSubmit(String url, HttpParams httpParams);
    }
}
