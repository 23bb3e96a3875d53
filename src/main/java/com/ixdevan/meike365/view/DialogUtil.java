/*
 * Inflates a layout resource into an Android Dialog shown at the bottom, middle or top of the
 * screen, and returns the inflated root so the caller can find child views and attach listeners.
 * Each show call builds a new Dialog and stores it in the field for its position, replacing any
 * earlier one. All four middle variants share one field, so closeMiddleDialog acts on whichever
 * was shown last. A close method works only after a matching show call on the same instance, since
 * until then its field is null. Screen height comes from DisplayMetrics read once in the
 * constructor.
 */
package com.ixdevan.meike365.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixdevan.meike365.R;

public class DialogUtil {
    private Context context;
    /**
     * Captured at construction, so positioning uses the screen height as it was at that moment.
     */
    private final DisplayMetrics dm;
    private View viewBottom;
    private View viewMiddle;
    private View viewTop;
    private Dialog bottomDialog;
    private Dialog middleDialog;
    private Dialog topDialog;

    public DialogUtil(Context context) {
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    /**
     * 显示从底部弹出的弹窗,确定自己的布局样式
     */
    public View showBottomDialog(@LayoutRes int resource) {
        // Inflating with a null parent drops the layout's own root layout params. setContentView
        // then supplies full width and wrap-content height instead.
        viewBottom = LayoutInflater.from(context).inflate(resource, null);
        bottomDialog = new Dialog(context, R.style.dialog_style);
        //设置布局
        bottomDialog.setContentView(viewBottom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = bottomDialog.getWindow();
        //设置弹窗在底部
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        // The y offset is set to the screen height in pixels, for example 1920 on a 1080×1920
        // display, which pushes the window down toward the bottom edge.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dm.heightPixels;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the dialog's window before it is shown.
        bottomDialog.onWindowAttributesChanged(wl);
        //设置可以点击弹窗外部取消
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return viewBottom;
    }

    /**
     * 显示从中部弹出的透明背景弹窗
     */
    public View showMiddleDialogAlpha(@LayoutRes int resource) {
        viewMiddle = LayoutInflater.from(context).inflate(resource, null);
        middleDialog = new Dialog(context, R.style.dialog_style);

        middleDialog.setContentView(viewMiddle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = middleDialog.getWindow();
        // A transparent window background leaves only the layout's own drawn areas visible around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        middleDialog.onWindowAttributesChanged(wl);
        // Touches outside do not cancel this variant. Other cancel behaviour is left to the
        // dialog's defaults.
        middleDialog.setCanceledOnTouchOutside(false);
        middleDialog.show();
        return viewMiddle;
    }

    /**
     * 显示从中部弹出的弹窗
     */
    public View showMiddleDialog(@LayoutRes int resource) {
        viewMiddle = LayoutInflater.from(context).inflate(resource, null);
        middleDialog = new Dialog(context, R.style.dialog_style);
        //设置布局

        middleDialog.setContentView(viewMiddle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = middleDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // No outside-touch setting is made here, so the dialog keeps whatever its style and
        // defaults give.
        middleDialog.onWindowAttributesChanged(wl);
        middleDialog.show();
        return viewMiddle;
    }

    /**
     * 显示dialog,设置内边距
     *
     * @param resource         布局资源
     * @param paddingLeftRight 从窗口宽度中减去的宽度
     * @param paddingDialog    弹窗左右内边距
     * @return 弹窗布局
     */
    public View showMiddleDialogPadding(@LayoutRes int resource, int paddingLeftRight, int paddingDialog) {
        viewMiddle = LayoutInflater.from(context).inflate(resource, null);
        middleDialog = new Dialog(context, R.style.dialog_style);
        middleDialog.setContentView(viewMiddle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = middleDialog.getWindow();

        //设置padding
        window.getDecorView().setPadding(paddingDialog, 0, paddingDialog, 0);

        WindowManager.LayoutParams wl = window.getAttributes();


        //获取窗口管理器
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 获得窗口宽度
        int width = wm.getDefaultDisplay().getWidth();

        wl.width = width - paddingLeftRight;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        middleDialog.onWindowAttributesChanged(wl);
        middleDialog.show();
        return viewMiddle;
    }

    /**
     * 显示从顶部弹出的弹窗,确定自己的布局样式
     */
    public View showTopDialog(@LayoutRes int resource) {
        viewTop = LayoutInflater.from(context).inflate(resource, null);
        topDialog = new Dialog(context, R.style.dialog_style);
        //设置布局
        topDialog.setContentView(viewTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = topDialog.getWindow();
        //设置弹窗在顶部
        window.setWindowAnimations(R.style.dialog_animation_top);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A negative offset of one screen height moves the window upward toward the top edge,
        // mirroring the bottom dialog.
        wl.y = -dm.heightPixels;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topDialog.onWindowAttributesChanged(wl);

        // Unlike the bottom dialog, outside-touch cancelling is not set here.
        topDialog.show();
        return viewTop;
    }


    /**
     * 关闭中间弹出的弹窗
     */
    public void closeMiddleDialog() {
        // Dismisses only a dialog that is showing, so calling close twice in a row has no further
        // effect.
        if (middleDialog.isShowing())
            middleDialog.dismiss();
    }

    /**
     * 关闭顶部弹出的弹窗
     */
    public void closeTopDialog() {
        // Acts on the dialog from the latest showTopDialog call.
        if (topDialog.isShowing())
            topDialog.dismiss();
    }

    /**
     * 关闭底部弹出的弹窗
     */
    public void closeBottomDialog() {
        // Acts on the dialog from the latest showBottomDialog call.
        if (bottomDialog.isShowing())
            bottomDialog.dismiss();
    }

}
