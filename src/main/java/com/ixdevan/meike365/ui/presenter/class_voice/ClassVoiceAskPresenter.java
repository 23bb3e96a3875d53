/*
 * Requests the history list with the app token and turns the reply's "detail" array into a list of
 * Audios for setClassAskAudio. Failure replies and network errors also reach the view, after
 * DetailCallback's own handling, so the screen can end its refresh either way.
 */
package com.ixdevan.meike365.ui.presenter.class_voice;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.ui.contrat.class_voice.ClassVoiceAskContrat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the audios listened to before, for the list under the player.
 */
public class ClassVoiceAskPresenter extends DBasePresenter<ClassVoiceAskContrat.View> implements ClassVoiceAskContrat.Presenter {
    @Override
    public void getClassAskAudio(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new DetailCallback() {
                    @Override
                    protected void onDetail(JSONObject jsonObject) throws JSONException {
                        // A TypeToken carries the full List<Audios> type, which a plain class
                        // literal cannot express because of type erasure.
                        List<Audios> audios = new Gson().fromJson(jsonObject.getJSONArray("detail").toString(),
                                new TypeToken<List<Audios>>() {
                                }.getType());
                        mView.setClassAskAudio(audios);
                    }

                    @Override
                    protected void onFailure(JSONObject jsonObject) {
                        super.onFailure(jsonObject);
                        // Passes the server's "detail" text, or an empty string when it is absent.
                        mView.showException(jsonObject.optString("detail"));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Called after the base handling so the view can stop its refresh spinner.
                        mView.showError();
                    }
                });
    }
}
