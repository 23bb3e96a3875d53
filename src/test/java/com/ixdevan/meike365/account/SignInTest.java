/*
 * Drives the splash, login and password-login screens against the per-test server, and checks
 * where each screen routes and what a login stores. The first test signs in and checks the token
 * in two preference keys, in the request header and in the single cached User row. It then clears
 * the in-memory user, the header and the table, and relaunches the splash to check that they are
 * restored before MainActivity opens. The other tests cover the agreement links and dialog, and
 * password input from empty fields through a wrong password to an account without a shop.
 */
package com.ixdevan.meike365.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.db.User;
import com.ixdevan.meike365.ui.activity.SplashActivity;
import com.ixdevan.meike365.ui.activity.account.LoginActivity;
import com.ixdevan.meike365.ui.activity.account.PhoneLoginActivity;
import com.ixdevan.meike365.utils.PreferenceUtil;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the login screen and password login. */
public class SignInTest extends AppHost {

    /**
     * Reads every cached User row from the app's database session, which is where a login writes
     * its user.
     */
    private List<User> users() {
        return MyApplication.getInstance().getDaoSession().getUserDao().loadAll();
    }

    @Test
    public void passwordLoginStoresTheLoginAndSplashRestoresIt() {
        // A new user: the splash opens the login screen.
        launch(SplashActivity.class);
        // With no stored login, the splash's next screen is LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStartedClass());

        // signIn returns the first screen that the login opens; the seeded account lands on
        // MainActivity.
        assertEquals("com.ixdevan.meike365.ui.activity.MainActivity", signIn(PHONE, PASSWORD).getComponent().getClassName());
        // The server's token for the seeded account is the value expected in every check below.
        String token = server.account(PHONE).token;
        // The token must be saved under both the resource-named key and the literal key "token".
        assertEquals(token, PreferenceUtil.getStringValue(app.getString(R.string.meike365_user_token), null, app));
        assertEquals(token, PreferenceUtil.getStringValue("token", null, app));
        // OkGo's common Authorization header holds exactly the token, so later requests carry it
        // as it is.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        // Exactly one User row is cached, holding the shop name that the server returned.
        assertEquals(1, users().size());
        assertEquals("丽人养生馆", users().get(0).getShop_name());

        // A cold start with that login: no user, no header yet, the User table to be refilled.
        MyApplication.getInstance().setUserInfo(null);
        OkGo.getInstance().getCommonHeaders().headersMap.clear();
        MyApplication.getInstance().getDaoSession().getUserDao().deleteAll();
        launch(SplashActivity.class);
        // These asserts run straight after launch with no idling, so the splash must restore the
        // header, the user and the table while it starts up.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        assertEquals(PHONE, MyApplication.getInstance().getUserInfo().getPhone());
        assertEquals("1001", users().get(0).getUserId());
        // At 1.5 s the splash has not moved on yet. By 2 s it opens MainActivity, so its delay
        // lies between the two.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("com.ixdevan.meike365.ui.activity.MainActivity", nextStartedClass());
    }

    @Test
    public void loginScreenShowsPhoneLoginAndOpensTheAgreements() {
        Activity login = launch(LoginActivity.class);
        View phone = login.findViewById(R.id.iv_phone_login);
        // The phone-login icon becomes visible only later, so the test waits for it before
        // clicking.
        idleUntil(() -> phone.getVisibility() == View.VISIBLE);

        // Each agreement link starts a screen that carries its page path in the web preview extra.
        click(login, R.id.tv_login_shiyongxieyi);
        Intent web = nextStarted();
        assertEquals(app.getString(R.string.shiyongxieyipath), web.getStringExtra(app.getString(R.string.web_intent_preview_url)));
        click(login, R.id.tv_login_yinsixieyi);
        assertEquals(app.getString(R.string.yinsixieyipath), nextStarted().getStringExtra(app.getString(R.string.web_intent_preview_url)));

        // Both icons open the agreement dialog; its cancel opens the agreement page.
        for (int icon : new int[]{R.id.iv_login_weixin, R.id.iv_phone_login}) {
            click(login, icon);
            // The latest dialog is the one that this click has just opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Cancel here opens the usage agreement page instead of only closing the dialog.
            dialog.findViewById(R.id.cancel_button).performClick();
            web = nextStarted();
            assertEquals("com.ixdevan.meike365.ui.activity.web.WebPreviewActivity", web.getComponent().getClassName());
            assertEquals(app.getString(R.string.shiyongxieyipath), web.getStringExtra(app.getString(R.string.web_intent_preview_url)));
        }
        // After the loop the latest dialog is the one from the phone icon, and confirming it opens
        // password login.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void passwordLoginChecksInputAndRoutesByShop() {
        Activity login = launch(PhoneLoginActivity.class);
        String seeded = server.account(PHONE).token;
        type(login, R.id.et_user_phone, PHONE);
        // The password is still empty, so the app shows a toast instead of sending a request.
        click(login, R.id.btn_phone_login);
        assertEquals("账号或密码不能为空", lastToast());
        type(login, R.id.et_user_phone, " ");
        type(login, R.id.et_user_pwd, PASSWORD);
        click(login, R.id.btn_phone_login);
        // Checked straight after the click without idling, so a request that had been sent would
        // still count as running; the unchanged token below is checked as well.
        assertEquals(0, OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        assertEquals(seeded, server.account(PHONE).token);

        type(login, R.id.et_user_phone, PHONE);
        type(login, R.id.et_user_pwd, "654321");
        click(login, R.id.btn_phone_login);
        // A wrong password must end in an error toast, with no user cached and no screen opened.
        idleUntil(() -> "账号或密码错误".equals(lastToast()));
        assertTrue(users().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Has a phone, no shop: the shop step.
        assertEquals("com.ixdevan.meike365.ui.activity.account.UploadShopInfoActivity",
                signIn("13900139000", "654321").getComponent().getClassName());
    }
}
