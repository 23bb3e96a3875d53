package com.ixdevan.meike365.ui.contrat.poster;

import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.bean.ExtendPoster;

import java.util.List;

/**
 * Paged poster list. The page goes out in the request URL, and the view receives items plus the current
 * and total page.
 */
public interface RecentPosterContrat {
    interface View extends DBaseContract.BaseView {
        void setRecentPoster(
                List<ExtendPoster> list, int currentPage, int totalPage);
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getRecentPoster(String url);
    }

}
