/*
 * Shows a paged list of link items in a recycler view, fetched from a remote API with the app's
 * auth token and filtered by the tag argument. lazyLoad initializes the counters and the list,
 * builds the URL, wires the recycler and refresh hooks, then sends the first request. Refresh
 * resets the page to 0 and flags the next successful response to replace the list; load-more
 * appends the page the server named as next until next equals total. showInfoDiaLog builds a
 * separate dialog that either opens the shop-info edit screen or just closes.
 */
package com.ixdevan.meike365.ui.fragment.link;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.ui.adapter.mainadapter.MainLinkAdapter;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.DialogUtil;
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

public class LinkFragment extends LazyLoadFragment {

    private String link_url;
    private List<Links> links;
    private Gson gson;
    private int pagernum;
    /**
     * Set by refresh and cleared only when a successful response has emptied the list, so a failed
     * refresh still leads the next success to replace rather than append.
     */
    private boolean isRefresh;
    private int total;
    /**
     * Page to request: 0 after init or refresh, otherwise the next field of the last successful
     * response.
     */
    private int next;
    private NewRecyclerView frag_link_rcv;
    private MainLinkAdapter adapter;
    /**
     * Read from the "tag" argument and always sent as the tag query parameter, even when it is 0.
     */
    private int tag;
    private DialogUtil middleDialog;
    private LoadUtils loadUtils;

    @Override
    protected int setContentView() {
        return R.layout.fragment_link;
    }

    @Override
    protected void lazyLoad(View view) {
        tag = getArguments().getInt("tag");
        // init runs before initUrl and initView because the URL reads next and pagernum and the
        // adapter is built on the list init creates. Unlike a progress dialog, feedback here comes
        // only from the recycler indicators and LoadUtils.
        init();
        initUrl();
        initView(view);
        initData();

    }

    /**
     * Requests link_url as last built by initUrl; the callback stores next and total from a
     * status-0 response and clears the list first only when a refresh is pending.
     */
    private void initData() {
        OkGo.<String>get(link_url)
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
                                List<Links> linksList = gson.fromJson(detail.toString(),
                                        new TypeToken<List<Links>>(){}.getType());
                                // Clearing here rather than in refresh keeps the old items visible
                                // until the new first page arrives.
                                if(isRefresh){
                                    links.clear();
                                    isRefresh = false;
                                }
                                // The list given to the adapter is only cleared and appended to,
                                // never replaced, before the adapter is notified.
                                links.addAll(linksList);
                                adapter.notifyDataSetChanged();
                            }else{
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs for every response, parsed or not, so the indicator of whichever
                        // gesture started the request, refresh or load-more, stops.
                        frag_link_rcv.loadMoreComplete();
                        frag_link_rcv.refreshComplete();
                        loadUtils.viewFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // No counters or items change on error, and a pending isRefresh stays set.
                        super.onError(response);
                        ToastUtil.showCenterToast(response.body());
                        frag_link_rcv.loadMoreComplete();
                        frag_link_rcv.refreshComplete();
                        loadUtils.viewFinish();
                    }
                });
    }

    /**
     * Builds a dialog from the dialog_show_info layout through DialogUtil, kept in middleDialog so
     * both button handlers can close it. The upload button asks ARouter to open the shop-info edit
     * route and then closes the dialog; the other button only closes it.
     */
    private void showInfoDiaLog() {

        middleDialog = new DialogUtil(getActivity());
        View view = middleDialog.showMiddleDialogAlpha(R.layout.dialog_show_info);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        String content = "您的店铺信息将在养生链接顶部显示出来，提高您品牌的曝光率。店铺信息可以在个人中心-编辑资料里面编辑。";
        SpannableString ss = new SpannableString(content);
        // Span offsets are character indices into content (8 to 29, then 36 to 45, end exclusive).
        // Any edit to the text must move them to keep the same phrases highlighted.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 8, 29,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 36, 45,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_content.setText(ss);
        TextView dialog_info = view.findViewById(R.id.dialog_info);
        dialog_info.setText("店铺信息");
        Button dialog_upload = view.findViewById(R.id.dialog_upload);
        dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/ui/activity/setting/activity_edit_shop_info")
                        .navigation();
                middleDialog.closeMiddleDialog();
            }
        });
        Button dialog_not_upload = view.findViewById(R.id.dialog_not_upload);
        dialog_not_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middleDialog.closeMiddleDialog();
            }
        });
    }

    private void initUrl() {
        // Must be called again after next changes, since initData only reads link_url. Example:
        // tag 5, next 0, pagernum 10 gives ?tag=5&page=0&pagenum=10.
        link_url = "https://shop.example/audio/lifelink/api"+"?tag="+tag+"&page="+next+"&pagenum="+pagernum;
    }

    private void init() {
        links = new ArrayList<>();
        gson = new Gson();
        next = 0;
        total = 0;
        isRefresh = false;
        // Page size sent as pagenum on every request.
        pagernum = 10;
    }

    private void initView(View view) {

        frag_link_rcv = (NewRecyclerView) findViewById(R.id.frag_link_rcv);
        frag_link_rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MainLinkAdapter(getActivity(),links);
        frag_link_rcv.setAdapter(adapter);
        frag_link_rcv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Both counters start at 0, so load-more before any response ends the list; with
                // next 3 and total 3 from the server, no request is sent.
                if(next == total){
                    frag_link_rcv.setNoMore(true);
                }else{
                    initUrl();
                    initData();
                }
            }
        });

        // Second refresh entry point, supplied through LoadUtils; it runs the same reset as a
        // pull.
        loadUtils = new LoadUtils(view, frag_link_rcv, adapter) {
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
        frag_link_rcv.setNoMore(false);
        initData();
    }
}
