/*
 * Hosts the home screen: a pager holding a home fragment and a personal-centre fragment, under a
 * two-tab bottom bar whose icons and text are recoloured as pages change. onCreate finishes
 * activities queued in the application's outLoginList, copies the saved token into the
 * application, then runs initView before init. init finishes leftover login screens, queues this
 * activity for the next sweep, highlights the first tab, requests camera and storage permissions,
 * builds the pager, creates storage folders and starts an update check. Tab taps move the pager,
 * and onPageSelected keeps the tab colours in step.
 */
package com.ixdevan.meike365.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.db.DaoSession;
import com.ixdevan.meike365.db.UserDao;
import com.ixdevan.meike365.net.ActivityRouter;
import com.ixdevan.meike365.ui.fragment.MainFragment;
import com.ixdevan.meike365.ui.fragment.MeFragment;
import com.ixdevan.meike365.update.UpdateManager;
import com.ixdevan.meike365.utils.ClickUtil;
import com.ixdevan.meike365.utils.GreenDaoUtils;
import com.ixdevan.meike365.utils.PermissionUtils;
import com.ixdevan.meike365.utils.PreferenceUtil;
import com.ixdevan.meike365.utils.StatusBarUtils;
import com.ixdevan.meike365.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = ActivityRouter.ACTIVITY_MAIN)
public class MainActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**首页实例*/
    private MainFragment mainFragment;
    /**个人中心实例*/
    private MeFragment meFragment;
    /*主标题 个人中心置灰*/
    private TextView tab_bar_main_text, tab_bar_me_text;
    /**主icon 个人中心置灰*/
    private ImageView tab_bar_main_img, tab_bar_me_img;
    /**fragment*/
    private List<Fragment> mFragment = new ArrayList<>();
    /**
     * Set in initFragments, not initView; onClick and the page listener both rely on it existing.
     */
    private NoScrollViewPager mViewPager;//页卡内容
    private GreenDaoUtils mGreenDaoUtils;
    private UserDao mUserDao;
    /*权限工具类*/
    private PermissionUtils permissionUtils;
    private Gson gson;
    /*请求权限*/
    private int PERMISSION_CODE = 9;
    /**必要权限*/
    private static String[] PERMISSIONS_NEED = {
            //相机权限
            Manifest.permission.CAMERA,
            //读SD卡权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            //写SD卡权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //关闭登录注册界面 如果为登录后、注册界面所起主界面 关闭所有界面
        for (Activity activity : MyApplication.getInstance().outLoginList) {
            activity.finish();
        }
        if (savedInstanceState != null) {
            // On re-creation, POP_BACK_STACK_INCLUSIVE with a null name pops every back-stack
            // entry at once, before the new fragments are created.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
        mUserDao = daoSession.getUserDao();
        mGreenDaoUtils = new GreenDaoUtils();
        // Reads the plain "token" key, which SplashActivity writes on the logged-in path; an
        // absent key yields an empty string.
        String token = PreferenceUtil.getStringValue("token", "", this);
        MyApplication.getInstance().setToken(token);
        StatusBarUtils statusBarUtils = new StatusBarUtils();
        statusBarUtils.setWindowStatusBarColor(this, R.color.woek_toolbar);
        // initView must run first: init calls changeSelectedTabState, which dereferences the tab
        // views that initView looks up.
        initView();
        init();
        int id = getIntent().getIntExtra("id", 0);
        if (id == 1) {
            changeSelectedTabState(3);
            mViewPager.setCurrentItem(3, false);
        }
    }

    /**
     * 初始化widget
     */
    private void initView() {
        RelativeLayout main_rl;
        RelativeLayout me_rl;

        main_rl = (RelativeLayout) findViewById(R.id.main_rl);
        me_rl = (RelativeLayout) findViewById(R.id.me_rl);
        tab_bar_main_img = (ImageView) findViewById(R.id.tab_bar_main_img);
        tab_bar_me_img = (ImageView) findViewById(R.id.tab_bar_me_img);

        tab_bar_main_text = (TextView) findViewById(R.id.tab_bar_main_text);
        tab_bar_me_text = (TextView) findViewById(R.id.tab_bar_me_text);

        tab_bar_main_text.setText("首页");

        tab_bar_me_text.setText("个人中心");

        main_rl.setOnClickListener(this);
        me_rl.setOnClickListener(this);
        //初始化底部icon及文字全部为置灰
        changeTextViewColor();
    }

    /**
     * 初始化tab icon及文字为置灰
     */
    private void changeTextViewColor() {
        // Resets both tabs to the normal icons and grey #999999; callers then highlight one tab,
        // so this has to come first.
        tab_bar_main_img.setImageResource(R.drawable.tab_bar_home_nor);
        tab_bar_me_img.setImageResource(R.drawable.tab_bar_me_nor);

        tab_bar_main_text.setTextColor(Color.parseColor("#999999"));
        tab_bar_me_text.setTextColor(Color.parseColor("#999999"));

    }

    /**
     * 初始化
     */
    private void init() {
        //关闭已打开的登录界面 即如果为登录后、注册界面所起主界面 关闭所有额外界面 只留下主界面
        if (MyApplication.getInstance().loginList != null && MyApplication.getInstance().loginList.size() > 0) {
            for (Activity activity : MyApplication.getInstance().loginList) {
                activity.finish();
            }
        }
        //添加主界面到outList中 等待注销
        MyApplication.getInstance().outLoginList.add(MainActivity.this);
        gson = new Gson();
        // The first tab is highlighted by hand because the page listener is attached later, in
        // initFragments, and setAdapter does not report the initial page.
        changeSelectedTabState(0);
        getPermission();
        initFragments();
        createFile();
        //检查更新
        update();
    }

    /**
     * 底部icon及文字变色
     *
     * @param position
     */
    private void changeSelectedTabState(int position) {
        // Only highlights and never un-highlights, so callers reset first. Positions 0 and 1 match
        // the pager pages; any other value changes nothing.
        switch (position) {
            case 0:
                tab_bar_main_text.setTextColor(Color.parseColor("#00ACCF"));
                tab_bar_main_img.setImageResource(R.drawable.tab_bar_home_sel);
                break;
            case 1:
                tab_bar_me_text.setTextColor(Color.parseColor("#00ACCF"));
                tab_bar_me_img.setImageResource(R.drawable.tab_bar_home_me_sel);
                break;
        }
    }

    /**
     * Builds the meike365, images and update folders under the external storage root. mkdirs also
     * creates missing parents, and its result is not checked, so a folder that cannot be created
     * is simply absent until the next init tries again.
     */
    private void createFile() {
        File appDir = new File(Environment.getExternalStorageDirectory() + "/meike365/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File imagesDir = new File(Environment.getExternalStorageDirectory() + "/meike365/images/");
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        File updateDir = new File(Environment.getExternalStorageDirectory() + "/meike365/update/");
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, including the update check tagged
        // in update, so its callback does not run after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one; the id extra
        // read in onCreate is not read again here.
        setIntent(intent);
    }

    /**
     * 初始化fragment及viewpager
     */
    private void initFragments() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        mainFragment = new MainFragment();
        meFragment = new MeFragment();
        // Page indices 0 and 1 must match the tab positions used by changeSelectedTabState and
        // onClick.
        mFragment.add(0, mainFragment);
        mFragment.add(1, meFragment);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // On re-creation the FragmentManager hands back the page it restored, so meFragment
                // is pointed at the page shown rather than at the new, unattached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 1) {
                    meFragment = (MeFragment) fragment;
                }
                return fragment;
            }

        };
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both created, so switching tabs does not rebuild
        // either fragment's view.
        mViewPager.setOffscreenPageLimit(2);
        // Tab taps call setCurrentItem, which fires onPageSelected when the page changes, so
        // recolouring happens there and not in onClick.
        mViewPager.setOnPageChangeListener(this);

    }

    private void getPermission() {
        //请求必要权限
        permissionUtils = new PermissionUtils(this);
        permissionUtils.setPermissionsNeed(PERMISSIONS_NEED, PERMISSION_CODE);
    }

    /**
     * 权限请求
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for code 9 go to PermissionUtils; others are left to the superclass.
        if (requestCode == PERMISSION_CODE) {
            permissionUtils.setPermissionBack(permissions);
        }
    }

    /**
     * 更新版本
     */
    private void update() {
        // Expects JSON with version, desc and url. optInt yields 0 when version is missing or not
        // numeric, so no dialog appears then. Example: server 12, installed 10 gives 12 > 10, the
        // map holds "12", Integer.valueOf gives 12, and the update dialog opens.
        OkGo.<String>get("https://apk.example/app_version.json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The catch covers only JSONException, raised when the body is not a JSON
                        // object.
                        try {
                            if (200 == response.code()) {
                                JSONObject object = new JSONObject(response.body());
                                int version = object.optInt("version");
                                if (version > UpdateManager.getVersionCode(MainActivity.this)) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("version", object.optString("version"));
                                    map.put("desc", object.optString("desc"));
                                    map.put("url", object.optString("url"));
                                    int currentVersion = UpdateManager.getVersionCode(MainActivity.this);
                                    int newVersion = Integer.valueOf(map.get("version"));
                                    if (newVersion > currentVersion) {
                                        new UpdateManager(MainActivity.this, map).showUpdateUI();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("error", "MainActivity:" + e.toString());
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the task to the background; with false this only takes effect when
                // this activity is the task root, and super still runs afterwards.
                moveTaskToBack(false);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_rl: // 首页
                // false switches the page without the scroll animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.me_rl: // 个人中心
                // The refresh below goes to whichever MeFragment instantiateItem last handed out,
                // and is skipped when ClickUtil reports a fast repeat tap.
                mViewPager.setCurrentItem(1, false);
                // 解决多次点击造成的fragment覆盖
                // 防click事件重复触发陷阱方法如下：
                if (ClickUtil.isNotFastClick()) {
                    //刷新个人中心
                    meFragment.refresh();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reset then highlight: moving to page 1 greys both tabs, then case 1 turns the
        // personal-centre text #00ACCF with its selected icon.
        changeTextViewColor();
        changeSelectedTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
