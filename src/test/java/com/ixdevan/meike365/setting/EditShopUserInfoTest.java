/*
 * Checks the edit-shop and edit-user screens. A picture is chosen through pick, which plays both
 * the selector screen and the gallery it opens; the upload must reach the signed-in UserInfo
 * before a name is typed and saved, and the server's account must then hold the new name and
 * up1.jpg. Names alone keep the current pictures, and without pictures the picture is checked
 * before the name.
 */
package com.ixdevan.meike365.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixdevan.meike365.AppHost;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.ui.activity.setting.EditShopInfoActivity;
import com.ixdevan.meike365.ui.activity.setting.EditUserInfoActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Editing the shop's and the user's name and picture. */
public class EditShopUserInfoTest extends AppHost {
    /**
     * Signed in with 654321; per the asserts it starts with no shop name and the nick 李娜.
     */
    private static final String NO_PICTURES = "13900139000";

    @Test
    public void aNewShopPictureAndNameAreSaved() throws IOException {
        signIn(PHONE, PASSWORD);
        Activity shop = launch(EditShopInfoActivity.class);
        click(shop, R.id.act_edit_sel_shop_img);
        pick(shop, true);
        // The upload is done once the app's user info holds an image path containing /images/up1.
        idleUntil(() -> MyApplication.getInstance().getUserInfo().getShop_image().contains("/images/up1."));
        type(shop, R.id.et_shop_name, "丽人会所");
        click(shop, R.id.act_sure_change);
        idleUntil(shop::isFinishing);

        assertEquals("修改店铺信息成功", lastToast());
        assertEquals("丽人会所", MyApplication.getInstance().getUserInfo().getShop_name());
        Store.Account account = server.account(PHONE);
        assertEquals("丽人会所", account.shop_name);
        // The picked file is a PNG, yet the server's account records up1.jpg.
        assertEquals("up1.jpg", account.shop_image);
    }

    @Test
    public void aNewAvatarAndNameAreSaved() throws IOException {
        signIn(PHONE, PASSWORD);
        Activity user = launch(EditUserInfoActivity.class);
        click(user, R.id.act_edit_sel_user_img);
        pick(user, true);
        idleUntil(() -> MyApplication.getInstance().getUserInfo().getLogo().contains("/images/up1."));
        type(user, R.id.et_user_name, "王小丽");
        click(user, R.id.act_sure_change);
        idleUntil(user::isFinishing);

        assertEquals("修改个人信息成功", lastToast());
        assertEquals("王小丽", MyApplication.getInstance().getUserInfo().getNick());
        Store.Account account = server.account(PHONE);
        assertEquals("王小丽", account.nick);
        assertEquals("up1.jpg", account.logo);
        // Saving the user info leaves the shop name at its prior value.
        assertEquals("丽人养生馆", account.shop_name);
    }

    @Test
    public void theCurrentPicturesStayWhenOnlyTheNamesChange() {
        signIn(PHONE, PASSWORD);
        Activity user = launch(EditUserInfoActivity.class);
        type(user, R.id.et_user_name, "王小丽");
        click(user, R.id.act_sure_change);
        idleUntil(user::isFinishing);
        Activity shop = launch(EditShopInfoActivity.class);
        type(shop, R.id.et_shop_name, "丽人会所");
        click(shop, R.id.act_sure_change);
        idleUntil(shop::isFinishing);

        Store.Account account = server.account(PHONE);
        assertEquals("王小丽", account.nick);
        // With no picture picked, the account keeps avatar.png and shop.png.
        assertEquals("avatar.png", account.logo);
        assertEquals("丽人会所", account.shop_name);
        assertEquals("shop.png", account.shop_image);
    }

    @Test
    public void thePictureIsCheckedBeforeTheNameAndNothingIsSentUntilBothAreThere() throws IOException {
        // an account with no pictures yet: one must be uploaded here
        signIn(NO_PICTURES, "654321");
        // Kept so the wait below reads the UserInfo object held since sign-in, which the upload
        // must update in place.
        UserInfo signedIn = MyApplication.getInstance().getUserInfo();
        Activity shop = launch(EditShopInfoActivity.class);
        type(shop, R.id.et_shop_name, "");
        click(shop, R.id.act_sure_change);
        assertEquals("店铺头像不能为空！", lastToast());
        click(shop, R.id.act_edit_sel_shop_img);
        pick(shop, false);
        // A cancelled gallery answer must give this toast.
        assertEquals("图片未选择", lastToast());
        click(shop, R.id.act_edit_sel_shop_img);
        pick(shop, true);
        idleUntil(() -> signedIn.getShop_image().contains("/images/up1."));
        click(shop, R.id.act_sure_change);
        // With the picture uploaded, the empty name is now the reason given, the screen stays and
        // the account still has no shop name.
        assertEquals("店铺名不能为空！", lastToast());
        assertFalse(shop.isFinishing());
        assertNull(server.account(NO_PICTURES).shop_name);

        Activity user = launch(EditUserInfoActivity.class);
        type(user, R.id.et_user_name, "王小丽");
        click(user, R.id.act_sure_change);
        assertEquals("个人头像不能为空！", lastToast());
        // The avatar check refuses before the name is sent, so the nick stays 李娜.
        assertEquals("李娜", server.account(NO_PICTURES).nick);
    }

    /** Answers the PictureSelector stand-in the screen opened with a picture from the gallery, or none. */
    private void pick(Activity screen, boolean chosen) throws IOException {
        // Writes a real 300 by 200 PNG into the cache directory so the answer points to a
        // decodable file.
        File png = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The request the screen started for result; its intent later routes the answer back to
        // the screen.
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, selector.intent).setup().get();
        // PictureSelectActivity opens the gallery for result as soon as it is set up.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        // A chosen picture answers OK with the file's URI; none answers CANCELED with no data.
        shadowOf(picker).receiveResult(gallery, chosen ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                chosen ? new Intent().setData(Uri.fromFile(png)) : null);
        // Robolectric finds the request code by the original intent, so the picker's result
        // reaches the screen as if returned normally.
        shadowOf(screen).receiveResult(selector.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
