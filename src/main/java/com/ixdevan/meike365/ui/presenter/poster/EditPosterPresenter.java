/*
 * Binds the poster-editing view contract to DBasePresenter and adds no behaviour of its own.
 */
package com.ixdevan.meike365.ui.presenter.poster;

import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.ui.contrat.poster.EditPosterContrat;

public class EditPosterPresenter extends DBasePresenter<EditPosterContrat.View>  implements EditPosterContrat.Presenter {
}
