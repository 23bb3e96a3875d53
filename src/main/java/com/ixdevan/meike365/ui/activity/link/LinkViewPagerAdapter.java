/*
 * Supplies the link ViewPager with five LinkFragment pages, each given an int "tag" argument equal
 * to its position. Page titles come from a fixed array, whose length also sets the page count.
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
 * fragment gets its arguments once, at creation.
 */
package com.ixdevan.meike365.ui.activity.link;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdevan.meike365.ui.fragment.link.LinkFragment;

/**
 * ViewPager适配器
 */
class LinkViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Same order as LinkActivity's tab labels; its length of five sets getCount.
     */
    private final String[] title = { "项目链接", "养生链接", "危机链接", "品牌链接","节日链接"};

    public LinkViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 each have their own branch. Any other position falls to the last branch
        // with tag 4, and since getCount returns 5, that means only position 4.
        if (position ==0){
            Fragment fragment = new LinkFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("tag",0);
            fragment.setArguments(bundle);
            return fragment;
        }else if(position ==1){
            Fragment fragment = new LinkFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("tag",1);
            fragment.setArguments(bundle);
            return fragment;
        }else if (position == 2){
            Fragment fragment = new LinkFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("tag",2);
            fragment.setArguments(bundle);
            return fragment;
        }else if (position == 3){
            Fragment fragment = new LinkFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("tag",3);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            Fragment fragment = new LinkFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("tag",4);
            fragment.setArguments(bundle);
            return fragment;
        }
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
