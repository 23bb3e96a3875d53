/*
 * Tests WeChat login and phone binding by calling WXEntryActivity.onResp directly with a
 * successful SendAuth.Resp, then checking where the app goes next. The code in that answer picks
 * the account on the AppHost server, and that account's state decides the outcome: bind a phone,
 * refuse an unpaid account, or go to sign-up. BindPhoneActivity is also tested on its own. The
 * tests cover the order of its field checks, the code button's countdown (driven by idling the
 * main looper), and the sign-out that follows a status 4 answer.
 */
package com.ixdevan.meike365.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.account.BindPhoneActivity;
import com.ixdevan.meike365.ui.activity.account.LoginActivity;
import com.ixdevan.meike365.utils.PreferenceUtil;
import com.ixdevan.meike365.wxapi.WXEntryActivity;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login (the SendAuth.Resp the SDK would hand over) and binding a phone. */
public class WeChatBindTest extends AppHost {
    /**
     * The phone bound in the first test; after binding, server.account(NEW_PHONE) returns the
     * bound account.
     */
    private static final String NEW_PHONE = "13700137000";

    /** Hands WXEntryActivity the login answer of the WeChat client and returns it. */
    private WXEntryActivity weChatAnswers(String code) {
        WXEntryActivity entry = launch(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 is the SDK's success code, so onResp treats this as an approved
        // authorization.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "com.ixdevan.meike365";
        // onResp is called directly, so the login request starts from this call and callers must
        // idle before they check its result.
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void weChatLoginThenBindPhoneReachesSignUp() {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.iv_login_weixin);
        // The WeChat client is not installed in the test environment, so confirming the dialog
        // only shows the not-installed toast, and the login goes through weChatAnswers instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("您还未安装微信客户端", lastToast());

        weChatAnswers("wx-code-1002");
        Activity bind = follow();
        assertTrue(bind instanceof BindPhoneActivity);
        // The code ending in 1002 signs in user 1002. That user has no phone, so the bind screen
        // follows.
        assertEquals("1002", MyApplication.getInstance().getUserInfo().getUserId());

        type(bind, R.id.act_bind_phone, NEW_PHONE);
        click(bind, R.id.act_bind_bt_getcode);
        Button getCode = bind.findViewById(R.id.act_bind_bt_getcode);
        // The button turns disabled once the code request is accepted and the countdown starts.
        idleUntil(() -> !getCode.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second later the button shows 59, so the countdown starts at 60 and steps down once
        // per second.
        assertEquals("59秒", getCode.getText().toString());
        // At 60 seconds in all, the button is enabled again and shows the resend text.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        // The code typed is the one the server last sent to that phone.
        type(bind, R.id.act_bind_vcode, server.lastSms(NEW_PHONE));
        click(bind, R.id.act_bind_bt_next);
        // After binding, the phone and has_phone = 1 are set both in the app's user info and on
        // the server. The account has no shop, so sign-up follows.
        assertEquals("com.ixdevan.meike365.ui.activity.account.UploadUserInfoActivity", nextStartedClass());
        assertEquals(NEW_PHONE, MyApplication.getInstance().getUserInfo().getPhone());
        assertEquals(1, MyApplication.getInstance().getUserInfo().getHas_phone());
        assertEquals(NEW_PHONE, server.account(NEW_PHONE).phone);
    }

    @Test
    public void weChatLoginKeepsThePurchaseCheck() {
        // Ties this code to the seeded 139 account, which is not a paid account at this point.
        server.account("13900139000").wx_code = "wx-code-1003";
        WXEntryActivity entry = weChatAnswers("wx-code-1003");
        idleUntil(entry::isFinishing);
        // An unpaid account ends on the purchase toast with no screen started. Even so, the
        // account's token is already the Authorization common header on OkGo.
        assertEquals("当前用户未购买，请购买后使用", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(server.account("13900139000").token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));

        // Paid by the test, no shop: sign-up.
        server.account("13900139000").is_vip = true;
        weChatAnswers("wx-code-1003");
        assertEquals("com.ixdevan.meike365.ui.activity.account.UploadUserInfoActivity", nextStartedClass());
    }

    @Test
    public void aRefusedWeChatLoginIsToldAndSignsNobodyIn() {
        // A status 1 login answer: its detail becomes the toast, no user info is kept and no
        // screen opens.
        server.answer("/audio/login", "{\"status\":1,\"detail\":\"微信授权失败\"}");
        WXEntryActivity entry = weChatAnswers("wx-code-1002");
        idleUntil(entry::isFinishing);
        assertEquals("微信授权失败", lastToast());
        assertNull(MyApplication.getInstance().getUserInfo());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bindPhoneChecksInOrderAndSignsOutOnStatus4() {
        Activity bind = launch(BindPhoneActivity.class);
        click(bind, R.id.act_bind_bt_getcode);
        // An empty phone is rejected before anything else.
        assertEquals("手机号不能为空", lastToast());
        // The code field is left empty here, so the invalid-phone toast from both buttons shows
        // the phone is checked before the code.
        type(bind, R.id.act_bind_phone, "12345678901");
        type(bind, R.id.act_bind_vcode, "");
        click(bind, R.id.act_bind_bt_getcode);
        assertEquals("请输入正确的手机号", lastToast());
        click(bind, R.id.act_bind_bt_next);
        assertEquals("请输入正确的手机号", lastToast());
        type(bind, R.id.act_bind_phone, NEW_PHONE);
        click(bind, R.id.act_bind_bt_next);
        assertEquals("验证码不能为空！", lastToast());
        // None of the failed checks sent a request: OkHttp has no running calls and no SMS went to
        // the invalid number.
        assertEquals(0, OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        assertNull(server.lastSms("12345678901"));

        // Not signed in (a stale login): the server answers status 4 and the app signs out.
        PreferenceUtil.setStringValue(app.getString(R.string.meike365_user_token), "stale", app);
        MyApplication.getInstance().setToken("stale");
        type(bind, R.id.act_bind_vcode, "123456");
        click(bind, R.id.act_bind_bt_next);
        Intent out = nextStarted();
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        // Signing out reopens login with FLAG_ACTIVITY_CLEAR_TOP, finishes the bind screen, sets
        // the token in memory to "" and removes the saved token, so reading it returns the null
        // default.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(bind.isFinishing());
        assertEquals("", MyApplication.getInstance().getToken());
        assertNull(PreferenceUtil.getStringValue(app.getString(R.string.meike365_user_token), null, app));
    }
}
