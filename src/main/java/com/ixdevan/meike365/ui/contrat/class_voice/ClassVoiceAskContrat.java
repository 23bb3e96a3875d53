/*
 * Pairs a presenter that takes a request URL with a view that receives the resulting list of
 * Audios items in one call.
 */
package com.ixdevan.meike365.ui.contrat.class_voice;

import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.bean.Audios;

import java.util.List;

public interface ClassVoiceAskContrat {
    interface View extends DBaseContract.BaseView {
        void setClassAskAudio(List<Audios> audios);
    }

    interface Presenter extends DBaseContract.BasePresenter<View> {
        void getClassAskAudio(String url);
    }

}
