/*
 * Shows a three-column grid of posters for one tag and loads them page by page over HTTP. lazyLoad
 * reads the tag, resets the paging state, builds the request URL, wires the recycler and then
 * sends the first request. initData is the single request path, and pull-to-refresh, the load
 * view's retry and load-more all reuse it. The fields next and total carry paging state from one
 * reply to the next, and isRefresh makes the next successful reply replace the list instead of
 * appending to it. The URL is built once per call, so initUrl must run again whenever next changes
 * and before initData is called.
 */
package com.ixdevan.meike365.ui.fragment.poster;

import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainPosterAdapter;
import com.ixdevan.meike365.utils.DpPxUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.LazyLoadFragment;
import com.ixdevan.meike365.view.LoadUtils;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;
import com.ixdevan.meike365.view.recycler.SpaceItemDecoration3F;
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

public class PosterFragment extends LazyLoadFragment {

    private NewRecyclerView frag_poster_rcv;
    /**
     * tag comes from the fragment arguments, next and total are copied from each successful reply,
     * and pagernum is the page size sent as pagenum.
     */
    private int tag, next, total,pagernum;
    private MainPosterAdapter adapter;
    private Gson gson;
    private boolean isRefresh;
    private String poster_url;
    private LoadUtils loadUtils;
    private List<ExtendPoster> posters;

    public PosterFragment() {
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_poster;
    }

    @Override
    protected void lazyLoad(View view) {
        // init must run before initUrl because the URL reads next and pagernum, and pagernum stays
        // 0 until init sets it to 12. initView must run before initData because the reply
        // callbacks use the recycler, the adapter and loadUtils.
        tag = getArguments().getInt("tag");
        init();
        initUrl();
        initView(view);
        initData();
    }

    private void initData() {
        Log.e("error", "poster_url = " + poster_url);
        OkGo.<String>get(poster_url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                // next and total are stored before detail is read, so they keep
                                // the new values even when detail is missing and getJSONArray
                                // throws.
                                next = jsonObject.optInt("next");
                                total = jsonObject.optInt("total");
                                JSONArray detail = jsonObject.getJSONArray("detail");
                                List<ExtendPoster> postersList = gson.fromJson(detail.toString(), new TypeToken<List<ExtendPoster>>() {
                                }.getType());
                                // The flag is cleared only here, so if a refresh reply fails the
                                // flag stays set and the next successful reply still replaces the
                                // list.
                                if (isRefresh) {
                                    posters.clear();
                                    isRefresh = false;
                                }
                                posters.addAll(postersList);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both recycler indicators and the load view are closed for any reply,
                        // parsed or not, whether status is zero or not.
                        frag_poster_rcv.loadMoreComplete();
                        frag_poster_rcv.refreshComplete();
                        loadUtils.viewFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                        frag_poster_rcv.loadMoreComplete();
                        frag_poster_rcv.refreshComplete();
                        loadUtils.viewFinish();
                    }
                });
    }

    private void initUrl() {
        // With tag 3 and the values set by init, the URL ends in "&tag=3&page=0&pagenum=12"; only
        // next changes between calls.
        poster_url = "https://shop.example-host.example/audio/poster/limit?ask=new" +
                "&tag=" + tag + "&page=" + next + "&pagenum=" + pagernum;
    }

    private void init() {
        posters = new ArrayList<>();
        gson = new Gson();
        next = 0;
        total = 0;
        isRefresh = false;
        pagernum = 12;
    }

    private void initView(View view) {
        frag_poster_rcv = (NewRecyclerView) findViewById(R.id.frag_poster_rcv);
        // Three columns, with an 8 dp gap converted to pixels for the current screen.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        frag_poster_rcv.setLayoutManager(gridLayoutManager);
        SpaceItemDecoration3F spaceItemDecoration = new SpaceItemDecoration3F(DpPxUtil.dp2px(8, getActivity()));
        frag_poster_rcv.addItemDecoration(spaceItemDecoration);
        adapter = new MainPosterAdapter(posters, getActivity());
        frag_poster_rcv.setAdapter(adapter);
        frag_poster_rcv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // When the stored next equals total, no request is sent and the footer switches to
                // its no-more state. Any other value sends a new request using the stored next.
                // Both are 0 until a reply arrives, so a load-more before any reply ends at once.
                if (next == total) {
                    frag_poster_rcv.setNoMore(true);
                } else {
                    initUrl();
                    initData();
                }
            }
        });
        // The load view's retry goes through the same refresh as the pull gesture.
        loadUtils =new LoadUtils(view,frag_poster_rcv,adapter) {
            @Override
            public void onRefresh() {
                PosterFragment.this.refresh();
            }
        };
    }
    private void refresh(){
        next = 0;
        initUrl();
        isRefresh = true;
        // Clears the no-more state that load-more may have set, so paging can resume once the list
        // reloads.
        frag_poster_rcv.setNoMore(false);
        initData();
    }
}
