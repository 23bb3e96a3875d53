/*
 * Declares a view and presenter pair on the shared base contract that adds no methods of its own.
 */
package com.ixdevan.meike365.ui.contrat.poster;

import com.ixdevan.meike365.base.DBaseContract;

public interface EditPosterContrat {
    interface View extends DBaseContract.BaseView {
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
    }

}
