/*
 * Builds a tabbed poster list: a TabLayout tied to a ViewPager whose HomeTabListAdapter receives
 * mFragments and mTitles. initView creates the empty fragment list and the adapter. init then adds
 * one PosterFragment per title, passing that title's index under the "tag" argument, and notifies
 * the adapter once the list is complete.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.ui.fragment.poster.PosterFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/activity/poster/activity_poster_list")
public class PosterListActivity extends DBaseActivity {
    private ViewPager viewpager_poster;
    private TabLayout tab_layout_poster;
    private final String[] mTitles = {
            "早安心语", "节日海报", "招聘纳新", "营销推广", "预约海报", "精品推荐", "正能量"
    };
    private HomeTabListAdapter homeTabListAdapter;
    /**
     * Passed to the adapter in initView while still empty, then filled by init.
     */
    private List<Fragment> mFragments;


    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_poster_list;
    }

    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setTitleBarGone(true);
        viewpager_poster = (ViewPager) findViewById(R.id.viewpager_poster);
        tab_layout_poster = (TabLayout) findViewById(R.id.tab_layout_poster);
        mFragments = new ArrayList<>();
        // The true flag asks TabLayout to repopulate its tabs whenever the adapter's data changes.
        tab_layout_poster.setupWithViewPager(viewpager_poster, true);
        homeTabListAdapter = new HomeTabListAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpager_poster.setAdapter(homeTabListAdapter);
        init();
    }

    private void init() {
        // Clearing first means a repeated call to init rebuilds the fragments instead of appending
        // a second set.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            Log.e("error", "i = " + i);
            tab_layout_poster.addTab(tab_layout_poster.newTab().setText(mTitles[i]));
            Fragment homeAdapterFragment = new PosterFragment();
            Bundle bundle = new Bundle();
            // The fragment's category index, for example 2 for the third title in mTitles.
            bundle.putInt("tag", i);
            homeAdapterFragment.setArguments(bundle);
            mFragments.add(homeAdapterFragment);
        }
        // Needed because fragments were added after setAdapter; without it the pager keeps the
        // empty count it first read.
        homeTabListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError() {

    }
}
