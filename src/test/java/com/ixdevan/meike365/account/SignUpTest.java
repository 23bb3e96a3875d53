/*
 * Drives both sign-up screens under Robolectric: UploadUserInfoActivity takes a name and an
 * avatar, then UploadShopInfoActivity takes a shop name and a shop image, and the test checks what
 * the AppHost server stored for the account. Each click on a picture button must be followed by
 * one pickPicture call, which answers the two activity results that click causes. Uploads are
 * awaited on the user info held by MyApplication before the test types or moves to the next step.
 */
package com.ixdevan.meike365.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.activity.account.UploadShopInfoActivity;
import com.ixdevan.meike365.ui.activity.account.UploadUserInfoActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two sign-up steps: the user's name and avatar, then the shop's name and image. */
public class SignUpTest extends AppHost {
    /**
     * Compared with the class name of the component of started intents, so it is kept as a string.
     */
    private static final String MAIN = "com.ixdevan.meike365.ui.activity.MainActivity";
    /**
     * An account whose name the server already has (the name field fills in after launch) but
     * whose avatar and shop stay empty until this test sets them; its password is "654321".
     */
    private static final String NEW_USER = "13900139000";

    /** Picks a small PNG (or, when pick is false, nothing) through the PictureSelector stand-in the screen opened. */
    private void pickPicture(Activity screen, boolean pick) throws IOException {
        // The PNG is written again on each call. It is a real 40x30 image, so the screen gets a
        // readable file through the file Uri handed back.
        File png = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each request is in both of Robolectric's lists: take it from both.
        nextStarted();
        // The screen's request is used twice: its intent builds PictureSelectActivity here, and
        // the same intent routes the picker's result back to the screen at the end.
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        // setup() runs create, start and resume, so the picker has already sent its own gallery
        // request by the time the next request is taken.
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, selector.intent).setup().get();
        nextStarted();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // Confirms the picker's request is the gallery pick (ACTION_GET_CONTENT) before it is
        // answered as one.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // When pick is false the gallery answers RESULT_CANCELED with no data, which gives the
        // no-picture toast checked in the second test.
        shadowOf(picker).receiveResult(gallery.intent, pick ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                pick ? new Intent().setData(Uri.fromFile(png)) : null);
        // The result code and intent the picker set for itself go on to the screen unchanged, so
        // the screen receives what PictureSelectActivity produced.
        shadowOf(screen).receiveResult(selector.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void newUserFillsBothStepsAndReachesMain() throws IOException {
        signIn(NEW_USER, "654321");
        Activity user = launch(UploadUserInfoActivity.class);
        EditText name = user.findViewById(R.id.act_upload_name);
        // Waiting for the server's name to appear means it cannot arrive after the name is typed
        // and replace it.
        idleUntil(() -> "李娜".equals(name.getText().toString()));

        click(user, R.id.act_upload_sel_head);
        pickPicture(user, true);
        // String.valueOf turns a logo that is still null into "null", so the check returns false
        // instead of throwing until the upload path arrives.
        idleUntil(() -> String.valueOf(MyApplication.getInstance().getUserInfo().getLogo()).contains("/images/up"));
        type(user, R.id.act_upload_name, "李娜娜");
        click(user, R.id.act_upload_next);
        // The started intent is only inspected here; launching it below starts the shop step with
        // whatever extras it carries.
        Intent next = nextStarted();
        assertEquals(UploadShopInfoActivity.class.getName(), next.getComponent().getClassName());

        Activity shop = launch(next);
        click(shop, R.id.act_upload_sel_shop_img);
        pickPicture(shop, true);
        idleUntil(() -> String.valueOf(MyApplication.getInstance().getUserInfo().getShop_image()).contains("/images/up"));
        type(shop, R.id.act_upload_shop_name, "娜娜美容院");
        click(shop, R.id.act_upload_done);
        assertEquals(MAIN, nextStartedClass());
        assertEquals("娜娜美容院", server.account(NEW_USER).shop_name);
        assertEquals("李娜娜", server.account(NEW_USER).nick);
        // The upload names are expected to be numbered in order: the avatar, uploaded first,
        // starts with up1 and the shop image with up2.
        assertTrue(server.account(NEW_USER).logo.startsWith("up1"));
        assertTrue(server.account(NEW_USER).shop_image.startsWith("up2"));
    }

    @Test
    public void stepsCheckInOrderSkipAndGoBack() throws IOException {
        // An account with both a user and a shop is sent on to main.
        signIn(PHONE, PASSWORD);
        Activity complete = launch(UploadUserInfoActivity.class);
        // The complete account never sees the user step: it is sent to main at launch, and the
        // step finishes.
        assertEquals(MAIN, nextStartedClass());
        assertTrue(complete.isFinishing());

        // The intent signIn returns is kept and launched later as the shop step.
        Intent shopStep = signIn(NEW_USER, "654321");
        Activity user = launch(UploadUserInfoActivity.class);
        EditText name = user.findViewById(R.id.act_upload_name);
        idleUntil(() -> "李娜".equals(name.getText().toString()));
        click(user, R.id.act_upload_next);
        // The name is already filled in, so this toast shows the avatar is checked before the
        // name.
        assertEquals("个人头像不能为空！", lastToast());
        click(user, R.id.act_upload_sel_head);
        pickPicture(user, false);
        assertEquals("图片未选择", lastToast());
        click(user, R.id.act_upload_sel_head);
        pickPicture(user, true);
        idleUntil(() -> String.valueOf(MyApplication.getInstance().getUserInfo().getLogo()).contains("/images/up"));
        // The avatar is now set, so emptying the name isolates the name check.
        type(user, R.id.act_upload_name, "");
        click(user, R.id.act_upload_next);
        assertEquals("个人姓名不能为空！", lastToast());
        // Neither failed check started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The skip control goes straight to main and finishes the step without saving anything.
        click(user, R.id.upload_user_step);
        assertEquals(MAIN, nextStartedClass());
        assertTrue(user.isFinishing());

        // The shop step as password login opens it, without the user step's info.
        Activity shop = launch(shopStep);
        click(shop, R.id.act_upload_done);
        // The shop image is checked before the shop name, which is still empty here.
        assertEquals("店铺头像不能为空！", lastToast());
        click(shop, R.id.act_upload_sel_shop_img);
        pickPicture(shop, true);
        idleUntil(() -> String.valueOf(MyApplication.getInstance().getUserInfo().getShop_image()).contains("/images/up"));
        click(shop, R.id.act_upload_done);
        assertEquals("店铺名不能为空！", lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The back control reopens the user step and finishes the shop step, so the shop step is
        // launched again from the same intent.
        click(shop, R.id.act_upload_last);
        assertEquals(UploadUserInfoActivity.class.getName(), nextStartedClass());
        assertTrue(shop.isFinishing());
        shop = launch(shopStep);
        click(shop, R.id.upload_shop_step);
        assertEquals(MAIN, nextStartedClass());
        // Skipping the shop step leaves the server without a shop name.
        assertNull(server.account(NEW_USER).shop_name);
    }
}
