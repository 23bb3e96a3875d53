/*
 * Pairs a presenter that takes a URL for user information with a view that receives the result as
 * a DownloadUserInfo object.
 */
package com.ixdevan.meike365.ui.contrat.account;

import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.bean.DownloadUserInfo;

public interface UploadUserInfoContrat {
    interface View extends DBaseContract.BaseView {
        void setDownloadUserInfo(DownloadUserInfo downloadUserInfo);
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getDownloadUserInfo(String url);
    }

}
