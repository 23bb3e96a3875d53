/*
 * Shows the signed-in user's phone and opens three editing screens by ARouter path: user info,
 * shop info and phone. The phone comes from the app-wide UserInfo held by MyApplication, which
 * EditPhoneActivity updates after a successful change. onRestart reads it again, so the new number
 * appears on returning. No presenter is used, since each row only navigates.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;

@Route(path = "/ui/activity/setting/activity_edit_info")
public class EditInfoActivity extends DBaseActivity implements View.OnClickListener{

    @BindView(R.id.act_change_phone)
    LinearLayout act_change_phone;

    @BindView(R.id.edit_shop_info)
    LinearLayout edit_shop_info;

    @BindView(R.id.edit_user_info)
    LinearLayout edit_user_info;

    @BindView(R.id.user_phone)
    TextView user_phone;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void initView() {
        setBarTitle(getString(R.string.edit_info));
        act_change_phone.setOnClickListener(this);
        edit_shop_info.setOnClickListener(this);
        edit_user_info.setOnClickListener(this);
        // Reads the shared UserInfo at creation; the number is an app-wide value, not one passed
        // in the intent.
        user_phone.setText(MyApplication.getInstance().getUserInfo().getPhone());

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError() {

    }

    /**
     * Runs when the user comes back from a screen that covered this one, such as the phone editor,
     * so the label picks up any phone set there meanwhile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        user_phone.setText(MyApplication.getInstance().getUserInfo().getPhone());
    }

    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Each case builds a route from its path string, which must match the @Route value on the
        // target activity, as activity_edit_phone does on EditPhoneActivity.
        switch (view.getId()){
            case R.id.edit_user_info:
                ARouter.getInstance()
                        .build("/ui/activity/setting/activity_edit_user_info")
                        .navigation();
                break;
            case R.id.edit_shop_info:
                ARouter.getInstance()
                        .build("/ui/activity/setting/activity_edit_shop_info")
                        .navigation();
                break;
            case R.id.act_change_phone:
                ARouter.getInstance()
                        .build("/ui/activity/setting/activity_edit_phone")
                        .navigation();
                break;
        }
    }

}
