package com.ixdevan.meike365.ui.contrat.link;

import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.bean.Links;

import java.util.List;

/**
 * Paged link list. The page goes out in the request URL, and the view receives items plus the current and
 * total page.
 */
public interface RecentLinkContrat {
    interface View extends DBaseContract.BaseView {
        void setRecentLink(List<Links> list,
                           int currentPage, int totalPage);
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getRecentLink(String url);
    }

}
