/*
 * Requests recent posters for the attached view with an authorized GET. Unlike the other fetches,
 * it does not call showLoading here, but both callbacks still call hideLoading. A zero status
 * hands the parsed ExtendPoster list with next and total to setRecentPoster. Any other status
 * sends detail to a toast and to showException, and a failed request or unparseable body leads to
 * showError.
 */
package com.ixdevan.meike365.ui.presenter.poster;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.ui.contrat.poster.RecentPosterContrat;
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

public class RecentPosterPresenter extends DBasePresenter<RecentPosterContrat.View> implements RecentPosterContrat.Presenter {
    @Override
    public void getRecentPoster(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mView.hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            // next and total default to 0 when absent and are forwarded only for a
                            // zero status.
                            int next = jsonObject.optInt("next");
                            int total = jsonObject.optInt("total");
                            if (status == 0) {
                                Gson gson = new Gson();
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                // The generic type captured by the TypeToken makes each element of
                                // detail an ExtendPoster.
                                List<ExtendPoster> postersList = gson.fromJson(detail.toString(), new TypeToken<List<ExtendPoster>>() {
                                }.getType());
                                mView.setRecentPoster(postersList, next, total);
                            } else {
                                // The same detail string serves as both the toast text and the
                                // exception message.
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                                mView.showException(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is logged and shown as the error view.
                            e.printStackTrace();
                            mView.showError();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request toasts its body, then clears loading and shows the
                        // error view.
                        ToastUtil.showCenterToast(response.body());
                        mView.hideLoading();
                        mView.showError();
                    }
                });
    }
}
