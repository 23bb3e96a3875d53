/*
 * Shows recent posters in a BaseQuickAdapter list, one image per ExtendPoster. Tapping a row opens
 * the poster editing route through ARouter and passes the whole item as the "poster" extra.
 * showInfoDiaLog builds a dialog of personal-info text with two colored ranges and two buttons:
 * one opens the user-info editing route, the other closes the dialog. The dialog is kept in
 * middleDialog so that the close button's handler can reach it.
 */
package com.ixdevan.meike365.ui.adapter.posteradapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.bean.Posters;
import com.ixdevan.meike365.utils.ClickUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.view.DialogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecentPosterAdapter extends BaseQuickAdapter<ExtendPoster,RecentPosterAdapter.PosterViewHolder>{
    public RecentPosterAdapter(int layoutResId, @Nullable List<ExtendPoster> data) {
        super(layoutResId, data);
    }
    /**
     * Holds the dialog created by showInfoDiaLog so the close button can dismiss that same
     * instance.
     */
    private DialogUtil middleDialog;
    @Override
    protected void convert(PosterViewHolder helper, final ExtendPoster item) {
        // mContext is the context provided by BaseQuickAdapter.
        ImageUtil.getInstance().showImage(mContext,item.getImage(),helper.item_poster_img);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when ClickUtil.isNotFastClick() returns true. Otherwise
                // the tap does nothing.
                if (ClickUtil.isNotFastClick()){
                    // The item is attached to the route as an object extra under the key "poster".
                    ARouter.getInstance().build("/ui/activity/poster/activity_edit_poster").withObject("poster",item).navigation();
                }
            }
        });
    }
    private void showInfoDiaLog(final Posters item) {
        // A new DialogUtil is made on each call and replaces the earlier reference.
        middleDialog = new DialogUtil(mContext);
        View view = middleDialog.showMiddleDialogAlpha(R.layout.dialog_show_info);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        String content = "您的个人信息将在话术海报里显示出来，个人信息可以在个人中心-编辑资料里面编辑。";
        SpannableString ss = new SpannableString(content);
        // Span offsets are UTF-16 character indices with an exclusive end, so 8..18 colors the ten
        // characters at indices 8 through 17. Any edit to the content string shifts these ranges.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")),8,18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second range covers indices 25 through 32, eight characters, in the same color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")),25,33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_content.setText(ss);
        TextView dialog_info = view.findViewById(R.id.dialog_info);
        dialog_info.setText("个人信息");
        Button dialog_upload = view.findViewById(R.id.dialog_upload);
        dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ui/activity/setting/activity_edit_user_info").navigation();
            }
        });
        Button dialog_not_upload = view.findViewById(R.id.dialog_not_upload);
        dialog_not_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the field set at the start of this method.
                middleDialog.closeMiddleDialog();
            }
        });
    }

    /**
     * Caches the poster ImageView once per inflated row.
     */
    class PosterViewHolder extends BaseViewHolder {
        private ImageView item_poster_img;
        public PosterViewHolder(View itemView) {
            super(itemView);
            item_poster_img = itemView.findViewById(R.id.item_poster_img);
        }
    }
}
