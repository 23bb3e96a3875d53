/*
 * Serves fragments and titles by position from collections the caller supplies.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面和标题都由调用者给出；列表变化后调用 notifyDataSetChanged。
 */
class HomeTabListAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so later edits made by the caller are what the pager reads.
     */
    private List<Fragment> fragments;
    /**
     * Needs at least as many entries as there are fragments; a shorter array makes getPageTitle
     * throw for the extra positions.
     */
    private String[] titles;

    public HomeTabListAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
