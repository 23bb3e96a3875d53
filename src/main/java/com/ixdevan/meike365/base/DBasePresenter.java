/*
 * Base presenter that holds its view between attachView and detachView and gives subclasses a
 * callback that sorts server replies into success and failure. On detach it cancels every OkGo
 * request tagged with the presenter and clears mView, so callbacks that arrive later find mView
 * null.
 */
package com.ixdevan.meike365.base;

import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * P层基类：保存绑定的View，解绑后置空
 */
public class DBasePresenter<V extends DBaseContract.BaseView> implements DBaseContract.BasePresenter<V> {
    /**
     * Null before attachView and after detachView.
     */
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // 请求以presenter为tag：解绑后不再回调
        OkGo.getInstance().cancelTag(this);
        mView = null;
    }

    /**
     * 服务器回复：status 为 0 时交给 onDetail，否则 onFailure（默认提示 detail）；无法解析时提示数据解析异常；请求失败时提示回复内容。
     */
    protected abstract static class DetailCallback extends StringCallback {
        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // optInt returns 0 when status is missing or is not a number, so such a body also
                // goes to onDetail.
                if (jsonObject.optInt("status") == 0) {
                    // A JSONException thrown inside onDetail lands in the catch below and shows
                    // the parse-error toast.
                    onDetail(jsonObject);
                } else {
                    onFailure(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShortToast("数据解析异常");
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            ToastUtil.showCenterToast(response.body());
        }

        protected abstract void onDetail(JSONObject jsonObject) throws JSONException;

        protected void onFailure(JSONObject jsonObject) {
            ToastUtil.showShortToast(jsonObject.optString("detail"));
        }
    }
}
