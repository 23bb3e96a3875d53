/*
 * Loads recent links for the attached view. getRecentLink switches the view to loading and issues
 * a GET that carries the application's token in the Authorization header. Each reply first hides
 * loading. The outcome then goes to setRecentLink with a Links list and the paging numbers, to
 * showException with the server's detail text, or to showError.
 */
package com.ixdevan.meike365.ui.presenter.link;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.base.DBasePresenter;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.ui.contrat.link.RecentLinkContrat;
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

public class RecentLinkPresenter extends DBasePresenter<RecentLinkContrat.View> implements RecentLinkContrat.Presenter {
    @Override
    public void getRecentLink(String url) {
        mView.showLoading();
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Hiding loading first ensures that every successful reply ends the
                        // loading state, whether or not the body parses.
                        mView.hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            // Both values fall back to 0 when the keys are missing. They are read
                            // even when status is non-zero, but only a zero status passes them on.
                            int next = jsonObject.optInt("next");
                            int total = jsonObject.optInt("total");
                            if (status == 0) {
                                Gson gson = new Gson();
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                // The TypeToken subclass preserves List<Links> so Gson builds
                                // Links elements rather than generic maps.
                                List<Links> linksList = gson.fromJson(detail.toString(), new TypeToken<List<Links>>() {
                                }.getType());
                                mView.setRecentLink(linksList, next, total);
                            } else {
                                // For a non-zero status, the detail field is read as a message and
                                // shown both in a toast and through showException.
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                                mView.showException(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // Unparseable bodies are logged and the view shows its error state; the
                            // loading state was already hidden.
                            e.printStackTrace();
                            mView.showError();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a failed request, the body text is toasted, loading is hidden and the
                        // error state is shown.
                        ToastUtil.showCenterToast(response.body());
                        mView.hideLoading();
                        mView.showError();
                    }
                });
    }
}
