/*
 * Lets the user pick and crop a shop image, upload it, and then submit a new shop name with the
 * uploaded image name. initView wires the two clicks and calls init, which sets the crop output
 * path, the two endpoints and a fresh DownloadUserInfo that gathers the fields to send. Picking
 * starts PictureSelector with request code 21, whose result reaches onActivityResult and then
 * uploadFile. A successful upload stores the returned name in downloadUserInfo and the returned
 * path in the app-wide user info, which uploadDone checks before passing title and image to the
 * presenter. setEditShopInfo, the View callback, caches the new name and closes the screen.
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
import com.ixdevan.meike365.ui.contrat.setting.EditShopInfoContrat;
import com.ixdevan.meike365.ui.presenter.setting.EditShopInfoPresenter;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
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

/**
 * ARouter opens this screen by this path string, so the path must match what callers pass.
 */
@Route(path = "/ui/activity/setting/activity_edit_shop_info")
public class EditShopInfoActivity extends DBaseActivity<EditShopInfoPresenter> implements EditShopInfoContrat.View ,View.OnClickListener{

    @BindView(R.id.act_edit_sel_shop_img)
    ImageView act_edit_sel_shop_img;
    @BindView(R.id.et_shop_name)
    EditText et_shop_name;
    @BindView(R.id.act_sure_change)
    Button act_sure_change;

    /**
     * Destination of the square crop in the PhotoPicker branch of onActivityResult; filled in by
     * init.
     */
    private  String outPath = "";
    private String image_upload_url,info_upload_url;
    /**
     * Holds the title and image for the submit; image is set only by a successful upload, so
     * without one in this screen it keeps whatever DownloadUserInfo starts with.
     */
    DownloadUserInfo downloadUserInfo;
    /**
     * The upload's returned name goes into the submit, while the returned path is cached on the
     * app user info and shown in the ImageView.
     */
    private String shop_img_name;
    private String shop_img_path;
    /**
     * Written by uploadDone and read by setEditShopInfo, so the success callback caches the name
     * that was actually submitted.
     */
    private String shop_name;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_edit_shop_info;
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showError() {
    }

    @Override
    protected EditShopInfoPresenter initPresenter() {
        return new EditShopInfoPresenter();
    }

    @Override
    protected void initView() {
        setBarTitle("编辑店铺信息");

        act_edit_sel_shop_img.setOnClickListener(this);
        act_sure_change.setOnClickListener(this);

        init();
    }
    private void init() {
        // Gives <external storage>/meike365/images/shop_img.png as the crop output file.
        outPath = Environment.getExternalStorageDirectory() + "/meike365" + "/images/shop_img.png";
        downloadUserInfo = new DownloadUserInfo();
        //图片上传
        image_upload_url = "https://shop.demo-server.example/product/api/upload";
        //基本信息：店铺名、店铺头像
        info_upload_url  = "https://shop.demo-server.example/audio/shopinfo/api";

        et_shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a hint: past 10 characters, for example at 11, every further edit shows the
                // toast again, but typing is not blocked and uploadDone does not check the length.
                int count = s.length();
                if(count > 10){
                    ToastUtil.showCenterToast("建议店铺名称10个字左右");
                }
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 确认修改
            case R.id.act_sure_change:
                uploadDone();
                break;
            // 选择图片
            case R.id.act_edit_sel_shop_img:
                selectImage();
                break;
            default:
                break;
        }
    }
    /**
     * Checks the image first and then the name, and only when both pass hands title and image to
     * the presenter.
     */
    private void uploadDone() {
        if(downloadUserInfo != null){
            // Both must hold: a drawable on the ImageView and a cached shop image on the app user
            // info (the current one, or one uploaded in this screen). If either fails, the submit
            // stops before the name is read. With no upload here no image is sent and it stays.
            if(act_edit_sel_shop_img.getDrawable() == null || TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_image())){
                ToastUtil.showShortToast("店铺头像不能为空！");
                return;
            }
        }else {
            if(act_edit_sel_shop_img.getDrawable() == null || TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_image())){
                ToastUtil.showShortToast("店铺头像不能为空！");
                return;
            }
        }
        // A name of only spaces passes, because TextUtils.isEmpty rejects just null and zero
        // length.
        shop_name = et_shop_name.getText().toString();
        if(TextUtils.isEmpty(shop_name)){
            ToastUtil.showShortToast("店铺名不能为空！");
        }else {
            downloadUserInfo.setTitle(shop_name);

            HttpParams httpParams = new HttpParams();
            httpParams.put("title",downloadUserInfo.getTitle());
            // The upload's returned name, not its path; the server gets the name.
            httpParams.put("image",downloadUserInfo.getImage());
            // The presenter posts these params to the shop info endpoint.
            mPresenter.getEditShopInfo(info_upload_url,httpParams);

        }
    }
    private void selectImage(){
        // Opens the picker with cropping on; request code 21 must match the check in
        // onActivityResult.
        PictureSelector.create(this, 21)
                .selectPicture(true,200,200, 1, 1);//true裁剪，false不裁剪
    }

    /**
     * Handles two request codes: PhotoPicker results start a square Crop into outPath, and code 21
     * results upload the picked file. The code-21 branch does not test resultCode, so a result
     * that comes back with no intent only shows the not-selected toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == PhotoPicker.REQUEST_CODE&&resultCode==RESULT_OK) {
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
                    //只要是自己提供的输出路径，几乎不会为null
                    if (data != null) {
                        // PictureSelector puts the chosen (cropped) file path in this extra.
                        String imagePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                        uploadFile(imagePath);
                    } else {
                        ToastUtil.showCenterToast("图片未选择");
                    }
                } catch (FileNotFoundException e) {
                    // uploadFile declares FileNotFoundException; it is only logged here, so the
                    // screen stays as it was.
                    Log.e("error", "REQUEST_CROP：" + e.toString());
                }
            }
    }
    /**
     * Posts the file as a multipart field named file with the app token as Authorization;
     * tag(this) groups the request under this activity for OkGo's cancel-by-tag.
     */
    public void uploadFile(String imagePath) throws FileNotFoundException {
        File file = new File(imagePath);


        // A missing or zero-byte file is rejected locally and nothing is sent.
        if (file.exists()&&(file.length() > 0)) {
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

                                // optInt gives 0 when status is absent, so a JSON body without
                                // status is handled as a success.
                                int status = jsonObject.optInt("status");
                                if (status == 0) {
                                    shop_img_name = jsonObject.optString("name");
                                    shop_img_path = jsonObject.optString("path");
                                    // Caching the path on the app user info is what lets
                                    // uploadDone's non-empty check pass after a first upload.
                                    downloadUserInfo.setImage(shop_img_name);
                                    //方便后期调用
                                    MyApplication.getInstance().getUserInfo().setShop_image(shop_img_path);
                                    //图片展示
                                    ImageUtil.getInstance().showShopInfoImage(EditShopInfoActivity.this, shop_img_path, act_edit_sel_shop_img);
                                } else {
                                    // A non-zero status shows the server's detail text; nothing is
                                    // stored, so the earlier image stays.
                                    ToastUtil.showShortToast(jsonObject.optString("detail"));
                                }
                            } catch (JSONException e) {
                                // The request succeeded but the body was not valid JSON, so no
                                // name or path is stored.
                                ToastUtil.showShortToast("图片上传成功,解析异常!");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // HTTP or network failure; the toast shows the response code and raw
                            // body.
                            ToastUtil.showShortToast("错误码:"+response.code()+",错误原因:"+response.body());
                        }
                    });
        } else {  //报错
            ToastUtil.showShortToast("本地文件上传失败");
            Log.e("error", "本地没有文件");
        }

    }

    @Override
    public void setEditShopInfo() {
        // Only the name is cached here; the image path was already cached when the upload
        // succeeded.
        ToastUtil.showCenterToast("修改店铺信息成功");
        MyApplication.getInstance().getUserInfo().setShop_name(shop_name);
        finish();
    }
}
