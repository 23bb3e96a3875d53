/*
 * Collects the avatar and name for an account before the shop step. On start it asks the presenter
 * for any saved user info, which comes back through setDownloadUserInfo and pre-fills the image
 * and name. In parallel it asks the server whether the account already has a shop and a user
 * profile, and leaves this screen if it does. Picking a picture uses request code 21, and the
 * chosen file is uploaded at once. The server's image name is stored in the shared
 * DownloadUserInfo, and the next button validates and forwards that object to the shop page.
 */
package com.ixdevan.meike365.ui.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.DownloadUserInfo;
import com.ixdevan.meike365.ui.contrat.account.UploadUserInfoContrat;
import com.ixdevan.meike365.ui.presenter.account.UploadUserInfoPresenter;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.soundcloud.android.crop.Crop;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ui/activity/account/activity_upload_user")
public class UploadUserInfoActivity extends DBaseActivity<UploadUserInfoPresenter> implements View.OnClickListener,
        UploadUserInfoContrat.View {
    @BindView(R.id.act_upload_sel_head)
    ImageView act_upload_sel_head;
    @BindView(R.id.act_upload_name)
    EditText act_upload_name;
    @BindView(R.id.act_upload_last)
    Button act_upload_last;
    @BindView(R.id.act_upload_next)
    Button act_upload_next;
    @BindView(R.id.upload_user_step)
    TextView upload_user_step;
    /**
     * Crop destination in external storage, set in init; only the PhotoPicker branch of
     * onActivityResult reads it.
     */
    private String outPath = "";
    /**
     * Server-side image name from a successful upload; it is copied into
     * downloadUserInfo.user_img, which uploadUserInfo requires to be non-empty.
     */
    private String user_img_name;
    /**
     * Path returned by the upload; it is shown in the head view and saved as the app-wide user
     * logo.
     */
    private String user_img_path;
    private String user_name;
    private String download_userinfo_url;
    private String image_upload_url;
    /**
     * Starts as the empty instance made in init and is replaced when the presenter calls
     * setDownloadUserInfo; whichever instance is current gets the upload result and is handed to
     * the shop page.
     */
    private DownloadUserInfo downloadUserInfo;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_upload_user_info;
    }

    @Override
    protected void initView() {
        setTitleBarGone(true);
        act_upload_sel_head.setOnClickListener(this);
        act_upload_last.setOnClickListener(this);
        act_upload_next.setOnClickListener(this);
        upload_user_step.setOnClickListener(this);
        // init must run before initData, because initData reads download_userinfo_url and uploads
        // write into the object init creates.
        init();
        initData();
        // Runs independently of the presenter request; its callback may finish this activity
        // before the user does anything.
        updateShopInfo();
    }

    @Override
    protected UploadUserInfoPresenter initPresenter() {
        return new UploadUserInfoPresenter();
    }

    private void init() {
        outPath = Environment.getExternalStorageDirectory() + "/meike365/images/user_head.png";
        download_userinfo_url = "https://api.example/audio/shopinfo/api";
        image_upload_url = "https://api.example/product/api/upload";
        downloadUserInfo = new DownloadUserInfo();
    }

    private void initData() {
        // The presenter delivers its result through setDownloadUserInfo.
        mPresenter.getDownloadUserInfo(download_userinfo_url);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_upload_sel_head:
                selectImage();
                break;
            case R.id.act_upload_last:
                finish();
                break;
            case R.id.act_upload_next:
                uploadUserInfo();
                break;
            case R.id.upload_user_step:
                // Skips to the main screen without sending the name or avatar.
                ARouter.getInstance().build("/ui/activity/activity_main").navigation();
                finish();
                break;
            default:
                break;
        }
    }

    private void uploadUserInfo() {
        // Both avatar checks must pass: the view must not show the add-image placeholder, and an
        // image name must already be stored, either from saved info or from a finished upload.
        if (downloadUserInfo != null) {
            if (act_upload_sel_head.getDrawable().equals(getResources().getDrawable(R.mipmap.icon_other_add_image)) || TextUtils.isEmpty(downloadUserInfo.getUser_img())) {
                ToastUtil.showShortToast("个人头像不能为空！");
                return;
            }
        } else if (act_upload_sel_head.getDrawable().equals(getResources().getDrawable(R.mipmap.icon_other_add_image))) {
            ToastUtil.showShortToast("个人头像不能为空！");
            return;
        }
        // The name is checked only after the avatar passes; empty text shows a toast and the user
        // stays on this screen.
        user_name = act_upload_name.getText().toString();
        if (TextUtils.isEmpty(user_name)) {
            ToastUtil.showShortToast("个人姓名不能为空！");
        } else {
            downloadUserInfo.setUsername(user_name);
            // The whole object, carrying both username and user_img, is passed to the shop step
            // under the key downloadUserInfo.
            ARouter.getInstance().build("/ui/activity/account/activity_upload_shop").withObject("downloadUserInfo", downloadUserInfo).navigation();
        }
    }

    private void selectImage() {
        // Request code 21 is the value onActivityResult matches to read the chosen path.
        PictureSelector.create(this, 21).selectPicture(true, 200, 200, 1, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoPicker result: the first selected file is cropped to a square and written to
        // outPath; this method does not handle the crop's own result.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> imageList = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            Uri inputuri = Uri.fromFile(new File(imageList.get(0)));
            Uri outuri = Uri.fromFile(new File(outPath));
            Crop.of(inputuri, outuri).asSquare().start(this);
        } else if (requestCode == 21) {
            try {
                final String localPath;
                //获取图片路径
                if (data != null) {
                    localPath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                    uploadFile(localPath);
                } else {
                    ToastUtil.showCenterToast("图片未选择");
                }
            } catch (FileNotFoundException e) {
                Log.e("error", "REQUEST_CROP：" + e.toString());
            }
        }
    }

    /**
     * Only a file that exists and has more than zero bytes is sent, as a multipart field named
     * file with the app token as Authorization; tagging with this ties the request to this
     * activity in OkGo.
     */
    public void uploadFile(String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            PostRequest request = OkGo.<String>post(image_upload_url).tag(this)
                    .headers("Authorization", MyApplication.getInstance().getToken());
            request.params("file", file).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int status = jsonObject.optInt("status");
                        // Status 0 means success. For example, a reply with status 0, name n and
                        // path p sets user_img to n, sets the logo to p and shows p in the head
                        // view; any other status shows the detail text.
                        if (status == 0) {
                            user_img_name = jsonObject.optString("name");
                            user_img_path = jsonObject.optString("path");
                            downloadUserInfo.setUser_img(user_img_name);
                            MyApplication.getInstance().getUserInfo().setLogo(user_img_path);
                            //imageview显示图片
                            ImageUtil.showUserInfoRoundImage1(UploadUserInfoActivity.this, user_img_path, act_upload_sel_head);
                        } else {
                            ToastUtil.showShortToast(jsonObject.optString("detail"));
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not valid JSON; no state changes.
                        ToastUtil.showShortToast("图片上传成功,解析异常!");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // Shows the HTTP code and body of the failed response.
                    ToastUtil.showShortToast("错误码:" + response.code() + ",错误原因:" + response.body());
                }
            });
        } else {
            ToastUtil.showShortToast("本地文件上传失败");
            Log.e("error", "本地没有文件");
        }
    }

    /**
     * Checks whether this account already has a shop and a user profile, and closes this setup
     * screen once a shop exists.
     */
    private void updateShopInfo() {
        String url = "https://api.example/audio/check/shop";
        GetRequest getRequest = OkGo.<String>get(url).headers("Authorization", MyApplication.getInstance().getToken()).tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    int status = json.optInt("status");
                    if (status == 0) {
                        JSONObject detailObj = json.getJSONObject("detail");
                        boolean has_user = detailObj.optBoolean("has_user");
                        boolean has_shop = detailObj.optBoolean("has_shop");
                        // With a shop, its name and image are cached in the app-wide user info and
                        // the activity finishes. Only when a user profile also exists are the nick
                        // and logo cached and the main screen opened first. For example, has_shop
                        // true and has_user false finishes without opening main; has_shop false
                        // leaves the user here.
                        if (has_shop) {
                            JSONObject shopInfoObj = detailObj.optJSONObject("shop_info");
                            MyApplication.getInstance().getUserInfo().setShop_name(shopInfoObj.optString("shopname"));
                            MyApplication.getInstance().getUserInfo().setShop_image(shopInfoObj.optString("shopimg"));
                            if (has_user) {
                                JSONObject userInfoObj = detailObj.optJSONObject("user_info");
                                MyApplication.getInstance().getUserInfo().setNick(userInfoObj.optString("username"));
                                MyApplication.getInstance().getUserInfo().setLogo(userInfoObj.optString("userimg"));
                                ARouter.getInstance().build("/ui/activity/activity_main").navigation();
                            }
                            finish();
                        }
                    } else {
                        // A non-zero status shows the detail text and causes no navigation.
                        ToastUtil.showCenterToast(json.optString("detail"));
                    }
                } catch (JSONException e) {
                    // A missing detail object makes getJSONObject throw, and that error is only
                    // printed here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showCenterToast(response.body());
            }
        });
    }

    @Override
    public void setDownloadUserInfo(DownloadUserInfo downloadUserInfo) {
        this.downloadUserInfo = downloadUserInfo;
        ImageUtil.showUserInfoRoundImage1(this, downloadUserInfo.getUser_img(), act_upload_sel_head);
        act_upload_name.setText(downloadUserInfo.getUsername());
    }
}
