/*
 * Backs the poster pager with one PosterFragment per category title, each given its index through
 * arguments.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdevan.meike365.ui.fragment.poster.PosterFragment;

/**
 * 海报vp的适配器：第 position 页的 tag 就是 position，与 PosterListActivity 一致。
 */
class PosterViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count follows this array, so adding a title adds a page.
     */
    private final String[] title = {"早安心语", "节日海报", "招聘纳新", "营销推广", "预约海报", "精品推荐", "正能量"};

    public PosterViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new PosterFragment();
        Bundle bundle = new Bundle();
        // The third title, for example, gets tag 2; FragmentPagerAdapter calls getItem only for
        // positions that have no fragment yet.
        bundle.putInt("tag", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
