/*
 * Opens ClassActivity from the home screen's class icon and checks its month pages. The tests
 * cover the indicator's month titles, the lists on the January and March pages, paging to the end,
 * refresh, an empty month and a response that cannot be read. Each page's list is found through
 * the fragment tag FragmentPagerAdapter gives it. Row counts leave out the list's header and
 * footer. PERMISSIONS and loaded are shared with the player and main-screen tests.
 */
package com.ixdevan.meike365.classes;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.class_voice.ClassActivity;
import com.ixdevan.meike365.view.recycler.NewRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Classes by month: ClassActivity's twelve ClassFragment pages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassTest extends AppHost {
    /** What MainActivity asks for; granted, it starts no request of its own. */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Whether the image view shows a loaded picture rather than a placeholder from the resources. */
    public static boolean loaded(ImageView view) {
        // A drawable made from resources reports its resource id; -1 means it came from elsewhere,
        // such as a downloaded bitmap. A null drawable counts as not loaded.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    /**
     * Builds the tag as "android:switcher:" + pager id + ":" + position. A page the pager has not
     * yet created gives a null fragment and this throws, so only pages already shown can be read.
     */
    private static NewRecyclerView page(Activity classes, int position) {
        return ((ClassActivity) classes).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_class + ":" + position)
                .getView().findViewById(R.id.frag_class_rcv);
    }

    /** Rows of a page's list, without its refresh header and load-more footer. */
    private static int rows(NewRecyclerView list) {
        // For example, four classes give an adapter count of 6, and this returns 4.
        return list.getAdapter().getItemCount() - 2;
    }

    private ClassActivity openFromHome() {
        // Granted first, so MainActivity raises no permission dialog over the steps that follow.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity main = launch(signIn(PHONE, PASSWORD));
        click(main, R.id.icon_class);
        return follow();
    }

    @Test
    public void monthsLoadTheirClasses() throws Exception {
        ClassActivity classes = openFromHome();
        View indicator = classes.findViewById(R.id.magic_indicator_class);
        for (String month : new String[]{"一月", "六月", "十二月"}) {
            assertNotNull(month, find(indicator, month));
        }
        idleUntil(() -> rows(page(classes, 0)) == 4);
        assertNotNull(find(page(classes, 0), "新年目标怎么定"));

        // March is the third month, so its page is at position 2.
        find(indicator, "三月").performClick();
        idleUntil(() -> rows(page(classes, 2)) == 4);
        assertNotNull(find(page(classes, 2), "春季养肝从睡眠开始"));
        snap(classes, "classes");
    }

    @Test
    public void anUnreadableAnswerEndsTheLoading() {
        server.answer("/audio/source/api", "<html>error</html>");
        ClassActivity classes = openFromHome();
        // The list is hidden and the loading dialog is closed, so a response that cannot be read
        // does not leave loading on screen.
        idleUntil(() -> page(classes, 0).getVisibility() == View.GONE); // its retry shows instead
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pagingStopsAtTheEndRefreshReplacesAndAnEmptyMonthSaysSo() {
        // With nine more January audios (13 in all, given the four seen above), the first load
        // shows 10 rows and the next load adds the other 3.
        server.addAudios(1, 9);
        ClassActivity classes = openFromHome();
        NewRecyclerView january = page(classes, 0);
        idleUntil(() -> rows(january) == 10);

        // Scrolling to position 11, past the 10 rows and the header, reaches the footer and loads
        // the next page.
        january.scrollToPosition(11);
        idleUntil(() -> rows(january) == 13);
        january.scrollToPosition(14);
        idleUntil(() -> find(january, "没有更多了") != null);
        // Reaching the end adds no rows, only the end text.
        assertEquals(13, rows(january));

        january.scrollToPosition(0);
        january.refresh();
        // Refresh replaces the list with the first 10 rows instead of adding 10 to the 13.
        idleUntil(() -> rows(january) == 10);

        // May, at position 4, has no classes: its empty text shows and its list is hidden.
        find(classes.findViewById(R.id.magic_indicator_class), "五月").performClick();
        idleUntil(() -> find(page(classes, 4).getRootView(), "暂无数据，点击重新加载") != null
                && page(classes, 4).getVisibility() == View.GONE);
    }
}
