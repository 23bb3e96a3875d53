/*
 * Shows five link categories as ViewPager pages under a scrollable tab strip, with a toolbar
 * search icon that opens LinkSearchActivity. initView sets up the toolbar, then the pager with
 * LinkViewPagerAdapter, then the MagicIndicator. That last step binds the strip to the pager so
 * taps and swipes stay in step. Tab labels come from mTitles here, while the pages come from
 * LinkViewPagerAdapter, so both must list the categories in the same order. No presenter is used.
 */
package com.ixdevan.meike365.ui.activity.link;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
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

@Route(path = "/ui/activity/link/activity_link")
public class LinkActivity extends DBaseActivity{
    /**
     * Tab labels, where index i labels pager position i, so their order matters.
     */
    private final String[] mTitles = {
            "项目链接", "养生链接", "危机链接", "品牌链接","节日链接"
    };
    private MagicIndicator indicatorLink;
    private ViewPager mViewPager;
    /**
     * Fixed-size list view over mTitles, read by the indicator adapter for its count and labels.
     */
    private List<String> mDataList = Arrays.asList(mTitles);
    private List<Fragment> mFragments;
    private Toolbar mToolbar;
    /**
     * Kept in a field so the dialog's button handlers can close it.
     */
    private DialogUtil middleDialog;


    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_link;
    }

    @Override
    protected void initView() {
        // The base title bar is hidden and this layout's own Toolbar becomes the action bar, which
        // is what lets onCreateOptionsMenu put the search item on it.
        setTitleBarGone(true);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_link);
        indicatorLink = (MagicIndicator) findViewById(R.id.magic_indicator_link);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Cleared before setSupportActionBar so no title text appears beside the back icon.
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager gets its adapter first; initLinkMagicIndicator then binds the tab strip to
        // this pager.
        setupViewPager(mViewPager);
        initLinkMagicIndicator();
    }

    /**
     * ViewPager添加Fragment
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (int i=0; i<mTitles.length; i++){
            ListFragment listFragment = ListFragment.newInstance(mTitles[i]);
            mFragments.add(listFragment);
        }
        // The pages are LinkFragments created on demand by this adapter and keyed by position.
        LinkViewPagerAdapter adapter = new LinkViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }


    private void initLinkMagicIndicator() {
        indicatorLink.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // When the strip scrolls, the selected title is moved toward a point a quarter of the
        // strip's width from its left edge.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Five titles give getTitleView the indices 0 to 4, the same positions
                // LinkViewPagerAdapter serves.
                return mDataList == null ? 0 : mDataList.size();
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title switches between the grey normal color and the darker selected color
                // set below as the selection changes.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the same index, and
                        // ViewPagerHelper.bind carries the change back to the strip.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next rather than at the
                // title's width. That width is 41dp, converted to pixels for the screen density,
                // with a 4dp height.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(LinkActivity.this, 41));
                indicator.setLineHeight(UIUtil.dip2px(LinkActivity.this, 4));
                indicator.setColors(Color.parseColor("#00E4C8"));
                return indicator;
            }
        });
        indicatorLink.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip, so swipes move the
        // underline.
        ViewPagerHelper.bind(indicatorLink, mViewPager);
    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showError() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_link_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The menu item's action view is an appcompat SearchView, and search_button is its icon
        // while collapsed.
        SearchView searchView = (SearchView)menu.findItem(R.id.link_search).getActionView();
        AppCompatImageView button = (AppCompatImageView)searchView.findViewById(R.id.search_button);
        // Replacing the icon's click listener makes a tap open LinkSearchActivity instead of
        // expanding the inline search field.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LinkActivity.this, LinkSearchActivity.class);
                startActivity(intent);
            }
        });
        button.setImageResource(R.mipmap.search);
        // Searchable info is looked up for this activity's component through the SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        // This screen never calls a presenter, so none is created.
        return null;
    }

    private void showInfoDiaLog() {
        middleDialog = new DialogUtil(this);
        // DialogUtil shows dialog_show_info and returns its view, in which the text and buttons
        // are found.
        View view = middleDialog.showMiddleDialogAlpha(R.layout.dialog_show_info);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        String content = "您的店铺信息将在养生链接顶部显示出来，提高您品牌的曝光率。" +
                "店铺信息可以在个人中心-编辑资料里面编辑。";
        SpannableString ss = new SpannableString(content);
        //高亮两段提示文字
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 8, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 36, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_content.setText(ss);
        TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
        dialog_info.setText("店铺信息");
        Button dialog_upload = (Button) view.findViewById(R.id.dialog_upload);
        dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop info editor by its ARouter path, then dismisses the dialog.
                ARouter.getInstance().build("/ui/activity/setting/activity_edit_shop_info").navigation();
                middleDialog.closeMiddleDialog();
            }
        });
        Button dialog_not_upload = (Button) view.findViewById(R.id.dialog_not_upload);
        dialog_not_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middleDialog.closeMiddleDialog();
            }
        });
    }


}
