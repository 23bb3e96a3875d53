/*
 * Checks sign-out, the about screen and the web preview with Robolectric shadows. Sign-out must
 * clear the token, stored preferences and saved users and open login over a cleared stack; the
 * about screen shows the version, opens each agreement URL, sends rating to a market app or toasts
 * when none resolves, and offers an update only when the server's version is higher than the
 * installed one.
 */
package com.ixdevan.meike365.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.MainActivity;
import com.ixdevan.meike365.ui.activity.account.LoginActivity;
import com.ixdevan.meike365.ui.activity.setting.About365Activity;
import com.ixdevan.meike365.ui.activity.setting.EditSetActivity;
import com.ixdevan.meike365.ui.activity.web.WebPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (sign out, about), the about screen (version, rate, update, agreements) and the web preview. */
public class SettingsTest extends AppHost {

    @Test
    public void signOutClearsTheAccountAndOpensLogin() {
        Activity main = launch(signIn(PHONE, PASSWORD));
        assertEquals(MainActivity.class, main.getClass());
        // Drops the intents started so far, so the next one read is the login screen's.
        shadowOf(app).clearNextStartedActivities();
        Activity set = launch(EditSetActivity.class);
        click(set, R.id.log_out);

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TOP must be set; the screens beneath are checked as finishing next.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing() && set.isFinishing());
        assertEquals("", MyApplication.getInstance().getToken());
        // The meike365 preferences file must be left with no entries.
        assertTrue(app.getSharedPreferences("meike365", 0).getAll().isEmpty());
        assertTrue(MyApplication.getInstance().getDaoSession().getUserDao().loadAll().isEmpty());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementsInTheWebPreview() {
        click(launch(EditSetActivity.class), R.id.about_365);
        Activity about = follow();
        assertEquals(About365Activity.class, about.getClass());
        assertEquals("版本1.0.0", text(about, R.id.tv_version_code));

        click(about, R.id.ll_setting_yinsixieyi);
        // The privacy agreement loads the URL held in a string resource.
        assertEquals(app.getString(R.string.yinsixieyipath), loadedUrl(follow()));
        click(about, R.id.ll_setting_shiyongxieyi);
        Intent usage = nextStarted();
        // The title extra's key is itself a string resource.
        assertEquals("使用协议", usage.getStringExtra(app.getString(R.string.web_intent_bar_title)));
        Activity web = launch(usage);
        assertEquals(WebPreviewActivity.class, web.getClass());
        assertEquals(app.getString(R.string.shiyongxieyipath), loadedUrl(web));
    }

    @Test
    public void rateOpensTheMarketOrToastsWhenNoneAnswers() {
        Activity about = launch(About365Activity.class);
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded; the screen must answer with the
        // toast.
        shadowOf(app).checkActivities(true);
        click(about, R.id.to_score);
        assertEquals("您的手机没有安装Android应用市场", lastToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market.app";
        store.activityInfo.name = "market.app.Details";
        // Registers a market app for this package's details intent, so the same click now starts
        // it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        click(about, R.id.to_score);
        Intent opened = nextStarted();
        assertEquals(market.getData(), opened.getData());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndInstalled() throws Exception {
        Activity about = launch(About365Activity.class);
        click(about, R.id.version_update);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A newer server version shows the new-version badge before the dialog's button is
        // pressed.
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_update_new_version).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.新增海报模板\n2.修复已知问题", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted();
        File apk = new File(Environment.getExternalStorageDirectory(), "meike365/update/meike365_2.apk");
        // The install intent carries the downloaded apk as a FileProvider content URI, not a file
        // URI.
        assertEquals("content://com.ixdevan.meike365.fileprovider/update/meike365_2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk was really written to external storage, named after the server's version 2.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void theSameOrAnOlderServerVersionIsTheLatest() {
        // the server's file says 2; installed 2 is the same, installed 10 is newer (numbers, not text)
        for (int installed : new int[]{2, 10}) {
            // Sets the version code the package manager reports for this app before each launch.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = installed;
            Activity about = launch(About365Activity.class);
            click(about, R.id.version_update);
            idleUntil(() -> "当前已经是最新版本".equals(lastToast()));
            assertEquals(View.GONE, about.findViewById(R.id.iv_update_new_version).getVisibility());
            assertNull(ShadowDialog.getLatestDialog());
            // Clears toasts so the next round's wait cannot match the previous round's toast.
            ShadowToast.reset();
        }
    }

    private static String loadedUrl(Activity web) {
        // The last URL handed to the preview's WebView.
        return shadowOf((WebView) web.findViewById(R.id.wv_web_preview)).getLastLoadedUrl();
    }
}
