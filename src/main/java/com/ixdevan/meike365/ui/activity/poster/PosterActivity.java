/*
 * Shows poster categories as swipeable pages under a scrollable title strip. The pages are one
 * ListFragment per entry of mTitles, and the strip's titles come from mDataList, a list view over
 * that same array, so page i and title i always match. initView hides the base title bar and
 * installs a toolbar whose back arrow finishes the activity. It then fills the pager before
 * binding the MagicIndicator to it. No presenter is created. A separate dialog method can show a
 * personal-info notice whose confirm button navigates by ARouter path to the edit-user-info route.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.view.DialogUtil;
import com.ixdevan.meike365.view.ListFragment;
import com.ixdevan.meike365.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@Route(path = "/ui/activity/poster/activity_poster")
public class PosterActivity extends DBaseActivity {

    /**
     * Tab strip above the pager; initLinkMagicIndicator gives it a CommonNavigator and binds it to
     * mViewPager.
     */
    private MagicIndicator indicatorPoster;
    private ViewPager mViewPager;
    /**
     * Filled in setupViewPager in mTitles order, so the fragment at index i belongs to title i.
     */
    private List<Fragment> mFragments;
    private final String[] mTitles = {
            "早安心语", "节日海报", "招聘纳新", "营销推广", "预约海报", "精品推荐", "正能量"
    };
    /**
     * Arrays.asList wraps mTitles rather than copying it, so the indicator's titles and count
     * track the pager's pages index for index; the list is fixed-size and cannot be added to.
     */
    private List<String> mDataList = Arrays.asList(mTitles);
    private Toolbar mToolbar;
    /**
     * Kept as a field so both button listeners in showInfoDiaLog can close the dialog they belong
     * to.
     */
    private DialogUtil middleDialog;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_poster;
    }

    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        // This screen wires views only and has no presenter.
        return null;
    }

    @Override
    protected void initView() {
        setTitleBarGone(true);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_poster);
        indicatorPoster = (MagicIndicator) findViewById(R.id.magic_indicator_poster);
        mToolbar = findViewById(R.id.toolbar);
        //初始化toolbar
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager gets its adapter first, so ViewPagerHelper.bind in initLinkMagicIndicator
        // connects to a pager that already has pages.
        setupViewPager(mViewPager);
        initLinkMagicIndicator();
    }

    /**
     * 更改信息提示框
     */
    private void showInfoDiaLog() {
        // Each call builds a new DialogUtil and replaces the previous one in middleDialog.
        middleDialog = new DialogUtil(this);
        View view = middleDialog.showMiddleDialogAlpha(R.layout.dialog_show_info);
        //提示的内容
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        String content = "您的个人信息将在话术海报里显示出来，个人信息可以在个人中心-编辑资料里面编辑。";
        SpannableString ss = new SpannableString(content);
        // Colors characters at offsets 8 to 17 here and 25 to 33 below, because the end index is
        // exclusive; if content is reworded, these offsets must be moved, and an offset past the
        // text length makes setSpan throw.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 8, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 25, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_content.setText(ss);
        //提示的信息
        TextView info = view.findViewById(R.id.dialog_info);
        info.setText("个人信息");


        //更新
        Button dialog_upload = view.findViewById(R.id.dialog_upload);
        dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates first, then closes the dialog, so the notice does not remain when the
                // user returns.
                ARouter.getInstance().build("/ui/activity/setting/activity_edit_user_info").navigation();
                middleDialog.closeMiddleDialog();
            }
        });

        //不更新
        Button dialog_not_upload = view.findViewById(R.id.dialog_not_upload);
        dialog_not_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middleDialog.closeMiddleDialog();
            }
        });

    }

    private void initLinkMagicIndicator() {
        indicatorPoster.setBackgroundColor(Color.parseColor("#ffffff"));
        //初始化标题
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Makes the strip scroll so the selected title sits about a quarter of the way across its
        // width.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero instead of failing if the title list is absent.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener below can capture it.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the page at the same index.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next (41dp) rather than
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(PosterActivity.this, 41));
                indicator.setLineHeight(UIUtil.dip2px(PosterActivity.this, 4));
                indicator.setColors(Color.parseColor("#00E4C8"));
                return indicator;
            }
        });
        indicatorPoster.setNavigator(commonNavigator);
        // Ties the pager's scroll and page changes to the strip, so swiping moves the underline
        // and changes the selected title.
        ViewPagerHelper.bind(indicatorPoster, mViewPager);

    }

    /**
     * Passes each title to ListFragment.newInstance. mFragments is filled before the adapter is
     * created and set.
     */
    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<Fragment>();
        for (int i = 0; i < mTitles.length; i++) {
            ListFragment listFragment = ListFragment.newInstance(mTitles[i]);
            mFragments.add(listFragment);
        }
        PosterViewPagerAdapter adapter = new PosterViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Error callbacks from the base contract are ignored on this screen.
     */
    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError() {

    }
}
