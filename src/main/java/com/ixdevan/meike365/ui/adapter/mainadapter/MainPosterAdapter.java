/*
 * Shows promotion posters as image-only rows. When the user's shop image and name are both set,
 * tapping a poster records a history entry with the auth token and opens the poster editor only
 * when the server answers status 0. Without shop info, the tap opens a dialog that links to the
 * shop info editor instead. The shop check runs on each tap, so the flow follows the current user
 * profile, and failures and non-zero statuses are shown as toasts.
 */
package com.ixdevan.meike365.ui.adapter.mainadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.utils.ClickUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.DialogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPosterAdapter extends RecyclerView.Adapter<MainPosterAdapter.PosterViewHolder> {

    List<ExtendPoster> posters;
    Context context;
    /**
     * Replaced on each showInfoDiaLog call; the dialog's buttons read this field at click time, so
     * they close the dialog created last.
     */
    private DialogUtil middleDialog;

    /**
     * Takes the list before the context, the reverse of the MainClassAdapter and MainLinkAdapter
     * constructors.
     */
    public MainPosterAdapter(List<ExtendPoster> posters, Context context) {
        this.posters = posters;
        this.context = context;
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_main_poster,parent,false);
        PosterViewHolder posterViewHolder=new PosterViewHolder(view);
        return posterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        final ExtendPoster poster = posters.get(position);
        // Loads the poster image with showImage rather than the showImageWhite used by the other
        // two adapters.
        ImageUtil.getInstance().showImage(context,poster.getImage(),holder.item_poster_img);
        // The listener is set again on every bind, so a recycled row acts on the poster bound
        // last; a tap goes through only when ClickUtil.isNotFastClick() returns true.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotFastClick()) {
                    if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_image()) || TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_name())) {
                        showInfoDiaLog(poster);
                    } else {
                        //课程、链接接口启用鉴权
                        String record_url = "https://shop.app.example/audio/record/history?type=new" + "&id=" +poster.getId();
                        // type=new and the poster id go in the query, e.g. id 7 gives
                        // ...history?type=new&id=7.
                        recordHistory(record_url, poster);
                    }
                }
            }
        });
    }

    /**
     * 显示点击弹框
     *
     */
    private void showInfoDiaLog(ExtendPoster poster) {
        // A new DialogUtil is made for each call and stored so the buttons below can close it.
        middleDialog = new DialogUtil(context);
        View view = middleDialog.showMiddleDialogAlpha(R.layout.dialog_show_info);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        String content = "您的店铺信息将在养生链接顶部显示出来，提高您品牌的曝光率。店铺信息可以在个人中心-编辑资料里面编辑。";
        // The spans colour the character ranges from 8 up to 29 and from 36 up to 45 of content,
        // end excluded; they are fixed offsets, so any change to the text must move them too.
        SpannableString ss = new SpannableString(content);ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 8, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")),36, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);dialog_content.setText(ss);
        TextView dialog_info = view.findViewById(R.id.dialog_info);
        dialog_info.setText("店铺信息");
        Button dialog_upload = view.findViewById(R.id.dialog_upload);
        dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop info editor and then closes the dialog; the poster tap does not
                // resume, so the user taps again after editing.
                ARouter.getInstance().build("/ui/activity/setting/activity_edit_shop_info").navigation();
                middleDialog.closeMiddleDialog();
            }
        });
        Button dialog_not_upload = view.findViewById(R.id.dialog_not_upload);
        dialog_not_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middleDialog.closeMiddleDialog();
            }
        });
    }

    /**
     * 记录海报播放记录
     * @param record_url
     */
    private void recordHistory(String record_url, final ExtendPoster poster) {
        // Sends the stored token as the Authorization header.
        OkGo.<String>get(record_url)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optInt returns 0 when status is absent, so that case also opens the
                            // editor.
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                String detail = jsonObject.optString("detail");
                                // The tapped ExtendPoster is passed under "poster" to the poster
                                // editor.
                                ARouter.getInstance().build("/ui/activity/poster/activity_edit_poster")
                                        .withObject("poster", poster)
                                        .navigation();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is logged and told to the user.
                            e.printStackTrace();
                            ToastUtil.showShortToast("数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network or HTTP failure the response body is shown as a centred
                        // toast.
                        ToastUtil.showCenterToast(response.body());
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count follows the live list size.
        return posters.size();
    }

    /**
     * Finds the poster image view once when the holder is created, so binding only loads the image
     * and sets the listener.
     */
    class PosterViewHolder extends RecyclerView.ViewHolder{
        private ImageView item_poster_img;
        public PosterViewHolder(View itemView) {
            super(itemView);
            item_poster_img=itemView.findViewById(R.id.item_poster_img);
        }
    }
}
