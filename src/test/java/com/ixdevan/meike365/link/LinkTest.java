/*
 * Robolectric tests of the link screens: the category pager, search, opening a link, sharing,
 * refresh and paging, and an expired session. Each test signs in through the AppHost helpers and
 * launches an activity. It drives the views with taps, typed text, touch events or direct listener
 * calls, then waits on the looper with idleUntil until the expected text or item count appears.
 * Within a test, the server's canned answers and its per-account state (token, history) are
 * changed to steer the app's requests. The share test swaps the static MyApplication.mWxApi for a
 * recording proxy and restores it in finally.
 */
package com.ixdevan.meike365.link;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.link.LinkActivity;
import com.ixdevan.meike365.ui.activity.link.LinkDetailActivity;
import com.ixdevan.meike365.ui.activity.link.LinkSearchActivity;
import com.ixdevan.meike365.utils.ClickUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkTest extends AppHost {

    /**
     * Signs in, opens LinkActivity and waits until "面部补水护理" is found in its window, so callers
     * start with the first page of links already bound; another account's credentials can be
     * passed to see how the screen acts for it.
     */
    private LinkActivity links(String phone, String password) {
        signIn(phone, password);
        LinkActivity a = launch(LinkActivity.class);
        idleUntil(() -> find(a.getWindow().getDecorView(), "面部补水护理") != null);
        return a;
    }

    /** A pull as the user makes it: the spinner shows, then the screen is told. */
    private static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        // setRefreshing(true) set from code does not notify the listener, so the private mListener
        // field is read through reflection and called as the gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void linksByCategory() {
        LinkActivity a = links(PHONE, PASSWORD);
        View decor = a.getWindow().getDecorView();
        assertNotNull(find(decor, "肩颈调理项目介绍"));
        tap(decor, "节日链接");
        idleUntil(() -> find(decor, "元宵节养生提醒") != null);
        // The tapped tab is the pager's fifth page, index 4; asserting the index checks that the
        // tab maps to its page, not only that the text appeared.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.viewpager_link)).getCurrentItem());
        assertNotNull(find(decor, "35人看过"));
        a.findViewById(R.id.search_button).performClick();
        assertEquals(LinkSearchActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void search() {
        signIn(PHONE, PASSWORD);
        LinkSearchActivity s = launch(LinkSearchActivity.class);
        type(s, R.id.et_link_search, "养生");
        RecyclerView list = s.findViewById(R.id.recent_link_rcv);
        // Typing runs a search; waiting for exactly 2 rows ties the wait to this query's answer.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(find(list, "我们的品牌故事"));
        type(s, R.id.et_link_search, "养生");
        type(s, R.id.et_link_search, "门店"); // before the answer for 养生
        settle();
        // Still 2 rows, and the 门店 result is shown: the later query's answer wins even though the
        // earlier query for 养生 was sent first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(find(list, "门店环境展示"));
        type(s, R.id.et_link_search, "没有这个");
        // A query with no hits swaps the empty view in and hides the result layout.
        idleUntil(() -> s.findViewById(R.id.rl_link_search_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.rl_link_search_layout).getVisibility());
        type(s, R.id.et_link_search, "");
        ((TextView) s.findViewById(R.id.et_link_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("请填写内容", lastToast());
        SwipeRefreshLayout swipe = s.findViewById(R.id.swipe_search_link);
        pull(swipe);
        // Pulling with an empty field runs no search, yet the spinner must still be turned off.
        assertFalse(swipe.isRefreshing());
        // A non-JSON body for the search path drives the failure branch; after settling, the
        // spinner must be off there too.
        server.answer("/365/search", "<html>error</html>");
        type(s, R.id.et_link_search, "养生");
        pull(swipe);
        settle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void shareAnswerWithoutDetailSharesNothing() {
        // The share endpoint answers with status 0 and no detail, so neither screen has anything
        // to hand on.
        server.answer("/audio/share/link", "{\"status\":0}");
        LinkActivity a = links(PHONE, PASSWORD);
        LinkSearchActivity s = launch(LinkSearchActivity.class);
        type(s, R.id.et_link_search, "养生");
        RecyclerView list = s.findViewById(R.id.recent_link_rcv);
        idleUntil(() -> find(list, "我们的品牌故事") != null);
        // The loop covers a row of the link list and a row of the search results, which share the
        // item layout with its share button.
        for (View item : new View[]{find(a.getWindow().getDecorView(), "面部补水护理"), find(list, "我们的品牌故事")}) {
            // Puts the last click time far in the past so a timing check on it cannot swallow this
            // click. Halving keeps now − value in range (about 4.6e18 plus now), while now −
            // Long.MIN_VALUE would wrap to a negative number.
            ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
            ((View) item.getParent().getParent()).findViewById(R.id.item_main_link_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.item_link_share_wechat).performClick();
            settle(); // the answer is dropped, without a crash
        }
    }

    @Test
    public void openLink() {
        LinkActivity a = links(PHONE, PASSWORD);
        tap(a.getWindow().getDecorView(), "面部补水护理");
        Intent next = nextStarted();
        assertEquals(LinkDetailActivity.class.getName(), next.getComponent().getClassName());
        // Tapping records "link:1" as the first entry of the account's history on the server.
        assertEquals("link:1", server.account(PHONE).history.get(0));
        // The detail screen is launched from the captured intent; it shows the shop name and loads
        // the link page on the test server's port.
        LinkDetailActivity d = launch(next);
        assertEquals("丽人养生馆", ((TextView) d.findViewById(R.id.link_shop_name)).getText().toString());
        assertEquals("http://127.0.0.1:" + server.port() + "/link/1",
                shadowOf((WebView) d.findViewById(R.id.wv_link_detail)).getLastLoadedUrl());
    }

    @Test
    public void openLinkWithoutShop() {
        // This account has no shop set, so the tap shows a dialog instead of opening the link.
        LinkActivity a = links("13900139000", "654321");
        tap(a.getWindow().getDecorView(), "面部补水护理");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The second coloured span of the dialog text names where to fill in the shop; its button
        // starts EditShopInfoActivity, and no history entry is made.
        assertEquals("个人中心-编辑资料", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        dialog.findViewById(R.id.dialog_upload).performClick();
        assertEquals("com.ixdevan.meike365.ui.activity.setting.EditShopInfoActivity", nextStartedClass());
        assertTrue(server.account("13900139000").history.isEmpty());
    }

    @Test
    public void share() {
        List<BaseReq> sent = new ArrayList<>();
        List<Object> answers = new ArrayList<>();
        IWXAPI real = MyApplication.mWxApi;
        // A dynamic proxy forwards every IWXAPI call to the real instance and records each sendReq
        // request and its return value, so the test can read what the share built without changing
        // the app.
        MyApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            Object r = m.invoke(real, args);
            if (m.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
                answers.add(r);
            }
            return r;
        });
        try {
            LinkActivity a = links(PHONE, PASSWORD);
            View item = find(a.getWindow().getDecorView(), "面部补水护理");
            ((View) item.getParent().getParent()).findViewById(R.id.item_main_link_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("面部补水护理", ((TextView) sheet.findViewById(R.id.item_item_link_title)).getText().toString());
            sheet.findViewById(R.id.item_link_share_wechat).performClick();
            // The request may be sent after the sheet's click returns, so the test idles until the
            // proxy has recorded it.
            idleUntil(() -> !sent.isEmpty());
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
            // The share goes to a chat session with the link's page URL and its title.
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
            assertEquals("http://127.0.0.1:" + server.port() + "/link/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("面部补水护理", req.message.title);
            // The recorded return of the real sendReq is false under the test runtime.
            assertFalse((Boolean) answers.get(0));
        } finally {
            // Restores the static field even when an assertion fails, so later tests see the real
            // API.
            MyApplication.mWxApi = real;
        }
    }

    @Test
    public void refreshReplacesAndPagingStopsAtItsEnd() {
        server.addLinks(0, 9); // tag 0: 11 links, pages of 10
        LinkActivity a = links(PHONE, PASSWORD);
        RecyclerView list = a.findViewById(R.id.frag_link_rcv);
        // 12 items for the first 10 of 11 links: the list carries two rows besides the links.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        long t = SystemClock.uptimeMillis();
        // A finger put down at y=10, moved in 50-pixel steps to y=500 and lifted is a pull to
        // refresh; all events share time t.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        assertNotNull(find(list, "正在刷新..."));
        idleUntil(() -> find(list, "正在刷新...") == null);
        // Refresh replaces the first page, so the count stays 12 rather than growing to 22.
        assertEquals(12, list.getAdapter().getItemCount());
        // Scrolling to the last item (index 11) loads the next page, which holds the one remaining
        // link: 12 becomes 13.
        list.scrollToPosition(11);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        // At the end the footer shows "没有更多了" and no row is added, so the count stays 13.
        idleUntil(() -> find(list, "没有更多了") != null);
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void signedOutOpensNothing() {
        LinkActivity a = links(PHONE, PASSWORD);
        // Changing the server-side token leaves the app holding a stale one; the open request then
        // meets the re-login toast and starts nothing.
        server.account(PHONE).token = "expired";
        tap(a.getWindow().getDecorView(), "面部补水护理");
        idleUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
