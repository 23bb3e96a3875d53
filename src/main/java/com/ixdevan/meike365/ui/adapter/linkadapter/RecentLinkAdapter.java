/*
 * Shows link items in rows with an image, a title and a viewer count. Tapping a row opens the link
 * detail route with the item. Tapping the share icon opens a bottom sheet that previews the link
 * and offers two share targets. Either target requests share data from a URL built from the link's
 * id, parses the reply's detail object with Gson into a `ShareLinkBean`, and passes it to
 * `ShareWeChat` with a boolean that picks the target. The sheet is closed right after the request
 * is sent, while the reply is still pending.
 */
package com.ixdevan.meike365.ui.adapter.linkadapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.Links;
import com.ixdevan.meike365.bean.ShareLinkBean;
import com.ixdevan.meike365.utils.ClickUtil;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;
import com.ixdevan.meike365.utils.ToastUtil;
import com.ixdevan.meike365.view.DialogUtil;
import com.ixdevan.meike365.view.ShareWeChat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentLinkAdapter extends BaseQuickAdapter<Links,RecentLinkAdapter.LinkViewholder> {

    /**
     * One Gson instance is reused to parse every share reply.
     */
    private Gson gson=new Gson();
    private DialogUtil middleDialog;public RecentLinkAdapter(int layoutResId, @Nullable List<Links> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(LinkViewholder helper, final Links item) {
        ImageUtil.getInstance().showImageWhite(mContext,item.getImage(),helper.item_link_img);
            helper.item_link_title.setText(item.getTitle());

        // The count is turned into text and given a fixed suffix; for example, a looked value of
        // 15 shows as 15 followed by 人看过.
        helper.item_link_look.setText(String.valueOf(item.getLooked())+"人看过");
        helper.item_main_link_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share sheet opens only when `ClickUtil.isNotFastClick()` returns true.
                if(ClickUtil.isNotFastClick()){
                    showBottomDialog(item);
                }

            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtil.isNotFastClick()){
                    // The whole `Links` item is handed to the detail route under the key "link".
                    ARouter.getInstance().build("/ui/activity/link/activity_link_detail")
                            .withObject("link",item).navigation();
                }
            }
        });
    }

    private void showInfoDiaLog(Links item) {
        middleDialog = new DialogUtil(mContext);
        View view = middleDialog.showMiddleDialogAlpha(R.layout.dialog_show_info);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        String content="您的店铺信息将在养生链接顶部显示出来，提高您品牌的曝光率。店铺信息可以在个人中心-编辑资料里面编辑。";
        SpannableString ss=new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")),8,29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")),36,45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_content.setText(ss);
        TextView dialog_info = (TextView) view.findViewById(R.id.dialog_info);
        dialog_info.setText("店铺信息");
        Button dialog_upload = (Button) view.findViewById(R.id.dialog_upload);
        dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ui/activity/setting/activity_edit_shop_info").navigation();
            }
        });
        Button dialog_not_upload = (Button) view.findViewById(R.id.dialog_not_upload);
        dialog_not_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middleDialog.closeMiddleDialog();
            }
        });
    }

    /**
     * This field is replaced on each `showBottomDialog` call. The close listeners read it when
     * clicked, so they close the sheet made most recently.
     */
    private DialogUtil dialogUtil;
    private void showBottomDialog(final Links link) {
        dialogUtil = new DialogUtil(mContext);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_bottom_share);
        TextView tv_event_share_close = (TextView) view.findViewById(R.id.tv_event_share_close);
        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        LinearLayout bottom_dialog_link_ll = (LinearLayout) view.findViewById(R.id.bottom_dialog_link_ll);
        // The link preview block in the shared sheet layout is made visible here.
        bottom_dialog_link_ll.setVisibility(View.VISIBLE);
        ImageView item_item_link_img = (ImageView) view.findViewById(R.id.item_item_link_img);
        TextView item_item_link_title = (TextView) view.findViewById(R.id.item_item_link_title);
        TextView item_item_link_content = (TextView) view.findViewById(R.id.item_item_link_content);
        LinearLayout item_link_share_wechat = (LinearLayout) view.findViewById(R.id.item_link_share_wechat);
        LinearLayout item_link_share_friend = (LinearLayout) view.findViewById(R.id.item_link_share_friend);
        // The preview image is loaded with the application context rather than the adapter's
        // `mContext`.
        ImageUtil.getInstance().showImageWhite(MyApplication.context,link.getImage(),item_item_link_img);
        item_item_link_title.setText(link.getTitle());
        // This URL is only requested to fetch share data; for example, id 9 gives
        // `...link?link=9`. The address actually shared is the `sharelink` field of the reply.
        final String share_link = "https://api.example/audio/share/link?link=" + link.getId();
        item_item_link_content.setText(link.getDesc());
        item_link_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `true` is passed for this target and `false` for the other. The flag reaches
                // `ShareWeChat.shareWeb` unchanged as its last argument.
                initShareData(share_link,true);
                // Closing the sheet here does not cancel the request; the share still runs when
                // the reply arrives.
                dialogUtil.closeBottomDialog();
            }
        });

        item_link_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareData(share_link,false);
                dialogUtil.closeBottomDialog();
            }
        });
    }
    /**
     * Fetches share data with the token header. Only a reply with status 0 and an object under
     * "detail" leads to a share; any other outcome shows a toast.
     */
    private void initShareData(String url, final boolean toSession) {
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // A missing "status" reads as 0, so such a reply goes on to parse
                            // "detail".
                            int status=jsonObject.optInt("status");
                            if(status==0){
                                // `getJSONObject` throws `JSONException` when "detail" is missing
                                // or is not an object, and that case is caught below.
                                JSONObject detail=jsonObject.getJSONObject("detail");
                                // Gson fills `ShareLinkBean` from the detail object's fields,
                                // matched by name.
                                ShareLinkBean linkBean=gson.fromJson(detail.toString(),ShareLinkBean.class);
                                shareWeChat(toSession,linkBean);
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }

                        } catch (JSONException e) {
                                // A non-JSON body, or one whose detail is no object, ends here, with
                                // a message and no share.
                                e.printStackTrace();
                                ToastUtil.showShortToast("数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure, the error body is shown as a centered toast and nothing is
                        // shared.
                        ToastUtil.showCenterToast(response.body());
                    }
                });
    }
    /**
     * Builds a new `ShareWeChat` on the application context for each share. It passes the reply's
     * link, title, description and image along with the target flag.
     */
    private void shareWeChat(boolean toSession,ShareLinkBean shareLinkBean) {
        ShareWeChat shareWeChat=new ShareWeChat(MyApplication.context);
        shareWeChat.shareWeb(shareLinkBean.getSharelink(),shareLinkBean.getTitle(),
                shareLinkBean.getDesc(),shareLinkBean.getImage(),toSession);
    }

    /**
     * Caches the row's image, share icon, title and count views; `convert` fills them and attaches
     * the listeners.
     */
    class LinkViewholder extends BaseViewHolder{

        private ImageView item_link_img;
        private ImageView item_main_link_share;
        private TextView item_link_title;
        private TextView item_link_look;
        public LinkViewholder(View itemView) {
            super(itemView);
            item_link_img = (ImageView) itemView.findViewById(R.id.item_link_img);
            item_main_link_share = (ImageView) itemView.findViewById(R.id.item_main_link_share);
            item_link_title = (TextView) itemView.findViewById(R.id.item_link_title);
            item_link_look = (TextView) itemView.findViewById(R.id.item_link_look);
        }
    }
}
