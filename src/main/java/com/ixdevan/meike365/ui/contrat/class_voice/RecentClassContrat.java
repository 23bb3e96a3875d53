package com.ixdevan.meike365.ui.contrat.class_voice;

import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.bean.Audios;

import java.util.List;

/**
 * Paged audio list. The page goes out in the request URL, and the view receives items plus the current
 * and total page.
 */
public interface RecentClassContrat {
    interface View extends DBaseContract.BaseView {
        void setRecentClass(List<Audios> list,
                            int currentPage, int totalPage);
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getRecentClass(String url);
    }

}
