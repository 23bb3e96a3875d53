/*
 * Shows a paged list of audio items in a recycler view, loaded from a remote API with the app's
 * auth token. lazyLoad resets the counters, builds the request URL, wires the list and its pull
 * gestures, creates the progress dialog and fires the first request, in that order.
 * Pull-to-refresh resets the page to 0 and marks the next successful response to replace the list;
 * load-more reuses the page number the server last returned as "next" and appends. The fields
 * next, total and isRefresh are shared between the gesture handlers and the response callback.
 */
package com.ixdevan.meike365.ui.fragment.class_voice;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainClassAdapter;
import com.ixdevan.meike365.utils.Logger;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.LazyLoadFragment;
import com.ixdevan.meike365.view.LoadUtils;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassFragment extends LazyLoadFragment {

    /**
     * Read from the "month" argument and sent as the tag query parameter; 0 means the URL carries
     * no tag filter at all.
     */
    private int month;
    private List<Audios> classAudios;
    private String class_url;
    /**
     * Page to request: 0 after init or refresh, otherwise the next field of the last successful
     * response.
     */
    private int next;
    /**
     * Total from the last successful response; load-more stops once next equals it.
     */
    private int total;
    private Gson gson;
    private NewRecyclerView frag_class_rcv;
    private MainClassAdapter classAdapter;
    /**
     * Set by refresh and cleared only by a successful response, so after a failed refresh the next
     * success still replaces the list rather than appending.
     */
    private boolean isRefresh;
    private SweetAlertDialog dialogLoading;
    private int pagernum;
    private LoadUtils loadUtils;
    private String type;

    @Override
    protected int setContentView() {
        return R.layout.fragment_class;
    }

    @Override
    protected void lazyLoad(View view) {
        month = getArguments().getInt("month");
        // init must run first, because initUrl reads next and pagernum and the adapter built in
        // initView takes the list init creates; setLoading must come before initData, which shows
        // the dialog.
        init();
        initUrl();
        initView(view);
        setLoading();
        initData();
    }

    /**
     * initData only reads class_url, so this must be called again whenever next changes. Example:
     * month 3, next 0, pagernum 10 gives ?tag=3&page=0&pagenum=10, while month 0 gives
     * ?page=0&pagenum=10.
     */
    private void initUrl() {
        if(month == 0){
            class_url = "https://shop.example/audio/source/api"+"?page="+next+"&pagenum="+pagernum;
        }else{
            class_url = "https://shop.example/audio/source/api"+"?tag="+month+"&page="+next+"&pagenum="+pagernum;
        }
    }

    private void initView(View view) {
        frag_class_rcv = (NewRecyclerView) findViewById(R.id.frag_class_rcv);
        frag_class_rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        classAdapter = new MainClassAdapter(getActivity(),classAudios,type);
        frag_class_rcv.setAdapter(classAdapter);
        frag_class_rcv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Both counters start at 0, so load-more before any response ends the list; with
                // next 2 and total 2 from the server, no further request is sent.
                if(next == total){
                    frag_class_rcv.setNoMore(true);
                }else{
                    initUrl();
                    initData();
                }
            }
        });

        // Second refresh entry point, supplied through LoadUtils; it runs the same reset as a
        // pull.
        loadUtils = new LoadUtils(view, frag_class_rcv, classAdapter) {
            @Override
            public void onRefresh() {
                refresh();
            }
        };
    }

    private void refresh() {
        next = 0;
        initUrl();
        isRefresh = true;
        // Clears a no-more state set by an earlier load-more, so paging works again after the
        // reset.
        frag_class_rcv.setNoMore(false);
        initData();
    }

    private void init() {
        classAudios = new ArrayList<>();
        gson = new Gson();
        next = 0;
        total = 0;
        isRefresh = false;
        pagernum = 10;
        type = "class_list";
    }

    /**
     * Sends a GET for class_url with the Authorization header from the application token; the
     * callback updates next and total and either replaces or extends classAudios.
     */
    private void initData() {
        dialogLoading.show();
        Logger.i("jsonObject","class_url = "+class_url);
        OkGo.<String>get(class_url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            // Any other status shows the detail field as a toast and leaves the
                            // list, next and total unchanged.
                            if(status == 0){
                                next = jsonObject.optInt("next");
                                total = jsonObject.optInt("total");
                                // getJSONArray throws if detail is missing or not an array, which
                                // lands in the catch below without touching the list.
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                List<Audios> classAudioList = gson.fromJson(detail.toString(),
                                        new TypeToken<List<Audios>>(){}.getType());
                                // Clearing here rather than in refresh keeps the old items on
                                // screen until the new first page has arrived.
                                if(isRefresh){
                                    classAudios.clear();
                                    isRefresh = false;
                                }
                                // The list handed to the adapter is never replaced, only cleared
                                // and appended to, before the adapter is notified.
                                classAudios.addAll(classAudioList);
                                classAdapter.notifyDataSetChanged();
                            }else{
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both completion calls run whatever the status, even for a body that is
                        // not JSON, so the indicator of whichever gesture started the request
                        // stops.
                        frag_class_rcv.loadMoreComplete();
                        frag_class_rcv.refreshComplete();
                        loadUtils.viewFinish();
                        dialogLoading.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike success, no counters or items change, and isRefresh stays set for
                        // the next attempt.
                        super.onError(response);
                        dialogLoading.dismiss();
                        ToastUtil.showCenterToast(response.body());
                        frag_class_rcv.loadMoreComplete();
                        frag_class_rcv.refreshComplete();
                        loadUtils.viewFinish();
                    }
                });
    }

    /**
     * Progress dialog with no cancel button. It is shown before each request and dismissed on
     * success, an unreadable body or error.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(getActivity());
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

}
