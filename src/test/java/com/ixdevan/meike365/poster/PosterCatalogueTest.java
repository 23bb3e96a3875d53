/*
 * Tests of the poster catalogue in PosterActivity and PosterListActivity and of opening a poster
 * from it. page() finds the fragment whose "tag" argument matches and waits until its grid shows n
 * posters plus two extra rows. With it the tests follow tab switches, loading more, refresh, and
 * retry after a failed or non-JSON answer. Opening a poster checks the intent sent to
 * EditPosterActivity and the history entry, plus the branches for an account without a shop and
 * for an expired token. One test points the okgo.server system property at a failing port and then
 * back.
 */
package com.ixdevan.meike365.poster;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.ui.activity.poster.EditPosterActivity;
import com.ixdevan.meike365.ui.activity.poster.PosterActivity;
import com.ixdevan.meike365.ui.activity.poster.PosterListActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: the poster catalogue's pages and opening a poster from it. */
public class PosterCatalogueTest extends AppHost {
    /**
     * Tab titles in order, where the index is the tag number: 营销推广 is tag 3 and 正能量 is tab 6.
     */
    static final String[] TAGS = {"早安心语", "节日海报", "招聘纳新", "营销推广", "预约海报", "精品推荐", "正能量"};

    /** The grid of the tag's page once it shows n posters (the list adds a header and a footer row). */
    private RecyclerView page(FragmentActivity a, int tag, int n) {
        // A one-element array lets the lambda store the list. The search is redone on each poll
        // because fragments attach and create their views while the test waits, and the last match
        // wins.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getArguments().getInt("tag") == tag) {
                    list[0] = f.getView().findViewById(R.id.frag_poster_rcv);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() == n + 2;
        });
        return list[0];
    }

    private void scrollDown(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The condition is always true, so the call only idles the looper for the work the scroll
        // queued.
        idleUntil(() -> true);
    }

    private void tapFirst(RecyclerView list) {
        // Position 1 is the first poster, past the header row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    @Test
    public void catalogue() {
        // One extra poster on tag 3 gives that page 3 posters where tag 0 has 2.
        server.addPosters(3, 1);
        signIn(PHONE, PASSWORD);
        PosterActivity a = launch(PosterActivity.class);
        page(a, 0, 2);
        for (String tag : TAGS) {
            assertNotNull(tag, find(a.findViewById(R.id.magic_indicator_poster), tag));
        }
        find(a.findViewById(R.id.magic_indicator_poster), "营销推广").performClick();
        page(a, 3, 3);
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager_poster)).getCurrentItem());

        PosterListActivity l = launch(PosterListActivity.class);
        TabLayout tabs = l.findViewById(R.id.tab_layout_poster);
        // The list activity carries the same seven tags in a TabLayout; selecting tab 3 brings up
        // tag 3's page.
        assertEquals(7, tabs.getTabCount());
        assertEquals("正能量", tabs.getTabAt(6).getText().toString());
        page(l, 0, 2);
        tabs.getTabAt(3).select();
        page(l, 3, 3);
    }

    @Test
    public void pageLoadsMoreAndRefreshes() {
        // Thirteen extra posters make 15 on tag 0: a first page of 12, then the last 3 after
        // scrolling down, then the end footer.
        server.addPosters(0, 13);
        PosterListActivity l = launch(PosterListActivity.class);
        RecyclerView list = page(l, 0, 12);
        scrollDown(list);
        page(l, 0, 15);
        scrollDown(list);
        idleUntil(() -> find(list, "没有更多了") != null);
        list.scrollToPosition(0);
        idleUntil(() -> true);
        ((XRecyclerView) list).refresh();
        // Refresh cuts the page back to the first 12, and paging starts over, reaching 15 again.
        page(l, 0, 12);
        scrollDown(list);
        page(l, 0, 15);
    }

    @Test
    public void pageFailsThenRetries() {
        // With the base address on port 1 the first load fails and the page shows its retry text.
        // The test server's port is restored before the tap, so the retry succeeds.
        System.setProperty("okgo.server", "http://127.0.0.1:1");
        PosterListActivity l = launch(PosterListActivity.class);
        idleUntil(() -> find(l.findViewById(R.id.viewpager_poster), "暂无数据，点击重新加载") != null);
        View empty = find(l.findViewById(R.id.viewpager_poster), "暂无数据，点击重新加载");
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        System.setProperty("okgo.server", "http://127.0.0.1:" + server.port());
        empty.performClick();
        RecyclerView list = page(l, 0, 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pageAnsweredWithAnErrorPageOffersToRetry() {
        // An HTML body for the list path ends in the same retry text as a failed request.
        server.answer("/audio/poster/limit", "<html>error</html>");
        PosterListActivity l = launch(PosterListActivity.class);
        idleUntil(() -> {
            View empty = find(l.findViewById(R.id.viewpager_poster), "暂无数据，点击重新加载");
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void openPoster() {
        signIn(PHONE, PASSWORD);
        PosterListActivity l = launch(PosterListActivity.class);
        tapFirst(page(l, 0, 2));
        Intent editor = nextStarted();
        assertEquals(EditPosterActivity.class.getName(), editor.getComponent().getClassName());
        // The poster goes to the editor as a JSON string extra. The first poster on tag 0 has id 2
        // and poster_b, and opening logs "new:2" as the only history entry.
        ExtendPoster poster = new Gson().fromJson(editor.getStringExtra("poster"), ExtendPoster.class);
        assertEquals("2", poster.getId());
        assertEquals("0", poster.getTag());
        assertEquals("http://127.0.0.1:" + server.port() + "/images/poster_b.png", poster.getImage());
        assertEquals("[new:2]", server.account(PHONE).history.toString());
    }

    @Test
    public void openPosterWithoutShop() {
        signIn("13900139000", "654321");
        PosterListActivity l = launch(PosterListActivity.class);
        tapFirst(page(l, 0, 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.dialog_content)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Both coloured spans are checked. The button starts EditShopInfoActivity and closes the
        // dialog, and no history entry is made.
        assertEquals("养生链接顶部显示出来，提高您品牌的曝光率。", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("个人中心-编辑资料", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        dialog.findViewById(R.id.dialog_upload).performClick();
        assertEquals("com.ixdevan.meike365.ui.activity.setting.EditShopInfoActivity", nextStartedClass());
        assertFalse(dialog.isShowing());
        assertTrue(server.account("13900139000").history.isEmpty());
    }

    @Test
    public void openPosterRefused() {
        signIn(PHONE, PASSWORD);
        PosterListActivity l = launch(PosterListActivity.class);
        RecyclerView list = page(l, 0, 2);
        // The token is changed after the page has loaded, so only the open request is refused: it
        // shows the toast, starts nothing and records no history.
        server.account(PHONE).token = "expired";
        tapFirst(list);
        idleUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.account(PHONE).history.isEmpty());
    }
}
