/*
 * Shows shareable link cards, each with a share icon and a tap action, and puts both behind the
 * user's shop profile. When the stored shop image or shop name is empty, a dialog invites the user
 * to edit shop info instead. With a full profile, tapping the card records a history entry with
 * the auth token and opens the link detail screen only on status 0. The share icon opens a bottom
 * sheet whose two buttons fetch share data from the server and pass it to ShareWeChat; the two
 * differ only in the toSession flag. The dialog helpers are kept in fields that the dialogs'
 * buttons read when clicked, and network failures and non-zero statuses end in a toast.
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainLinkAdapter extends RecyclerView.Adapter<MainLinkAdapter.LinkViewholder> {

    List<Links> links;
    Context context;
    /**
     * Replaced on each showBottomDialog call; the sheet's buttons read this field at click time,
     * so they close whichever sheet was created last.
     */
    private DialogUtil dialogUtil;
    /**
     * One Gson instance parses the detail object of every share response.
     */
    private Gson gson;
    private ShareLinkBean shareLinkBean;
    /**
     * Like dialogUtil, replaced on each showInfoDiaLog call and read by that dialog's buttons when
     * they are clicked.
     */
    private DialogUtil middleDialog;

    public MainLinkAdapter(Context context, List<Links> links) {
        this.context = context;
        this.links = links;
        shareLinkBean = new ShareLinkBean();
        gson = new Gson();
    }

    @NonNull
    @Override
    public LinkViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_link, parent, false);
        LinkViewholder linkViewholder = new LinkViewholder(view);
        return linkViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull LinkViewholder holder, int position) {
        final Links link = links.get(position);
        ImageUtil.getInstance().
                showImageWhite(context,
                        link.getImage(),
                        holder.item_link_img);
        holder.item_link_title.setText(link.getTitle());
        // Shows the view count with a suffix, e.g. a looked value of 12 gives "12人看过".
        holder.item_link_look.setText(String.valueOf(link.getLooked()) + "人看过");
        //分享监听事件
        holder.item_main_link_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shop check runs at click time, not bind time, so editing shop info takes
                // effect without rebinding the list.
                if (ClickUtil.isNotFastClick()) {
                    if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_image()) || TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_name())) {
                        showInfoDiaLog(link);
                    } else {
                        showBottomDialog(link);
                    }
                }

            }
        });
        //item监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isNotFastClick()) {
                    // The same shop check as the share icon; only when both shop image and name
                    // are set does the tap go through the history call to the detail screen.
                    if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_image()) || TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getShop_name())) {
                        showInfoDiaLog(link);
                    } else {
                        //课程、链接接口启用鉴权
                        String record_url = "https://shop.app.example/audio/record/history?id=" + link.getId() + "&type=link";
                        // The link id and type=link go in the query, and the detail screen opens
                        // only from this call's success path.
                        recordHistory(record_url, link);
                    }
                }
            }
        });
    }

    /**
     * 显示点击弹框
     *
     * @param link
     */
    private void showInfoDiaLog(final Links link) {
        // A new DialogUtil is made for each call and stored so the buttons below can close it.
        middleDialog = new DialogUtil(context);
        View view = middleDialog.showMiddleDialogAlpha(R.layout.dialog_show_info);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        String content = "您的店铺信息将在养生链接顶部显示出来，提高您品牌的曝光率。店铺信息可以在个人中心-编辑资料里面编辑。";
        // The two spans colour the character ranges from 8 up to 29 and from 36 up to 45 of
        // content, end excluded; these are fixed offsets, so any change to the text must move them
        // too.
        SpannableString ss = new SpannableString(content);ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")), 8, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00A9D0")),36, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);dialog_content.setText(ss);

        TextView dialog_info = view.findViewById(R.id.dialog_info);
        dialog_info.setText("店铺信息");
        Button dialog_upload = view.findViewById(R.id.dialog_upload);
        dialog_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop info editor and then closes the dialog; the tapped card's action
                // does not resume, so the user taps again after editing.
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
     * 记录链接播放记录
     */
    private void recordHistory(String record_url, final Links link) {
        // Sends the stored token as the Authorization header.
        OkGo.<String>get(record_url)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optInt returns 0 when status is absent, so that case also counts as
                            // success here.
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                String detail = jsonObject.optString("detail");
                                // The tapped Links object is passed under "link" to the detail
                                // screen.
                                ARouter.getInstance().build("/ui/activity/link/activity_link_detail")
                                        .withObject("link", link)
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
                        ToastUtil.showCenterToast(response.body());
                    }
                });
    }

    /**
     * 显示分享底部dialog
     */
    private void showBottomDialog(final Links link) {
        // Builds a share sheet that previews the link's image, title and desc above the two share
        // buttons.
        dialogUtil = new DialogUtil(context);
        View view = dialogUtil.showBottomDialog(R.layout.dialog_bottom_share);
        TextView tv_event_share_close = view.findViewById(R.id.tv_event_share_close);
        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        LinearLayout bottom_dialog_link = view.findViewById(R.id.bottom_dialog_link_ll);
        // This adapter makes the link section of the shared sheet layout visible.
        bottom_dialog_link.setVisibility(View.VISIBLE);
        ImageView item_item_link_img = view.findViewById(R.id.item_item_link_img);
        TextView item_item_link_title = view.findViewById(R.id.item_item_link_title);
        TextView item_item_link_content = view.findViewById(R.id.item_item_link_content);
        LinearLayout item_link_share_wechat = view.findViewById(R.id.item_link_share_wechat);
        LinearLayout item_link_share_friend = view.findViewById(R.id.item_link_share_friend);
        ImageUtil.getInstance().showImageWhite(context, link.getImage(), item_item_link_img);
        item_item_link_title.setText(link.getTitle());
        // The share URL carries only the link id, e.g. id 42 gives ...share/link?link=42; what is
        // shared comes from the server's answer.
        final String share_link = "https://shop.app.example/audio/share/link?link=" + link.getId();
        item_item_link_content.setText(link.getDesc());
        /**
         * 分享微信
         */
        item_link_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true from the WeChat button; the sheet closes at once while the share
                // request runs on its own and reports back through its callback.
                initShareData(share_link, true);
                dialogUtil.closeBottomDialog();
            }
        });
        /**
         * 分享朋友圈
         */
        item_link_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false from the friend-circle button and otherwise takes the same path as
                // the WeChat button.
                initShareData(share_link, false);
                dialogUtil.closeBottomDialog();
            }
        });
    }

    /**
     * 分享链接回调
     */
    private void initShareData(String url, final boolean toSession) {
        // toSession is only carried through to shareWeChat and does not change the request.
        OkGo.<String>get(url)
                .headers("Authorization", MyApplication.getInstance().getToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                // getJSONObject throws when detail is missing or is not an object,
                                // which lands in the catch below with the parse-error toast; on a
                                // non-zero status, detail is read as text instead.
                                JSONObject detail = jsonObject.getJSONObject("detail");
                                // Gson fills ShareLinkBean from the detail object's fields by
                                // name.
                                ShareLinkBean linkBean = gson.fromJson(detail.toString(), ShareLinkBean.class);
                                shareWeChat(toSession, linkBean);
                            } else {
                                ToastUtil.showShortToast(jsonObject.optString("detail"));
                            }
                        } catch (JSONException e) {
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

    /**
     * 调用微信分享
     */
    private void shareWeChat(boolean toSession, ShareLinkBean shareLinkBean) {
        // A new ShareWeChat is built on the adapter's context for each share, and the bean's share
        // link, title, desc and image are passed as the web page to share.
        ShareWeChat shareWeChat = new ShareWeChat(context);
        shareWeChat.shareWeb(shareLinkBean.getSharelink(),
                shareLinkBean.getTitle(),
                shareLinkBean.getDesc(),
                shareLinkBean.getImage(),
                toSession);
    }


    @Override
    public int getItemCount() {
        // The row count follows the live list size.
        return links.size();
    }

    /**
     * Finds each card's views once when the holder is created, so binding only sets text, image
     * and listeners.
     */
    class LinkViewholder extends RecyclerView.ViewHolder {
        private ImageView item_link_img;
        private ImageView item_main_link_share;
        private TextView item_link_title;
        private TextView item_link_look;

        public LinkViewholder(View itemView) {
            super(itemView);
            item_link_img = itemView.findViewById(R.id.item_link_img);
            item_main_link_share = itemView.findViewById(R.id.item_main_link_share);
            item_link_title = itemView.findViewById(R.id.item_link_title);
            item_link_look = itemView.findViewById(R.id.item_link_look);
        }
    }
}
