/*
 * Shows the user's posters as a three-column grid with pull-to-refresh and paged loading. initView
 * sets the paging state and grid layout, wires the adapter and its listeners, then calls refresh
 * for the first load. Each request goes through the presenter with a history URL. The result
 * returns via setRecentPoster, which stores the data, next position and total. refreshViewShow
 * then either replaces the grid or appends to it. isRefresh records which kind of request is
 * pending, so it must be set before each request.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.ui.adapter.posteradapter.RecentPosterAdapter;
import com.ixdevan.meike365.ui.contrat.poster.RecentPosterContrat;
import com.ixdevan.meike365.ui.presenter.poster.RecentPosterPresenter;
import com.ixdevan.meike365.utils.DpPxUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;
import com.ixdevan.meike365.view.recycler.SpaceItemDecoration3;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/activity/poster/activity_recent_poster")
public class RecentPosterActivity extends DBaseActivity<RecentPosterPresenter> implements RecentPosterContrat.View,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.poster_vpSwipeRefreshLayout)
    VpSwipeRefreshLayout mVpSwipeRefreshLayout;
    @BindView(R.id.recent_poster_rcv)
    RecyclerView recent_poster_rcv;
    @BindView(R.id.activity_apply_shop_news)
    FrameLayout activity_apply_shop_news;
    private RecentPosterAdapter recentAdapter;
    private List<ExtendPoster> posters;
    /**
     * Sent as the ask query value in every history URL.
     */
    private String type;
    //请求流水的最新位置
    private int next;
    //一次请求数据的数量
    private int pagernum;
    private String recentPosterUrl;
    //是否为刷新请求
    private boolean isRefresh;
    /**
     * Last known total from the server; load-more stops once next exceeds it.
     */
    private int total;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_recent_poster;
    }

    @Override
    protected void initView() {
        setBarTitle("我的海报");
        type = "poster";
        // Eighteen items per page fill six rows of the three-column grid.
        pagernum = 18;
        next = 0;
        total = 0;
        posters = new ArrayList<>();
        isRefresh = false;
        recentPosterUrl = "https://shop.example/audio/poster/history?few=1&new=1&ask=" + type + "&page=" + next +
                "&pagenum=" + pagernum;
        // Empty and error states are shown inside this frame.
        getStateView().setRootView(activity_apply_shop_news);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recent_poster_rcv.setLayoutManager(gridLayoutManager);
        SpaceItemDecoration3 spaceItemDecoration = new SpaceItemDecoration3(DpPxUtil.dp2px(8, this));
        recent_poster_rcv.addItemDecoration(spaceItemDecoration);
        initAdapter();
        refresh();
    }

    private void refresh() {
        // Set before requesting, so the response replaces the grid instead of being appended.
        isRefresh = true;
        next = 0;
        // Unlike load-more, this URL carries no page or pagenum parameters.
        recentPosterUrl = "https://shop.example/audio/poster/history?few=1&new=1&ask=" + type;
        mPresenter.getRecentPoster(recentPosterUrl);
        if (mVpSwipeRefreshLayout != null) {
            // The spinner is stopped as soon as the request is issued, not when the response
            // arrives.
            mVpSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initAdapter() {
        recentAdapter = new RecentPosterAdapter(R.layout.item_main_poster, posters);
        recent_poster_rcv.setAdapter(recentAdapter);
        recentAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mVpSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mVpSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        mVpSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        //点击刷新页面使用
        getStateView().setNoDataRefreashClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        recentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with next 18 and total 40 a request for page 18 goes out; once next
                // becomes 45 the adapter is told there is nothing more.
                if(next<=total){
                    isRefresh = false;
                    recentPosterUrl = "https://shop.example/audio/poster/history?few=1&new=1&ask=" + type + "&page=" + next +
                            "&pagenum=" + pagernum;
                    mPresenter.getRecentPoster(recentPosterUrl);
                }else{
                    recentAdapter.loadMoreEnd();
                }
            }
        },recent_poster_rcv);
        recentAdapter.setOnItemClickListener(this);
    }


    @Override
    protected RecentPosterPresenter initPresenter() {
        return new RecentPosterPresenter();
    }

    @Override
    public void showException(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void showError() {
        getStateView().showDataError();
    }

    @Override
    public void setRecentPoster(List<ExtendPoster> data, int next, int total) {
        // Replaces the field with only the page just received, which refreshViewShow then appends
        // or sets.
        this.posters = data;
        this.next = next;
        this.total = total;
        refreshViewShow();
    }

    private void refreshViewShow() {
        if (!isRefresh) {
            mVpSwipeRefreshLayout.setRefreshing(false);
            // loadMoreComplete re-arms the load-more trigger before the new page is appended.
            recentAdapter.loadMoreComplete();
            recentAdapter.addData(posters);
        } else {
            // A refresh with null or no items shows the empty state, and the grid is still reset
            // with that result.
            if(posters==null||posters.size()==0){
                getStateView().showDataEmpty();
            }
            recentAdapter.setNewData(posters);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
