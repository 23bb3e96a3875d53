/*
 * Checks the edit info hub and the change-phone screen. The hub must show the signed-in phone and
 * open its three screens; a code sent to a new phone must move the account there, stop the
 * countdown with the screen and refresh the hub on restart; bad input is refused in a set order
 * without touching the server's accounts.
 */
package com.ixdevan.meike365.setting;

import android.app.Activity;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.setting.EditInfoActivity;
import com.ixdevan.meike365.ui.activity.setting.EditPhoneActivity;
import com.ixdevan.meike365.ui.activity.setting.EditShopInfoActivity;
import com.ixdevan.meike365.ui.activity.setting.EditUserInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The edit info hub and changing the phone. */
public class EditPhoneTest extends AppHost {
    /**
     * A well-formed number with no server account before a change, as the last test asserts.
     */
    private static final String NEW_PHONE = "13700137000";

    @Test
    public void editInfoShowsThePhoneAndOpensItsThreeScreens() {
        signIn(PHONE, PASSWORD);
        Activity info = launch(EditInfoActivity.class);
        assertEquals(PHONE, text(info, R.id.user_phone));
        click(info, R.id.edit_user_info);
        assertEquals(EditUserInfoActivity.class.getName(), nextStartedClass());
        click(info, R.id.edit_shop_info);
        assertEquals(EditShopInfoActivity.class.getName(), nextStartedClass());
        click(info, R.id.act_change_phone);
        assertEquals(EditPhoneActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void aCodeSentToTheNewPhoneChangesIt() {
        signIn(PHONE, PASSWORD);
        // Built with a controller so the hub can later be stopped and restarted.
        ActivityController<EditInfoActivity> info = Robolectric.buildActivity(EditInfoActivity.class).setup();
        click(info.get(), R.id.act_change_phone);
        // Started from the hub's own intent so the phone screen gets whatever extras the hub set.
        ActivityController<EditPhoneActivity> changing = Robolectric.buildActivity(EditPhoneActivity.class, nextStarted()).setup();
        Activity edit = changing.get();
        info.pause().stop();

        type(edit, R.id.act_new_phone, NEW_PHONE);
        click(edit, R.id.act_send_code);
        idleUntil(() -> !edit.findViewById(R.id.act_send_code).isEnabled());
        // Sending disables the button and starts its countdown at 60 seconds.
        assertEquals("60秒", text(edit, R.id.act_send_code));
        // Types the code the test server recorded for the new number.
        type(edit, R.id.act_phone_code, server.lastSms(NEW_PHONE));
        click(edit, R.id.act_sure_change);
        idleUntil(edit::isFinishing);
        // gone with the screen, the countdown ticks no more
        changing.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("60秒", text(edit, R.id.act_send_code));

        assertEquals("修改手机号码成功", lastToast());
        assertEquals(NEW_PHONE, MyApplication.getInstance().getUserInfo().getPhone());
        // The account keeps userId 1001 under its new phone, so the same user moved rather than a
        // new one being made.
        assertEquals("1001", server.account(NEW_PHONE).userId);
        // The restarted hub must show the new phone without being recreated.
        info.restart();
        assertEquals(NEW_PHONE, text(info.get(), R.id.user_phone));
    }

    @Test
    public void thePhoneIsCheckedBeforeTheCodeAndAWrongCodeKeepsTheScreen() {
        signIn(PHONE, PASSWORD);
        Activity edit = launch(EditPhoneActivity.class);
        type(edit, R.id.act_phone_code, "123456");
        click(edit, R.id.act_sure_change);
        // The phone is checked first: an empty phone is refused even with a code typed.
        assertEquals("手机号不能为空", lastToast());
        type(edit, R.id.act_new_phone, "12345678901");
        click(edit, R.id.act_sure_change);
        assertEquals("请输入正确的手机号", lastToast());
        click(edit, R.id.act_send_code);
        // Sending a code checks the same format, and no SMS is recorded for the refused number.
        assertEquals("请输入正确的手机号", lastToast());
        assertNull(server.lastSms("12345678901"));

        type(edit, R.id.act_new_phone, NEW_PHONE);
        type(edit, R.id.act_phone_code, "");
        click(edit, R.id.act_sure_change);
        assertEquals("验证码不能为空！", lastToast());

        type(edit, R.id.act_phone_code, "000000");
        click(edit, R.id.act_sure_change);
        idleUntil(() -> "验证码错误".equals(lastToast()));
        // A wrong code keeps the screen open and leaves the accounts under both numbers as they
        // were.
        assertFalse(edit.isFinishing());
        assertEquals(PHONE, server.account(PHONE).phone);
        assertNull(server.account(NEW_PHONE));
    }
}
