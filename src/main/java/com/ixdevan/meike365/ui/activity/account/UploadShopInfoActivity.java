/*
 * Shop step of sign-up. Tapping the image opens a picture selector, and the chosen file is
 * uploaded at once: the server's file name is kept in downloadUserInfo, while the returned path is
 * shown and stored in the app's user info. Done checks that an image was uploaded and a name
 * entered, then has the presenter post the shop info. setUploadShopInfo, the view callback for a
 * finished post, records the name and opens the main screen. Back returns to the user step, and
 * the step link skips to the main screen without posting.
 */
package com.ixdevan.meike365.ui.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.DownloadUserInfo;
import com.ixdevan.meike365.ui.contrat.account.UploadShopInfoContrat;
import com.ixdevan.meike365.ui.presenter.account.UploadShopInfoPresenter;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop step of sign-up: shop image and name, posted together with the user step's name and
 * avatar when it handed them on.
 */
@Route(path = "/ui/activity/account/activity_upload_shop")
public class UploadShopInfoActivity extends DBaseActivity<UploadShopInfoPresenter> implements View.OnClickListener,
        UploadShopInfoContrat.View {
    @BindView(R.id.act_upload_sel_shop_img)
    ImageView act_upload_sel_shop_img;
    @BindView(R.id.act_upload_shop_name)
    EditText act_upload_shop_name;
    @BindView(R.id.upload_shop_step)
    TextView upload_shop_step;
    @BindView(R.id.act_upload_last)
    Button act_upload_last;
    @BindView(R.id.act_upload_done)
    Button act_upload_done;
    /**
     * From the user step; PhoneLoginActivity opens this screen without it.
     */
    @Autowired
    DownloadUserInfo downloadUserInfo;
    /**
     * Set when Done passes validation and read again in setUploadShopInfo after the post.
     */
    private String shop_name;
    private String image_upload_url = "https://api.example/product/api/upload";
    private String info_upload_url = "https://api.example/audio/shopinfo/api";

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_upload_shop_info;
    }

    @Override
    protected void initView() {
        // Injection runs before the null check, so the fallback object is used only when no
        // user-step data was passed.
        ARouter.getInstance().inject(this);
        setTitleBarGone(true);
        if (downloadUserInfo == null) {
            // With this empty holder, only title and image are posted, because username stays
            // empty.
            downloadUserInfo = new DownloadUserInfo();
        }
        act_upload_sel_shop_img.setOnClickListener(this);
        act_upload_last.setOnClickListener(this);
        act_upload_done.setOnClickListener(this);
        upload_shop_step.setOnClickListener(this);
    }

    @Override
    protected UploadShopInfoPresenter initPresenter() {
        return new UploadShopInfoPresenter();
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
            case R.id.act_upload_sel_shop_img:
                // Request code 21 is matched in onActivityResult.
                PictureSelector.create(this, 21).selectPicture(true, 200, 200, 1, 1);
                break;
            case R.id.act_upload_last:
                // 回到用户信息那一步：已在栈中则保留其输入，否则新开
                ARouter.getInstance().build("/ui/activity/account/activity_upload_user")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
                finish();
                break;
            case R.id.act_upload_done:
                uploadShopInfo();
                break;
            case R.id.upload_shop_step:
                // Skips the shop step and goes to the main screen without posting anything.
                ARouter.getInstance().build("/ui/activity/activity_main").navigation();
                finish();
                break;
            default:
                break;
        }
    }

    private void uploadShopInfo() {
        // image is set only after a successful upload, so this also blocks Done until an upload
        // has finished.
        if (TextUtils.isEmpty(downloadUserInfo.getImage())) {
            ToastUtil.showShortToast("店铺头像不能为空！");
            return;
        }
        shop_name = act_upload_shop_name.getText().toString();
        if (TextUtils.isEmpty(shop_name)) {
            ToastUtil.showShortToast("店铺名不能为空！");
            return;
        }
        downloadUserInfo.setTitle(shop_name);
        HttpParams httpParams = new HttpParams();
        httpParams.put("title", shop_name);
        httpParams.put("image", downloadUserInfo.getImage());
        // The user fields are added only when the user step supplied a name; otherwise just title
        // and image are sent.
        if (!TextUtils.isEmpty(downloadUserInfo.getUsername())) {
            httpParams.put("username", downloadUserInfo.getUsername());
            httpParams.put("user_img", downloadUserInfo.getUser_img());
        }
        mPresenter.getUploadShopInfo(info_upload_url, httpParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // A null result intent means the selector returned nothing, so there is no path to
            // upload.
            if (data != null) {
                uploadFile(data.getStringExtra(PictureSelector.PICTURE_PATH));
            } else {
                ToastUtil.showCenterToast("图片未选择");
            }
        }
    }

    private void uploadFile(String path) {
        File file = new File(path);
        // A missing or zero-length file is rejected before any request is sent.
        if (!file.exists() || file.length() == 0) {
            ToastUtil.showShortToast("本地文件上传失败");
            return;
        }
        // Tagged with the activity and sent with the file under the key file, carrying the current
        // token in the Authorization header.
        OkGo.<String>post(image_upload_url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("status") == 0) {
                                // path is the location shown in the image view, while name is what
                                // the shop-info post later sends as image.
                                String shop_img_path = jsonObject.optString("path");
                                downloadUserInfo.setImage(jsonObject.optString("name"));
                                // The app-wide user info is updated here, on upload, before the
                                // shop info has been posted.
                                MyApplication.getInstance().getUserInfo().setShop_image(shop_img_path);
                                ImageUtil.getInstance().showShopInfoImage(UploadShopInfoActivity.this, shop_img_path, act_upload_sel_shop_img);
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // The upload itself went through and only the reply could not be read,
                            // so downloadUserInfo keeps its earlier image.
                            ToastUtil.showShortToast("图片上传成功,解析异常!");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the HTTP status code together with the reply body.
                        ToastUtil.showShortToast("错误码:" + response.code() + ",错误原因:" + response.body());
                    }
                });
    }

    @Override
    public void setUploadShopInfo() {
        // shop_name holds the value checked in uploadShopInfo.
        MyApplication.getInstance().getUserInfo().setShop_name(shop_name);
        ARouter.getInstance().build("/ui/activity/activity_main").navigation();
        finish();
    }
}
