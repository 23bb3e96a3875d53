/*
 * Sends authenticated GET requests through OkGo and hands each 200 response body, parsed into a
 * JSONObject, to the single registered OnNetBackListener. The shared instance holds just one
 * listener. It is read when a response arrives, so a later setOnNetBackListener call also
 * redirects replies to requests already in flight. The overload taking a NewRecyclerView and
 * LoadUtils also ends their refresh, load-more and loading state. It does so on every failure path
 * but not on success, which leaves that step to the listener.
 */
package com.ixdevan.meike365.utils.Net;

import android.util.Log;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.LoadUtils;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OkGoUtils {

    private static OkGoUtils mInstance = null;
    /**
     * Read inside the success callback, not when the request is sent. The listener set at the
     * moment a response arrives is the one that gets it.
     */
    private OnNetBackListener onNetBackListener;

    public static OkGoUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkGoUtils();
        }
        return mInstance;
    }
    /**
     * 对app内容进行获取
     */
    public void setGetUrl(String getUrl) {
        // The Authorization header takes the application's token as it is at the moment the
        // request is built.
        GetRequest getRequest = OkGo.get(getUrl);
        getRequest.headers("Authorization", MyApplication.getInstance().getToken());
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body that is not valid JSON raises JSONException. A NullPointerException
                // during parsing or inside onNetBack is caught too, including when no listener was
                // ever set, and is shown as an empty-data toast.
                try {
                    //判断请求是否成功
                    if (200 == response.code()) {
                        //将得到的数据转换为json格式
                        JSONObject jsonObject = new JSONObject(response.body());
                        // A success callback carrying any code other than 200 produces nothing in
                        // this overload.
                        onNetBackListener.onNetBack(jsonObject);
                    }
                } catch (JSONException e) {
                    Log.e("error", "OkGoUtils：数据解析异常");
                    ToastUtil.showShortToast("数据解析异常");
                } catch (NullPointerException e) {
                    Log.e("error", "空数据");
                    ToastUtil.showShortToast("获取数据为空");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport and HTTP failures are only logged here. The listener is not called and
                // no toast is shown.
                Log.e("error", "******fail********code:" + response.code() + "**********************body：" + response.body());
            }
        });
    }
    /**
     * 对app内容进行获取
     */
    public void setGetUrl(String getUrl, final NewRecyclerView recyclerView, final LoadUtils loadUtils) {
        // Builds the same authorized GET request as the single-argument overload.
        GetRequest getRequest = OkGo.get(getUrl);

        getRequest.headers("Authorization", MyApplication.getInstance().getToken());
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Every branch that does not reach the listener ends the list's refresh and
                // load-more and calls loadUtils.viewFinish, so the spinners never stay running
                // after a failure.
                try {
                    //判断请求是否成功
                    if (200 == response.code()) {
                        //将得到的数据转换为json格式
                        JSONObject jsonObject = new JSONObject(response.body());
                        onNetBackListener.onNetBack(jsonObject);
                    } else {
                        //请求失败
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        loadUtils.viewFinish();
                    }
                } catch (JSONException e) {
                    Log.e("error", "OkGoUtils：数据解析异常");
                    ToastUtil.showShortToast("数据解析异常");
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    loadUtils.viewFinish();
                } catch (NullPointerException e) {
                    Log.e("error", "MainActivity:updateInfo空数据");
                    ToastUtil.showShortToast("获取数据为空");
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    loadUtils.viewFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("error", "******fail********code:" + response.code() + "**********************body：" + response.body());
                // The code and body are concatenated into one string. For example, code 404 with
                // body "x" shows "404x".
                ToastUtil.showShortToast(response.code() + response.body());
                //请求失败
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                loadUtils.viewFinish();
            }
        });
    }
    /**设置回调监听*/
    public void setOnNetBackListener(OnNetBackListener onNetBackListener) {
        this.onNetBackListener = onNetBackListener;
    }

    /**
     * Callback that receives the parsed JSON of a successful request.
     */
    public interface OnNetBackListener {
        void onNetBack(JSONObject resultObj);
    }
}
