/*
 * Fetches recent audio classes for the attached view. getRecentClass shows the loading state and
 * sends an authorized GET to the given URL. In either callback it hides loading first, then
 * reports one of three results to the view: the parsed Audios list with the reply's next and
 * total, the server's detail message as an exception, or the error state.
 */
package com.ixdevan.meike365.ui.presenter.class_voice;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.ui.contrat.class_voice.RecentClassContrat;
import com.ixdevan.meike365.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentClassPresenter extends DBasePresenter<RecentClassContrat.View> implements RecentClassContrat.Presenter {
    @Override
    public void getRecentClass(String url) {
        mView.showLoading();
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Loading is hidden before parsing starts, so it is hidden for every
                        // successful reply whatever the body contains.
                        mView.hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            // next and total are read before status is checked and default to 0
                            // when absent; they reach the view only when status is 0.
                            int next = jsonObject.optInt("next");
                            int total = jsonObject.optInt("total");
                            if (status == 0) {
                                Gson gson = new Gson();
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                // A new Gson is built for each reply, and the TypeToken carries
                                // the generic List<Audios> type so the elements are parsed as
                                // Audios.
                                List<Audios> audiosList = gson.fromJson(detail.toString(), new TypeToken<List<Audios>>() {
                                }.getType());
                                mView.setRecentClass(audiosList, next, total);
                            } else {
                                // A non-zero status shows the detail text twice: as a short toast
                                // and as the view's exception state.
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                                mView.showException(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON shows the error state, as a failed request
                            // does; hideLoading has already run.
                            e.printStackTrace();
                            mView.showError();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                        // A failed request shows the response body in a centred toast, then hides
                        // loading and switches the view to its error state.
                        mView.hideLoading();
                        mView.showError();
                    }
                });
    }
}
