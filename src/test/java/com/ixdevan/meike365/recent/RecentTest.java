/*
 * Checks the recent classes and recent links screens: both page 25 history entries from 20 to 25
 * rows, a tapped row opens its player or detail screen, and the empty, retry and failure texts
 * appear. Two more tests watch the loading dialog and an answer that arrives after the screen is
 * gone.
 */
package com.ixdevan.meike365.recent;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.class_voice.ClassVoicePlayActivity;
import com.ixdevan.meike365.ui.activity.class_voice.RecentClassActivity;
import com.ixdevan.meike365.ui.activity.link.LinkDetailActivity;
import com.ixdevan.meike365.ui.activity.link.RecentLinkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RecentTest extends AppHost {

    /** Scrolls to the end until the list stops growing; returns its rows. */
    private int pageToEnd(RecyclerView list, int rows) {
        // The first page is rows items plus the footer, 21 for rows 20; scrolling to position rows
        // binds the footer and requests the next page.
        idleUntil(() -> list.getAdapter().getItemCount() == rows + 1);
        list.scrollToPosition(rows);
        idleUntil(() -> list.getAdapter().getItemCount() > rows + 1);
        // With 25 entries the second page gives 26 rows, 25 items and the footer, so all is 25.
        int all = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(all);
        // Binding the footer again asks once more; the count falls to all only when the footer is
        // removed.
        idleUntil(() -> list.getAdapter().getItemCount() == all);
        return all;
    }

    @Test
    public void recentClassesPageToTheirEndAndOpen() {
        server.addAudios(5, 25);
        List<String> history = server.account(PHONE).history;
        for (int i = 0; i < 25; i++) {
            history.add("audio:" + (100 + i));
        }
        signIn(PHONE, PASSWORD);
        Activity a = launch(RecentClassActivity.class);
        RecyclerView list = a.findViewById(R.id.recent_class_rcv);
        assertEquals(25, pageToEnd(list, 20));
        list.scrollToPosition(0);
        idleUntil(() -> find(list, "5月课程2") != null);
        tap(list, "5月课程2");
        assertEquals(ClassVoicePlayActivity.class.getName(), nextStartedClass());
        // After the tap, audio:101 heads the account's history, where audio:100 was first.
        assertEquals("audio:101", history.get(0));
    }

    @Test
    public void recentLinksPageToTheirEnd() {
        server.addLinks(0, 25);
        List<String> history = server.account(PHONE).history;
        for (int i = 0; i < 25; i++) {
            history.add("link:" + (100 + i));
        }
        signIn(PHONE, PASSWORD);
        Activity a = launch(RecentLinkActivity.class);
        assertEquals(25, pageToEnd(a.findViewById(R.id.recent_link_rcv), 20));
    }

    @Test
    public void emptyThenRetryAndErrorStates() {
        signIn(PHONE, PASSWORD);
        Activity a = launch(RecentLinkActivity.class);
        idleUntil(() -> find(a.getWindow().getDecorView(), "暂无数据，点击刷新") != null);
        server.account(PHONE).history.add("link:3");
        tap(a.getWindow().getDecorView(), "暂无数据，点击刷新");
        RecyclerView list = a.findViewById(R.id.recent_link_rcv);
        idleUntil(() -> find(list, "睡前泡脚有讲究") != null);
        tap(list, "睡前泡脚有讲究");
        assertEquals(LinkDetailActivity.class.getName(), nextStartedClass());

        // Port 1 is not the test server's, so the class screen's load fails.
        System.setProperty("okgo.server", "http://127.0.0.1:1");
        Activity c = launch(RecentClassActivity.class);
        idleUntil(() -> find(c.getWindow().getDecorView(), "数据加载失败，点击重试") != null);
    }

    @Test
    public void theLoadingDialogIsOneAndGoesWithTheScreen() {
        signIn(PHONE, PASSWORD);
        ActivityController<RecentClassActivity> screen = Robolectric.buildActivity(RecentClassActivity.class).setup();
        RecentClassActivity a = screen.get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a second load asked for before the first is answered, then both answered
        a.showLoading();
        a.showLoading();
        a.hideLoading();
        a.hideLoading();
        // Two shows then two hides must leave nothing showing, so a second show cannot leave an
        // extra dialog open behind the first.
        assertFalse(anyDialogShowing());
        a.showLoading();
        // A dialog still showing when the screen is destroyed must go with it.
        screen.pause().stop().destroy();
        assertFalse(anyDialogShowing());
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneIsDropped() {
        signIn(PHONE, PASSWORD);
        synchronized (server) { // the answer waits until the screen has gone
            Robolectric.buildActivity(RecentClassActivity.class).setup().pause().stop().destroy();
        }
        // The held answer then reaches the destroyed screen; with no assertion, the test passes
        // only if nothing throws.
        settle();
    }

    private static boolean anyDialogShowing() {
        // Checks every dialog shown so far, not only the latest, since an older one could still be
        // open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
