/*
 * Shows audio courses as RecyclerView rows. Tapping a row first reports the view to the server's
 * history endpoint, and the audio play screen opens only when that call answers with status 0. The
 * type string given to the constructor sets how a row's marker and play icon start out before the
 * per-item flag is applied. The list passed in is read by position in onBindViewHolder and by size
 * in getItemCount, so it must stay in step with any notify calls. A failed history call ends in a
 * toast instead of navigation.
 */
package com.ixdevan.meike365.ui.adapter.mainadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Audios;
import com.ixdevan.meike365.utils.ClickUtil;
import com.ixdevan.meike365.utils.DateUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainClassAdapter extends RecyclerView.Adapter<MainClassAdapter.ClassViewHolder> {

    /**
     * Kept as the same list object that was passed in, so changes to it show only after the
     * adapter is notified.
     */
    List<Audios> audios;
    Context context;
    /**
     * Compared with "new_class" and "me_class" in onBindViewHolder; any other value leaves the
     * row's marker and icon as the layout sets them until the per-item flag below runs.
     */
    String type;

    public MainClassAdapter(Context context, List<Audios> audios, String type) {
        this.context = context;
        this.audios = audios;
        this.type = type;
    }

    @NonNull
    @Override
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_class, parent, false);
        ClassViewHolder classViewHolder = new ClassViewHolder(view);
        return classViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        //最近学习
        if ("new_class".equals(type)) {
            holder.new_class.setVisibility(View.VISIBLE);
            holder.play_iv.setImageResource(R.mipmap.play_class);
        }
        //我的课程
        if ("me_class".equals(type)) {
            holder.new_class.setVisibility(View.INVISIBLE);
        }
        final Audios audio = audios.get(position);
        //是否显示最近学习
        if (audio.isMost_new()) {
            holder.new_class.setVisibility(View.VISIBLE);
        } else {
            holder.new_class.setVisibility(View.INVISIBLE);
        }
        ImageUtil.getInstance().showImageWhite(context,
                audio.getImg_link(),
                holder.item_class_img);
        //标题
        holder.item_class_title.setText(audio.getTitle());
        //更新时间
        holder.item_class_uptime.setText("更新时间：" + DateUtil.parseUTCtoString(audio.getCreate_time()));
        //item监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so a recycled row acts on the audio
                // bound last; a tap goes through only when ClickUtil.isNotFastClick() returns
                // true.
                if (ClickUtil.isNotFastClick()) {
                    // The audio id and type=audio go in the query string, e.g. id 15 gives
                    // ...history?id=15&type=audio.
                    String record_url = "https://shop.app.example/audio/record/history?id=" + audio.getId() + "&type=audio";
                    recordHistory(record_url,audio);
                }
            }
        });
    }

    /**
     * 记录播放记录
     */
    private void recordHistory(String record_url, final Audios audio) {
        OkGo.<String>get(record_url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optInt gives 0 when status is missing or not a number, so such a
                            // body also opens the play screen.
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                String detail = jsonObject.optString("detail");
                                // The tapped Audios object is passed under the key "audio" for the
                                // play screen.
                                ARouter.getInstance().
                                        build("/ui/activity/class_voice/activity_class_voice_play")
                                        .withObject("audio",audio)
                                        .navigation();
                            } else {
                                // On a non-zero status the server's detail text is shown as the
                                // message.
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
        return audios.size();
    }

    /**
     * Finds each row's views once when the holder is created, so binding only sets their content.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_class_img;
        private TextView item_class_title;
        private TextView item_class_uptime;
        private ImageView new_class;
        private ImageView play_iv;

        public ClassViewHolder(View itemView) {
            super(itemView);
            item_class_img = itemView.findViewById(R.id.item_class_img);
            item_class_title = itemView.findViewById(R.id.item_class_title);
            item_class_uptime = itemView.findViewById(R.id.item_class_uptime);
            new_class = itemView.findViewById(R.id.new_class);
            play_iv=itemView.findViewById(R.id.play_iv);
        }
    }
}
