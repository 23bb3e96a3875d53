/*
 * Requests runtime permissions for one activity in two steps. setPermissionsNeed asks only for the
 * permissions not yet granted. setPermissionBack is called after the answer; it rechecks the same
 * list and shows one short toast if any permission is still missing.
 */
package com.ixdevan.meike365.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionUtils {
    private Activity mActivity;

    public PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /** 申请尚未授予的权限 */
    public void setPermissionsNeed(String[] permissions, int requestCode) {
        List<String> need = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        // When everything is already granted no request is made, so the activity gets no result
        // callback for this request code.
        if (need.size() > 0) {
            ActivityCompat.requestPermissions(mActivity, need.toArray(new String[need.size()]), requestCode);
        }
    }

    /** 申请结果：仍有未授予的权限时提示 */
    public void setPermissionBack(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShortToast("请在设置中开启所需权限");
                // Returns at the first missing permission, so the toast shows once however many
                // are denied.
                return;
            }
        }
    }
}
