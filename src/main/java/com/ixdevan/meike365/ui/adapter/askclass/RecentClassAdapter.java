/*
 * Shows audio items through `BaseQuickAdapter`, which calls `convert` for each row with its item.
 * Each bind sets the play icon, hides the marker view, applies the first-row padding rule, and
 * fills the cover, title and date. A tap reports a history record with the item's id and the app
 * token. If the reply has status 0, it opens the player route with the item; otherwise it toasts
 * the server's detail.
 */
package com.ixdevan.meike365.ui.adapter.askclass;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.utils.ClickUtil;
import com.ixdevan.meike365.utils.DateUtil;
import com.ixdevan.meike365.utils.DpPxUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.Logger;
import com.ixdevan.meike365.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentClassAdapter extends BaseQuickAdapter<Audios,RecentClassAdapter.ClassViewHolder> {

    /**
     * The layout given here must contain every id that `ClassViewHolder` looks up. The data list
     * may be null, as its annotation allows.
     */
    public RecentClassAdapter(int layoutResId, @Nullable List<Audios> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ClassViewHolder helper, final Audios item) {
        // The icon and marker are set on every bind, so a recycled holder never keeps a state left
        // by another row.
        helper.play_iv.setImageResource(R.mipmap.play_class);
        helper.new_class.setVisibility(View.INVISIBLE);
        // Rows after the first get a 12dp top gap; a recycled holder bound first gets the
        // layout's 10dp padding back.
        if(helper.getLayoutPosition()!=0){
            helper.item_class_item.setPadding(0, DpPxUtil.dp2px(12,mContext),0,0);
        }else{
            int padding = DpPxUtil.dp2px(10,mContext);
            helper.item_class_item.setPadding(padding,padding,padding,padding);
        }
        ImageUtil.getInstance().showImageWhite(mContext,item.getImg_link(),helper.item_class_img);
        helper.item_class_title.setText(item.getTitle());
        // Unlike the other audio list, the date appears here without a label.
        helper.item_class_uptime.setText(DateUtil.parseUTCtoString(item.getCreate_time()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtil.isNotFastClick()){
                    // The query carries the item id and a fixed type; for example, id 7 gives
                    // `...history?id=7&type=audio`.
                    String record_url="https://api.example/audio/record/history?id="+item.getId()+"&type=audio";
                    recordHistory(record_url,item);
                }
            }
        });
    }

    /**
     * Sends a GET with the token header, tagged with this adapter. Only a parsed reply with status
     * 0 opens the player page, carrying the `Audios` object captured at click time.
     */
    private void recordHistory(String record_url,final Audios audio) {

        OkGo.<String>get(record_url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Logger.i("asdfasdfasdf", "jsonObject = " + jsonObject.toString());

                            // A reply with no "status" field reads as 0 through `optInt`, so it
                            // also navigates.
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                String detail = jsonObject.optString("detail");
                                Logger.i("asdfasdfasdf", "detail = " + detail);
                                ARouter.getInstance().build("/ui/activity/class_voice/activity_class_voice_play")
                                        .withObject("audio",audio).navigation();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // A non-JSON body stops here with a message and no navigation.
                            e.printStackTrace();
                            ToastUtil.showShortToast("数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failures show the error body as a centered toast and do
                        // not navigate.
                        ToastUtil.showCenterToast(response.body());
                    }
                });
    }

    /**
     * Caches the six child views used by `convert`. `item_class_item` is a RelativeLayout in this
     * layout.
     */
    class ClassViewHolder extends BaseViewHolder{

        private ImageView item_class_img;
        private TextView item_class_title;
        private TextView item_class_uptime;
        private RelativeLayout item_class_item;
        private ImageView new_class;
        private ImageView play_iv;
        public ClassViewHolder(View itemView) {
            super(itemView);
            item_class_img = (ImageView) itemView.findViewById(R.id.item_class_img);
            item_class_title = (TextView) itemView.findViewById(R.id.item_class_title);
            item_class_uptime = (TextView) itemView.findViewById(R.id.item_class_uptime);
            item_class_item = (RelativeLayout) itemView.findViewById(R.id.item_class_item);
            new_class = (ImageView) itemView.findViewById(R.id.new_class);
            play_iv = (ImageView) itemView.findViewById(R.id.play_iv);
        }
    }
}
