/*
 * Tests MainActivity signed in as the seeded account: tab switching, the permission request,
 * folder creation, the update dialog, back, the home tab's lists and links, refresh, and the me
 * tab's history sections. It also covers sign-out on an expired token, recreating the activity,
 * and answers that arrive after the screen is destroyed. Tabs are told apart by text color and by
 * the resource id of their icon drawable. Refresh is started by calling the private
 * SwipeRefreshLayout listener and awaited through each fragment's isRefresh field. Most tests
 * grant the permissions first so that no dialog comes between the steps.
 */
package com.ixdevan.meike365.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.classes.ClassTest;
import com.ixdevan.meike365.ui.activity.MainActivity;
import com.ixdevan.meike365.ui.activity.account.LoginActivity;
import com.ixdevan.meike365.ui.fragment.MainFragment;
import com.ixdevan.meike365.ui.fragment.MeFragment;
import com.ixdevan.meike365.utils.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its two tabs, signed in as the seeded shop owner. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppHost {
    /**
     * Text colors of the selected and unselected tab.
     */
    private static final int BLUE = Color.parseColor("#00ACCF"), GREY = Color.parseColor("#999999");

    private static int count(MainActivity main, int list) {
        return ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount();
    }

    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Calls the private mListener of SwipeRefreshLayout directly, so a refresh needs no swipe
     * gesture.
     */
    private static void pull(View swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void mainScreenTabsPermissionsFoldersUpdateAndBack() {
        // Gives the version check an answer, which brings up the alert dialog checked further
        // down.
        server.setVersion("app_version.json", 2);
        MainActivity main = launch(signIn(PHONE, PASSWORD));
        TextView home = main.findViewById(R.id.tab_bar_main_text), me = main.findViewById(R.id.tab_bar_me_text);
        assertEquals(BLUE, home.getCurrentTextColor());
        assertEquals(GREY, me.getCurrentTextColor());
        // On launch the home tab is selected; after the me tab is clicked, the pager is on page 1
        // and the colors and icons swap.
        assertEquals(R.drawable.tab_bar_home_sel, icon(main, R.id.tab_bar_main_img));
        click(main, R.id.me_rl);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(GREY, home.getCurrentTextColor());
        assertEquals(BLUE, me.getCurrentTextColor());
        assertEquals(R.drawable.tab_bar_home_nor, icon(main, R.id.tab_bar_main_img));
        assertEquals(R.drawable.tab_bar_home_me_sel, icon(main, R.id.tab_bar_me_img));

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(ClassTest.PERMISSIONS), Arrays.asList(asked));
        // One denial among the three results is enough for the settings toast.
        main.onRequestPermissionsResult(9, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("请在设置中开启所需权限", lastToast());
        // The meike365 images and update folders exist even after the denial.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "meike365/images").isDirectory());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "meike365/update").isDirectory());

        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Back moves the task to the background instead of finishing the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeTabFillsListsHeaderAndShopAndOpensScreens() throws Exception {
        shadowOf(app).grantPermissions(ClassTest.PERMISSIONS);
        Intent signedIn = signIn(PHONE, PASSWORD);
        // The shop name changes after sign-in, so the home tab only shows the new name once it
        // fetches the account again.
        server.account(PHONE).shop_name = "新店名";
        MainActivity main = launch(signedIn);
        View root = main.getWindow().getDecorView();
        idleUntil(() -> text(root, R.id.main_class_title).length() > 0);
        assertEquals("春季养肝从睡眠开始", text(root, R.id.main_class_title));
        assertEquals("更新时间：" + DateUtil.parseUTCtoString("2025-03-24T01:30:00Z"), text(root, R.id.main_class_uptime));
        // The month label comes from the March audio shown as the newest class.
        assertEquals("3月份", text(root, R.id.item_class_month));
        assertEquals(3, count(main, R.id.item_main_class_rcv));
        assertEquals(3, count(main, R.id.item_main_link_rcv));
        assertEquals(3, count(main, R.id.item_main_poster_rcv));
        idleUntil(() -> "新店名".equals(MyApplication.getInstance().getUserInfo().getShop_name()));
        RecyclerView classes = main.findViewById(R.id.item_main_class_rcv);
        idleUntil(() -> ClassTest.loaded(classes.getChildAt(0).findViewById(R.id.item_class_img)));
        snap(main, "home");

        int[] views = {R.id.icon_class, R.id.item_class_more, R.id.icon_link, R.id.item_link_more,
                R.id.icon_poster, R.id.item_poster_more, R.id.main_new_audio};
        String[] screens = {"class_voice.ClassActivity", "class_voice.ClassActivity", "link.LinkActivity",
                "link.LinkActivity", "poster.PosterListActivity", "poster.PosterActivity",
                "class_voice.ClassVoicePlayActivity"};
        // Each view is paired by index with the screen it opens, named relative to the ui.activity
        // package.
        for (int i = 0; i < views.length; i++) {
            click(main, views[i]);
            assertEquals("com.ixdevan.meike365.ui.activity." + screens[i], nextStartedClass());
        }
    }

    @Test
    public void pullToRefreshReplacesTheHomeLists() {
        MainActivity main = launch(signIn(PHONE, PASSWORD));
        idleUntil(() -> count(main, R.id.item_main_class_rcv) == 3);
        // Fragment 0 of the manager is the home tab.
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Two refreshes, each awaited in turn, still leave 3 items per list, so refreshing
        // replaces the lists instead of adding to them.
        for (int i = 0; i < 2; i++) {
            pull(main.findViewById(R.id.main_vpSwipeRefreshLayout));
            idleUntil(() -> !ReflectionHelpers.<Boolean>getField(home, "isRefresh"));
        }
        assertEquals(3, count(main, R.id.item_main_class_rcv));
        assertEquals(3, count(main, R.id.item_main_link_rcv));
        assertEquals(3, count(main, R.id.item_main_poster_rcv));
    }

    @Test
    public void signedOutAnswerOnHomeSignsOut() {
        shadowOf(app).grantPermissions(ClassTest.PERMISSIONS); // no permission dialog to race the login screen
        Intent next = signIn(PHONE, PASSWORD);
        // The token expires after sign-in, so the home tab's first request gets the signed-out
        // answer, which opens login, shows the toast, finishes main and clears the token.
        server.account(PHONE).token = "expired";
        MainActivity main = launch(next);
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertTrue(main.isFinishing());
        assertEquals("", MyApplication.getInstance().getToken());
    }

    @Test
    public void recreatedMainScreenRefreshesItsRestoredMeTab() {
        shadowOf(app).grantPermissions(ClassTest.PERMISSIONS);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, signIn(PHONE, PASSWORD)).setup();
        settle();
        // After recreate, the restored me tab must still refresh when its tab is clicked, which
        // the changed nick shows.
        c.recreate();
        settle();
        server.account(PHONE).nick = "王丽丽";
        click(c.get(), R.id.me_rl);
        View me = c.get().findViewById(R.id.me_vpSwipeRefreshLayout);
        idleUntil(() -> text(me, R.id.frag_me_user_name).equals("王丽丽"));
    }

    @Test
    public void answersAfterTheMainScreenIsGoneAreDropped() {
        shadowOf(app).grantPermissions(ClassTest.PERMISSIONS);
        Intent next = signIn(PHONE, PASSWORD);
        // The first round uses an expired token and the second a valid one. Neither answer may
        // start an activity once its screen is destroyed, and the expired one would otherwise open
        // login.
        for (String token : new String[]{"expired", server.account(PHONE).token}) { // home signs out, me shows the account
            server.account(PHONE).token = token;
            synchronized (server) { // the server answers once the screen is gone
                Robolectric.buildActivity(MainActivity.class, next).setup().pause().stop().destroy();
            }
            settle();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void meTabShowsHistoryAndAccountRefreshesAndOpensScreens() {
        // One audio and one link in the history, and no poster.
        server.account(PHONE).history.addAll(Arrays.asList("audio:12", "link:4"));
        shadowOf(app).grantPermissions(ClassTest.PERMISSIONS);
        MainActivity main = launch(signIn(PHONE, PASSWORD));
        View me = main.findViewById(R.id.me_vpSwipeRefreshLayout);
        // Fragment 1 of the manager is the me tab.
        MeFragment meTab = (MeFragment) main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView classes = me.findViewById(R.id.item_main_class_rcv);
        idleUntil(() -> classes.getAdapter().getItemCount() > 0);
        click(main, R.id.me_rl);
        // Waits until the me tab's refresh has finished and the name has been filled in.
        idleUntil(() -> !ReflectionHelpers.<Boolean>getField(meTab, "isRefresh") && text(me, R.id.frag_me_user_name).length() > 0);
        assertEquals("王丽", text(me, R.id.frag_me_user_name));
        ImageView head = me.findViewById(R.id.frag_me_user_head);
        // The avatar counts as loaded once the view holds a RoundedBitmapDrawable.
        idleUntil(() -> head.getDrawable() instanceof RoundedBitmapDrawable);
        assertEquals(DateUtil.parseUTCtoString("2026-12-31T16:00:00Z"), text(me, R.id.tv_vip_finish_time));
        assertEquals(1, classes.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) me.findViewById(R.id.item_main_link_rcv)).getAdapter().getItemCount());
        // With no poster in the history, the empty-poster image shows, while the listened section,
        // which has an entry, hides its empty image.
        assertEquals(View.VISIBLE, me.findViewById(R.id.recent_iv_poster).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.recent_iv_listener).getVisibility());

        // A new first audio and a new nick both appear after one refresh, and the class list grows
        // to 2.
        server.account(PHONE).history.add(0, "audio:11");
        server.account(PHONE).nick = "王丽丽";
        pull(me);
        idleUntil(() -> text(me, R.id.frag_me_user_name).equals("王丽丽") && !ReflectionHelpers.<Boolean>getField(meTab, "isRefresh"));
        assertEquals(2, classes.getAdapter().getItemCount());
        server.account(PHONE).history.add("new:14"); // the empty poster section gets one
        pull(me);
        // settle() stands in for the isRefresh wait here; afterwards the poster list shows and its
        // empty image is hidden.
        settle();
        assertEquals(View.GONE, me.findViewById(R.id.recent_iv_poster).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.item_main_poster_rcv).getVisibility());

        // Each me-tab view opens the screen at the same index, compared by class name under
        // ui.activity.
        int[] views = {R.id.frag_me_set, R.id.iv_me_update_info, R.id.item_class_all, R.id.item_link_all, R.id.item_poster_all};
        String[] screens = {"setting.EditSetActivity", "setting.EditInfoActivity", "class_voice.RecentClassActivity",
                "link.RecentLinkActivity", "poster.RecentPosterActivity"};
        for (int i = 0; i < views.length; i++) {
            me.findViewById(views[i]).performClick();
            assertEquals("com.ixdevan.meike365.ui.activity." + screens[i], nextStartedClass());
        }
    }
}
