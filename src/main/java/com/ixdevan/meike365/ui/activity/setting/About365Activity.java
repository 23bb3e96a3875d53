/*
 * Shows the about screen: the installed version name plus four clickable rows. The rows open the
 * app market rating page, run a version check, or load one of two string-resource pages in
 * WebPreviewActivity. The version check fetches a JSON document with OkGo and compares its integer
 * "version" with UpdateManager.getVersionCode. It then toggles the new-version badge and passes
 * version, desc and url to UpdateManager to show the update UI. All clicks go through the single
 * onClick switch keyed on view id.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.ui.activity.web.WebPreviewActivity;
import com.ixdevan.meike365.update.UpdateManager;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于
 */
@Route(path = "/ui/activity/setting/activity_about_365")
public class About365Activity extends DBaseActivity implements View.OnClickListener{

    @BindView(R.id.to_score)
    LinearLayout to_score;
    @BindView(R.id.version_update)
    LinearLayout version_update;
    @BindView(R.id.iv_update_new_version)
    ImageView iv_update_new_version;
    @BindView(R.id.tv_version_code)
    TextView tv_version_code;

    @BindView(R.id.ll_setting_shiyongxieyi)
    LinearLayout  ll_setting_shiyongxieyi;
    @BindView(R.id.ll_setting_yinsixieyi)
    LinearLayout ll_setting_yinsixieyi;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_about_365;
    }

    @Override
    protected void initView() {
        setBarTitle("关于365");

        to_score.setOnClickListener(this);
        version_update.setOnClickListener(this);

        // The label is "版本" followed by the version name UpdateManager reads for this context; a
        // version name of 1.2.0 gives 版本1.2.0.
        tv_version_code.setText("版本" + UpdateManager.getVersionName(this));

        ll_setting_shiyongxieyi.setOnClickListener(this);
        ll_setting_yinsixieyi.setOnClickListener(this);
    }



    /**
     * Errors reported through the base contract are not surfaced on this screen.
     */
    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError() {

    }

    /**
     * No presenter is used here; the only network call, the version check, is made directly in
     * update().
     */
    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Routes every listener registered in initView by view id; an id without a case is
        // ignored.
        switch (v.getId()){
            case R.id.to_score:
                //评分365
                toScore();
                break;
            // Passing true means a check the user started also shows a toast when the app is
            // already current.
            case R.id.version_update:
                // 版本更新
                update(true);
                break;
            case R.id.ll_setting_shiyongxieyi:
            {
                //使用协议
                Intent intentShiyong = new Intent(this, WebPreviewActivity.class);
                // The extra keys come from string resources rather than literals, so sender and
                // receiver share R.string.web_intent_preview_url and
                // R.string.web_intent_bar_title; the url value here is the shiyongxieyipath
                // resource.
                intentShiyong.putExtra(this.getString(R.string.web_intent_preview_url), getString(R.string.shiyongxieyipath));
                intentShiyong.putExtra(this.getString(R.string.web_intent_bar_title), this.getString(R.string.shiyongxieyi));
                startActivity(intentShiyong);
            }
            break;
            case R.id.ll_setting_yinsixieyi:
            {
                //隐私协议
                Intent intentYinsi = new Intent(this, WebPreviewActivity.class);
                // Same intent shape as the shiyongxieyi row, differing only in the url and title
                // resources.
                intentYinsi.putExtra(this.getString(R.string.web_intent_preview_url), getString(R.string.yinsixieyipath));
                intentYinsi.putExtra(this.getString(R.string.web_intent_bar_title), this.getString(R.string.yinsixieyi));
                startActivity(intentYinsi);
            }
            break;
        }

    }

    /**
     * Fetches the version JSON asynchronously and tags the request with this activity. isAlert
     * only controls the toast when no newer version exists, while the badge is updated on every
     * response with code 200.
     */
    private void update(final boolean isAlert) {
        //检测更新
        OkGo.<String>get("https://apk.cdn-host.example/meike365_version.json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A response with any other status code changes nothing on screen.
                            if (200 == response.code()) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // optInt yields 0 when the key is missing or not numeric, so such
                                // a document takes the not-newer branch; a server version of 12
                                // against an installed code of 11 takes the newer branch.
                                int version = jsonObject.optInt("version");
                                if (version > UpdateManager.getVersionCode(About365Activity.this)) {
                                    iv_update_new_version.setVisibility(View.VISIBLE);
                                    // UpdateManager receives the values as strings, so version is
                                    // read again with optString to keep it as text in the map.
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("version", jsonObject.optString("version"));
                                    hashMap.put("desc", jsonObject.optString("desc"));
                                    hashMap.put("url", jsonObject.optString("url"));
                                    int versionCode=UpdateManager.getVersionCode(About365Activity.this);
                                    int serviceCode= Integer.valueOf(hashMap.get("version"));
                                    if(serviceCode>versionCode) {
                                        UpdateManager mUpdateManager = new UpdateManager(About365Activity.this, hashMap);
                                        mUpdateManager.showUpdateUI();
                                    }else ToastUtil.showShortToast("当前已经是最新版本");
                                }else{
                                    // Hidden so that a badge from an earlier check does not stay
                                    // visible once the app is current.
                                    iv_update_new_version.setVisibility(View.GONE);
                                    if(isAlert)ToastUtil.showShortToast("当前已经是最新版本");
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the badge keeps whatever visibility
                            // it had.
                            Log.e("error", "SettingActivity:"+e.toString());
                        }
                    }
                });
    }

    /**
     * Opens the market details page for this app's package name via ACTION_VIEW. When no installed
     * app handles the market scheme, startActivity throws and the catch shows a centered toast
     * instead.
     */
    private void toScore(){
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the market page as a new task rather than on this activity's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showCenterToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }
}
