/*
 * Lets the user pick and crop an avatar, upload it, and then submit a new personal name with the
 * uploaded image name. initView wires the two clicks and calls init, which sets the crop output
 * path, both endpoints and a fresh DownloadUserInfo for the submit fields. A pick with request
 * code 21 comes back through onActivityResult to uploadFile; a successful upload puts the returned
 * name in downloadUserInfo and the returned path in the app user info as the logo. changeUserInfo
 * checks that logo and the ImageView before sending username and user_img through the presenter,
 * and setChangeUserInfo caches the name as the nick and closes the screen.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.bean.DownloadUserInfo;
import com.ixdevan.meike365.ui.contrat.setting.EditUserInfoContrat;
import com.ixdevan.meike365.ui.presenter.setting.EditUserInfoPresenter;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.Logger;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.soundcloud.android.crop.Crop;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

// 编辑个人信息（姓名和头像）
@Route(path = "/ui/activity/setting/activity_edit_user_info")
public class EditUserInfoActivity extends DBaseActivity<EditUserInfoPresenter> implements EditUserInfoContrat.View ,View.OnClickListener {

    @BindView(R.id.act_edit_sel_user_img)
    ImageView act_edit_sel_user_img;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.act_sure_change)
    Button act_sure_change;

    //裁剪输出路径
    private  String outPath = "";
    /**
     * Image upload endpoint and the endpoint the presenter posts the profile to; both set in init.
     */
    private  String image_upload_url,info_upload_url;
    /**
     * Holds username and user_img for the submit; user_img is set only by a successful upload in
     * this screen.
     */
    private  DownloadUserInfo downloadUserInfo;
    private String user_img_name;
    private String user_img_path;
    /**
     * Written by changeUserInfo and read by setChangeUserInfo, so the cached nick matches the
     * submitted name.
     */
    private String user_name;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showError() {
    }

    @Override
    protected EditUserInfoPresenter initPresenter() {
        return new EditUserInfoPresenter();
    }

    @Override
    protected void initView() {
        setBarTitle("编辑个人信息");

        act_edit_sel_user_img.setOnClickListener(this);
        act_sure_change.setOnClickListener(this);

        init();
    }

    private void init() {
        // Gives <external storage>/meike365/images/user_head.png as the crop output file.
        outPath = Environment.getExternalStorageDirectory() + "/meike365" + "/images/user_head.png";
        //图片上传
        image_upload_url = "https://shop.demo-server.example/product/api/upload";
        downloadUserInfo = new DownloadUserInfo();
        //基本信息：昵称、用户头像
        info_upload_url  = "https://shop.demo-server.example/audio/shopinfo/api";

        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                // Only a hint: a 7-character name shows the toast on each further edit;
                // changeUserInfo does not enforce the length.
                if(count > 6){
                    ToastUtil.showCenterToast("建议个人姓名6个字左右");
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.act_sure_change:
                changeUserInfo();
                break;
            case  R.id.act_edit_sel_user_img:
                selectImage();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the avatar first and then the name, and only when both pass sends username and
     * user_img to the presenter.
     */
    private void changeUserInfo() {
        if(downloadUserInfo != null){
            // Both must hold: a cached logo on the app user info (the current one, or one uploaded
            // in this screen) and a drawable on the ImageView. If either fails, the submit stops
            // before the name is read. With no upload here no user_img is sent and the avatar
            // stays.
            if(TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getLogo()) || act_edit_sel_user_img.getDrawable() == null){
                ToastUtil.showShortToast("个人头像不能为空！");
                return;
            }
        }else {
            if(act_edit_sel_user_img.getDrawable() == null || TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getLogo())){
                ToastUtil.showShortToast("个人头像不能为空！");
                return;
            }
        }
        // A name of only spaces passes, since TextUtils.isEmpty rejects just null and zero length.
        user_name = et_user_name.getText().toString();
        if(TextUtils.isEmpty(user_name)){
            ToastUtil.showShortToast("个人姓名不能为空！");
        }else {
            downloadUserInfo.setUsername(user_name);

            HttpParams httpParams = new HttpParams();
            httpParams.put("username",downloadUserInfo.getUsername());
            // The upload's returned name; the path is kept only on the app user info.
            httpParams.put("user_img",downloadUserInfo.getUser_img());
            mPresenter.getChangeUserInfo(info_upload_url,httpParams);

        }

    }

    private void selectImage(){
        // Opens the picker with cropping on; request code 21 must match the branch in
        // onActivityResult.
        PictureSelector.create(this, 21)
                .selectPicture(true,200,200, 1, 1);//true裁剪，false不裁剪
    }

    /**
     * PhotoPicker results start a square Crop into outPath; code 21 results upload the picked file
     * without a resultCode check, so a result with no intent only shows the not-selected toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK) { // 返回结果为成功
                // 获取返回的图片路径。
                ArrayList<String> imagePaths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // 取第一张图
                String src = imagePaths.get(0);

                //路径包装成uri。
                Uri inputUri = Uri.fromFile(new File(src));
                //构造输出的本地uri。
                Uri outUri = Uri.fromFile(new File(outPath));
                //进行剪切操作。
                Crop.of(inputUri, outUri).asSquare().start(this);

            } else if (requestCode == 21) {
                try {
                    // Debug logging of the crop path and the picked path; it does not affect the
                    // flow.
                    Logger.i("eeeeeeeeeeeeee", "outPath = " + outPath);
                    //只要是自己提供的输出路径，几乎不会为null
                    if (data != null) {
                        String imagePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                        Logger.i("eeeeeeeeeeeeee", "imageUrl = " + imagePath);
                        uploadFile(imagePath);
                    } else {
                        ToastUtil.showCenterToast("图片未选择");
                    }
                } catch (FileNotFoundException e) {
                    Log.e("error", "REQUEST_CROP：" + e.toString());
                }
            }

    }
    public void uploadFile(String imagePath) throws FileNotFoundException {
        Logger.i("eeeeeeeeeeeeee", "localPath = " + imagePath);
        // Logged below before the check, so a missing file shows up as length 0 and exists false
        // in the log.
        final File file = new File(imagePath);
        Logger.i("eeeeeeeeeeeeee", "file.length() = " + file.length());
        Logger.i("eeeeeeeeeeeeee", "file.exists() = " + file.exists());
        Logger.i("eeeeeeeeeeeeee", "file.toString() = " + file.toString());
        // A missing or zero-byte file is rejected locally and no request is made.
        if (file.exists()&&(file.length() > 0)) {

            // Multipart post of the file with the app token as Authorization; tag(this) lets OkGo
            // cancel it by this activity.
            OkGo.<String>post(image_upload_url)
                    .tag(this)
                    .headers("Authorization", MyApplication.getInstance().getToken())
                    .params("file",file)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body());

                                // optInt gives 0 when status is absent, so such a body counts as
                                // success.
                                int status = jsonObject.optInt("status");
                                if (status == 0) {
                                    user_img_name = jsonObject.optString("name");
                                    user_img_path = jsonObject.optString("path");
                                    // Setting the logo to the returned path is what makes
                                    // changeUserInfo's logo check pass after a first upload.
                                    downloadUserInfo.setUser_img(user_img_name);
                                    //方便后期调用
                                    MyApplication.getInstance().getUserInfo().setLogo(user_img_path);
                                    //图片展示
                                        ImageUtil.showUserInfoRoundImage(EditUserInfoActivity.this, user_img_path, act_edit_sel_user_img);
                                } else {
                                    // On a non-zero status the server's detail is shown and the
                                    // previous avatar data stays.
                                    ToastUtil.showShortToast(jsonObject.optString("detail"));
                                }
                            } catch (JSONException e) {
                                // The upload went through but the body was not valid JSON, so
                                // nothing is stored.
                                ToastUtil.showShortToast("图片上传成功,解析异常!");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // HTTP or network failure; shows the response code and raw body.
                            ToastUtil.showShortToast("错误码:"+response.code()+",错误原因:"+response.body());
                        }
                    });
        } else {  //报错
            ToastUtil.showShortToast("本地文件上传失败");
            Log.e("error", "本地没有文件");
        }

    }

    @Override
    public void setChangeUserInfo() {
        ToastUtil.showCenterToast("修改个人信息成功");
        // The submitted name is cached as the nick; the avatar path was cached when the upload
        // succeeded.
        MyApplication.getInstance().getUserInfo().setNick(user_name);
        finish();
    }
}
