/*
 * Supplies a pager with twelve pages, one per month, each showing a new ClassFragment. getItem
 * passes the month number as the int argument "month", one more than the page position. Page
 * titles come from the title array, and its length sets the page count.
 */
package com.ixdevan.meike365.ui.activity.class_voice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdevan.meike365.ui.fragment.class_voice.ClassFragment;

//课程vp的适配器
class ClassViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles run from January to December; index i is the title for page i, and the array length
     * of 12 is also the page count.
     */
    private final String[] title = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    public ClassViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 1);
            fragment.setArguments(bundle);
        } else if (position == 1) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 2);
            fragment.setArguments(bundle);
        } else if (position == 2) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 3);
            fragment.setArguments(bundle);
        } else if (position == 3) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 4);
            fragment.setArguments(bundle);
        } else if (position == 4) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 5);
            fragment.setArguments(bundle);
        } else if (position == 5) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 6);
            fragment.setArguments(bundle);
        } else if (position == 6) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 7);
            fragment.setArguments(bundle);
        } else if (position == 7) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 8);
            fragment.setArguments(bundle);
        } else if (position == 8) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 9);
            fragment.setArguments(bundle);
        } else if (position == 9) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 10);
            fragment.setArguments(bundle);
        } else if (position == 10) {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 11);
            fragment.setArguments(bundle);
        } else {
            //课程fragment
            fragment = new ClassFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("month", 12);
            fragment.setArguments(bundle);
        }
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
