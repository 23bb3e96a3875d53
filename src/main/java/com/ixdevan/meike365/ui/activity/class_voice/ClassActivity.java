/*
 * Shows a pager of class pages under a scrollable title strip. initView attaches the
 * ClassViewPagerAdapter to the ViewPager first, then builds the MagicIndicator. The navigator's
 * adapter reads the page count and titles from that same adapter field, so the indicator cannot be
 * built before the field is set. Tapping a title moves the pager, and ViewPagerHelper.bind passes
 * pager scrolls back to the indicator so the two stay in step. No presenter is created, and both
 * error callbacks do nothing.
 */
package com.ixdevan.meike365.ui.activity.class_voice;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.view.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Classes by month: one ClassFragment page per month, with the month titles in the indicator.
 */
@Route(path = "/ui/activity/class_voice/activity_class")
public class ClassActivity extends DBaseActivity {
    private MagicIndicator indicatorClass;
    private ViewPager mViewPager;
    /**
     * Source of both the pages and the titles; the navigator asks it for the count and titles on
     * demand rather than copying them.
     */
    private ClassViewPagerAdapter adapter;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_class;
    }

    @Override
    protected void initView() {
        setBarTitle("课程");
        mViewPager = (ViewPager) findViewById(R.id.viewpager_class);
        indicatorClass = (MagicIndicator) findViewById(R.id.magic_indicator_class);
        // Must be assigned before initClassMagicIndicator, whose getCount and getTitleView read
        // this field.
        adapter = new ClassViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        initClassMagicIndicator();
    }

    private void initClassMagicIndicator() {
        indicatorClass.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Sets where the title strip scrolls the selected title to, as a fraction of the strip's
        // width.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Taking the count from the pager adapter gives the strip one title per page.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Built as the scaling subclass but typed as SimplePagerTitleView so its colour
                // setters can be used; the text turns grey when deselected and dark when selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                // index is final so the listener can capture it; a tap jumps the pager to that
                // page, and the bound indicator follows.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed width set next, instead of
                // matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // dip2px scales by screen density, so 41 dp becomes 82 px at density 2.
                indicator.setLineWidth(UIUtil.dip2px(ClassActivity.this, 41));
                indicator.setLineHeight(UIUtil.dip2px(ClassActivity.this, 4));
                indicator.setColors(Color.parseColor("#00E4C8"));
                return indicator;
            }
        });
        indicatorClass.setNavigator(commonNavigator);
        // Without this binding, swiping the pager would not move the indicator.
        ViewPagerHelper.bind(indicatorClass, mViewPager);
    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showError() {

    }

    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        // This screen sends no requests, so it supplies no presenter.
        return null;
    }
}
