/*
 * Drives the recent-posters screen against the test server's per-account history. Each test fills
 * or leaves empty that history, launches the screen and polls the adapter's row count, which
 * counts the load-more footer while it shows; a tapped row is checked through the started intent,
 * whose poster extra is JSON read back with Gson.
 */
package com.ixdevan.meike365.poster;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.ui.activity.poster.EditPosterActivity;
import com.ixdevan.meike365.ui.activity.poster.RecentPosterActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Recent posters (job 15): the posters the account opened, newest first, paged by 18. */
public class RecentPosterTest extends AppHost {

    /**
     * Waits for exactly n rows, footer included: 19 is a full first page of 18 plus its footer.
     */
    private RecyclerView list(RecentPosterActivity a, int n) {
        RecyclerView list = a.findViewById(R.id.recent_poster_rcv);
        idleUntil(() -> list.getAdapter().getItemCount() == n);
        return list;
    }

    @Test
    public void recentPosters() {
        signIn(PHONE, PASSWORD);
        server.account(PHONE).history.add("new:8");
        server.account(PHONE).history.add("new:3");
        RecentPosterActivity a = launch(RecentPosterActivity.class);
        // Exactly 2 rows means a short first page shows no footer; position 0 is the row for
        // new:8.
        list(a, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editor = nextStarted();
        assertEquals(EditPosterActivity.class.getName(), editor.getComponent().getClassName());
        ExtendPoster poster = new Gson().fromJson(editor.getStringExtra("poster"), ExtendPoster.class);
        assertEquals("8", poster.getId());
        assertEquals("3", poster.getTag());
        assertEquals("8", poster.getPoster());
    }

    @Test
    public void loadsMoreUntilTheLastPage() {
        signIn(PHONE, PASSWORD);
        List<String> history = server.account(PHONE).history;
        for (int i = 0; i < 20; i++) {
            // i % 14 + 1 gives ids 1 to 14, then 1 to 6 again; reaching 20 rows shows that
            // repeated ids each get their own row.
            history.add("new:" + (i % 14 + 1));
        }
        RecentPosterActivity a = launch(RecentPosterActivity.class);
        // 18 and the loading row; then the last 2 and the row until the next request ends the list
        RecyclerView list = list(a, 19);
        idleUntil(() -> {
            // Scrolling to the last row binds the footer, which is what requests the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 20;
        });
    }

    @Test
    public void emptyErrorAndSignedOut() {
        signIn(PHONE, PASSWORD);
        RecentPosterActivity a = launch(RecentPosterActivity.class);
        View root = a.findViewById(R.id.activity_apply_shop_news);
        idleUntil(() -> find(root, "暂无数据，点击刷新") != null);
        // Added only after the empty text shows, so the tap on its parent reloads and finds one
        // row.
        server.account(PHONE).history.add("new:5");
        ((View) find(root, "暂无数据，点击刷新").getParent()).performClick();
        list(a, 1);

        System.setProperty("okgo.server", "http://127.0.0.1:1");
        RecentPosterActivity offline = launch(RecentPosterActivity.class);
        idleUntil(() -> find(offline.findViewById(R.id.activity_apply_shop_news), "数据加载失败，点击重试") != null);

        System.setProperty("okgo.server", "http://127.0.0.1:" + server.port());
        // A changed token must bring the session-expired toast and leave zero rows.
        server.account(PHONE).token = "expired";
        RecentPosterActivity out = launch(RecentPosterActivity.class);
        idleUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
        assertEquals(0, ((RecyclerView) out.findViewById(R.id.recent_poster_rcv)).getAdapter().getItemCount());
    }
}
