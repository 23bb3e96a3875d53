/*
 * Shows a paged list of recently played audio items by asking a presenter for pages through a
 * history URL and receiving them in setRecentClass. initView resets the paging state, builds the
 * adapter and calls refresh, which requests page 0. Pull-to-refresh and the empty-state click also
 * call refresh, while the adapter's load-more callback requests the page held in next. The fields
 * next, total and isRefresh are shared between the request side and setRecentClass. isRefresh
 * decides whether an answer replaces the list or is appended to it.
 */
package com.ixdevan.meike365.ui.activity.class_voice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.ui.adapter.askclass.RecentClassAdapter;
import com.ixdevan.meike365.ui.contrat.class_voice.RecentClassContrat;
import com.ixdevan.meike365.ui.presenter.class_voice.RecentClassPresenter;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/activity/class_voice/activity_recent_class")
public class RecentClassActivity extends DBaseActivity<RecentClassPresenter>
        implements RecentClassContrat.View, BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.class_vpSwipeRefreshLayout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.recent_class_rcv)
    RecyclerView recent_class_rcv;
    private RecentClassAdapter recentAdapter;

    private String recentClassUrl;

    /**
     * Sent as the ask query value; initView sets it to "audio".
     */
    private String type;
    /**
     * Page size sent as pagenum; initView sets it to 20.
     */
    private int pagernum;
    /**
     * Page number for the next request; refresh resets it to 0, and each answer then overwrites
     * it.
     */
    private int next;
    private int total;
    private List<Audios> audios;
    /**
     * True while the pending request came from refresh and false for load-more; refreshViewShow
     * reads it to choose between replacing and appending.
     */
    private boolean isRefresh;
    @BindView(R.id.activity_apply_shop_news)
    FrameLayout activity_apply_shop_news;


    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_recent_class;
    }

    @Override
    protected void initView() {
        setBarTitle("最近听过");
        type = "audio";
        pagernum = 20;
        next = 0;
        total = 0;
        audios = new ArrayList<>();
        isRefresh = false;
        recentClassUrl = "https://shop.app.example/audio/ask/history?ask=" + type + "&page=" + next +
                "&pagenum=" + pagernum;
        // Set before refresh() so the state view has its root when an answer or error calls
        // showDataEmpty or showDataError.
        getStateView().setRootView(activity_apply_shop_news);
        recent_class_rcv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter has to exist before refresh(), because refreshViewShow hands each answer to
        // recentAdapter.
        initAdapter();
        refresh();
    }

    private void refresh() {
        isRefresh = true;
        next = 0;
        recentClassUrl = "https://shop.app.example/audio/ask/history?ask=" + type + "&page=" + next +
                "&pagenum=" + pagernum;
        // The swipe spinner is stopped right after the request is sent, not when the answer
        // arrives.
        mPresenter.getRecentClass(recentClassUrl);
        if (mVpSwipeRefreshLayout != null){
            mVpSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initAdapter() {
        recentAdapter = new RecentClassAdapter(R.layout.item_main_class,audios);
        recent_class_rcv.setAdapter(recentAdapter);
        //条目动画
        recentAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        //下拉刷新
        mVpSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mVpSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mVpSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        getStateView().setNoDataRefreashClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        recentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: if the last answer set next = 1 and total = 3, scrolling to the bottom
                // requests page=1. Once an answer sets next = 4 with total = 3, loadMoreEnd is
                // called instead.
                if (next <=total){
                    isRefresh = false;
                    recentClassUrl = "https://shop.app.example/audio/ask/history?ask=" + type + "&page=" + next +
                            "&pagenum=" + pagernum;
                    mPresenter.getRecentClass(recentClassUrl);
                }else {
                    // Tells the adapter there are no more pages, so its footer shows the end
                    // state.
                    recentAdapter.loadMoreEnd();
                }
            }
        },recent_class_rcv);
        recentAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showException(String message) {
        // Messages from the presenter appear as a short toast.
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showError() {
        getStateView().showDataError();
    }

    @Override
    protected RecentClassPresenter initPresenter() {
        return new RecentClassPresenter();
    }

    @Override
    public void setRecentClass(List<Audios> audios, int next, int total) {
        // The received page and the server's next and total overwrite the fields, so the following
        // load-more asks for the next value from this answer.
        this.audios = audios;
        this.next = next;
        this.total = total;
        refreshViewShow();
    }

    private void refreshViewShow() {
        // Load-more answer: stop any spinner, clear the footer's loading state and append the page
        // after the items already shown.
        if (!isRefresh){
            mVpSwipeRefreshLayout.setRefreshing(false);
            recentAdapter.loadMoreComplete();
            recentAdapter.addData(audios);
        }else {
            // Refresh answer: a null or empty page shows the empty state, and setNewData then
            // replaces everything shown with this page.
            if (audios == null || audios.size() == 0){
                getStateView().showDataEmpty();
            }
            recentAdapter.setNewData(audios);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
