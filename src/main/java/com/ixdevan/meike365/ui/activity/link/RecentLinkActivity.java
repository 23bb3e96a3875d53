/*
 * Shows recently viewed links as a paged list, fetched through the presenter one page at a time
 * from a history URL built from type, the page index in next and the page size in pagernum.
 * initView sets those values, builds the adapter and calls refresh for page 0. Pull-to-refresh and
 * the empty-state retry also go through refresh, while the adapter's load-more callback asks for
 * the page held in next. The presenter replies through setRecentLink with a page plus the server's
 * next and total, and refreshViewShow then replaces or appends the adapter data. isRefresh is the
 * shared flag that tells that reply which kind of request it answers.
 */
package com.ixdevan.meike365.ui.activity.link;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.ui.adapter.linkadapter.RecentLinkAdapter;
import com.ixdevan.meike365.ui.contrat.link.RecentLinkContrat;
import com.ixdevan.meike365.ui.presenter.link.RecentLinkPresenter;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/activity/link/activity_recent_link")
public class RecentLinkActivity extends DBaseActivity<RecentLinkPresenter> implements RecentLinkContrat.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.link_vpSwipeRefreshLayout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;

    @BindView(R.id.recent_link_rcv)
    RecyclerView recent_link_rcv;

    @BindView(R.id.activity_apply_shop_news)
    FrameLayout activity_apply_shop_news;

    private String type;
    private int pagernum;
    /**
     * Page index for the next request; refresh resets it to 0, and every reply overwrites it with
     * the server's value.
     */
    private int next;
    private int total;
    private List<Links> links;
    /**
     * True while the pending request came from refresh, so the reply replaces the list; false for
     * load-more, so the reply is appended.
     */
    private boolean isRefresh;
    private String recentLinkUrl;
    private RecentLinkAdapter recentAdapter;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_recent_link;
    }

    @Override
    protected void initView() {
        setBarTitle("最近看过");
        type = "link";
        pagernum = 20;
        next = 0;
        total = 0;
        links = new ArrayList<>();
        isRefresh = false;
        // With type "link" this gives ask=link&page=0&pagenum=20; refresh rebuilds the same string
        // before it is used.
        recentLinkUrl = "https://service.example/audio/ask/history?ask=" + type + "&page=" + next + "&pagenum=" + pagernum;
        getStateView().setRootView(activity_apply_shop_news);
        recent_link_rcv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter must exist before refresh, because the reply path calls setNewData or
        // addData on it.
        initAdapter();
        refresh();
    }

    private void refresh() {
        isRefresh = true;
        next = 0;
        recentLinkUrl = "https://service.example/audio/ask/history?ask=" + type + "&page=" + next + "&pagenum=" + pagernum;
        mPresenter.getRecentLink(recentLinkUrl);
        // The spinner stops as soon as the request is sent, not when the reply arrives.
        if (mVpSwipeRefreshLayout != null)
            mVpSwipeRefreshLayout.setRefreshing(false);
    }

    private void initAdapter() {
        recentAdapter = new RecentLinkAdapter(R.layout.item_main_link, links);
        recent_link_rcv.setAdapter(recentAdapter);
        recentAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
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
            public void onClick(View view) {
                refresh();
            }
        });
        recentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // More pages are requested while next is at most total: with next 1 and total 3,
                // page 1 is fetched; with next 4 and total 3, loading ends.
                if (next <= total) {
                    isRefresh = false;
                    recentLinkUrl = "https://service.example/audio/ask/history?ask=" + type + "&page=" + next + "&pagenum=" + pagernum;
                    mPresenter.getRecentLink(recentLinkUrl);
                } else {
                    recentAdapter.loadMoreEnd();
                }
            }
        }, recent_link_rcv);
        recentAdapter.setOnItemClickListener(this);
    }

    @Override
    protected RecentLinkPresenter initPresenter() {
        return new RecentLinkPresenter();
    }

    @Override
    public void showException(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showError() {
        getStateView().showDataError();
    }

    private void refreshViewShow() {
        if (!isRefresh) {
            mVpSwipeRefreshLayout.setRefreshing(false);
            recentAdapter.loadMoreComplete();
            recentAdapter.addData(links);
        } else {
            // Only a refresh can show the empty state; the data is still set afterwards, so an
            // empty reply also empties the list.
            if (links == null || links.size() == 0) {
                getStateView().showDataEmpty();
            }
            recentAdapter.setNewData(links);
        }
    }

    @Override
    public void setRecentLink(List<Links> links, int next, int total) {
        // The fields are stored first because refreshViewShow reads links, and the load-more
        // callback later reads next and total.
        this.links = links;
        this.next = next;
        this.total = total;
        refreshViewShow();
    }

    /**
     * Tapping an item has no effect.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
