// Stand-in for the PictureSelector library (com.wildma.pictureselector), which no registry serves:
// starts PictureSelectActivity, whose result reaches the activity under its own request code.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    /** 结果 Intent 中图片文件路径的键 */
    public static final String PICTURE_PATH = "image_Path";
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";

    private final Activity mActivity;
    private final int mRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** crop 为 true 时按 aspectX:aspectY 居中裁剪, 再缩放为 width x height */
    public void selectPicture(boolean crop, int width, int height, int aspectX, int aspectY) {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class)
                .putExtra(EXTRA_CROP, crop)
                .putExtra(EXTRA_WIDTH, width)
                .putExtra(EXTRA_HEIGHT, height)
                .putExtra(EXTRA_ASPECT_X, aspectX)
                .putExtra(EXTRA_ASPECT_Y, aspectY);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
