/*
 * Binds a list of audio items to rows that show a cover image, a title and a labelled update time.
 * When a row is tapped, the adapter first reports a history record to the server with the item's
 * id and the app token. It opens the audio player page, carrying the tapped item, only when the
 * reply's status is 0; any other status shows the server's detail text as a toast. `getItemCount`
 * and `onBindViewHolder` both read the caller's list directly, so what the list holds decides what
 * is shown.
 */
package com.ixdevan.meike365.ui.adapter.askclass;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskClassAdapter extends RecyclerView.Adapter<AskClassAdapter.ClassViewHolder> {

    /**
     * Kept as passed in, with no copy. Positions index straight into it, so it must not be null,
     * and changes to it show only after the caller notifies the adapter.
     */
    List<Audios> audios;

    Context context;

    public AskClassAdapter(Context context,List<Audios> audios) {
        this.context = context;
        this.audios = audios;
    }

    @NonNull
    @Override
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // `attachToRoot` is false because RecyclerView attaches the row itself; `parent` is still
        // passed so the row's layout params are resolved.
        View view=LayoutInflater.from(context).inflate(R.layout.item_ask_class,parent,false);
        ClassViewHolder classViewHolder= new ClassViewHolder(view);
        return classViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        // The alpha byte is 00, so every bound row ends with a fully transparent background,
        // whatever a recycled view had before.
        holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        final Audios audio = audios.get(position);
        // Every row except the first gets a 12dp top gap, so the list starts flush with its top
        // edge. A recycled holder bound first gets the layout's 10dp padding back.
        if(position!=0){
            holder.item_class_item.setPadding(0, DpPxUtil.dp2px(12,context),0,0);
        }else{
            int padding = DpPxUtil.dp2px(10,context);
            holder.item_class_item.setPadding(padding,padding,padding,padding);
        }
        ImageUtil.getInstance().showImageWhite(context,audio.getImg_link(),holder.item_class_img);
        holder.item_class_title.setText(audio.getTitle());
        // The raw create time goes through `DateUtil.parseUTCtoString` and is shown after a fixed
        // label.
        holder.item_class_uptime.setText("更新时间："+DateUtil.parseUTCtoString(audio.getCreate_time()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when `ClickUtil.isNotFastClick()` returns true; other
                // taps do nothing.
                if(ClickUtil.isNotFastClick()){
                    // The item id goes into the query string; for example, id 42 gives
                    // `...history?id=42&type=audio`.
                    String record_url="https://api.example/audio/record/history?id="+audio.getId()+"&type=audio";
                    recordHistory(record_url,audio);
                }
            }
        });

    }
    /**
     * Sends a GET with the app token as the Authorization header, tagged with this adapter.
     * Navigation waits for the reply, so the player opens only after the server has answered with
     * status 0.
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

                            // `optInt` returns 0 when "status" is missing, so a reply without a
                            // status is handled as a success and navigates.
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                // On success, "detail" is only logged; the player page gets the
                                // `Audios` object captured at click time, not anything from the
                                // reply.
                                String detail = jsonObject.optString("detail");
                                Logger.i("asdfasdfasdf", "detail = " + detail);
                                ARouter.getInstance().build("/ui/activity/class_voice/activity_class_voice_play")
                                        .withObject("audio",audio).navigation();
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON ends here with a toast and no navigation.
                            e.printStackTrace();
                            ToastUtil.showShortToast("数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure, the error response's body is shown as a centered toast.
                        ToastUtil.showCenterToast(response.body());
                    }
                });
    }


    @Override
    public int getItemCount() {
        return audios.size();
    }

    /**
     * Looks up the four child views once per holder, so each bind only sets data on them.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder{

        private ImageView item_class_img;
        private TextView item_class_title;
        private TextView item_class_uptime;
        /**
         * This is the view whose padding switches between the first row and the others in
         * `onBindViewHolder`.
         */
        private LinearLayout item_class_item;
        public ClassViewHolder(View itemView) {
            super(itemView);
            item_class_img = (ImageView) itemView.findViewById(R.id.item_class_img);
            item_class_title = (TextView) itemView.findViewById(R.id.item_class_title);
            item_class_uptime = (TextView) itemView.findViewById(R.id.item_class_uptime);
            item_class_item = (LinearLayout) itemView.findViewById(R.id.item_class_item);
        }
    }
}
