/*
 * Builds WeChat share messages for a web page or a local image and sends them through the app-wide
 * WeChat API. When flag is true the message goes to a chat, and when false it goes to Moments. A
 * web share without an image URL is sent at once. Otherwise the send waits for Glide to load a 150
 * by 150 thumbnail, and the message goes out with the thumbnail or, if loading fails, without it.
 * An image share decodes the file and attaches a scaled copy as the thumbnail.
 */
package com.ixdevan.meike365.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixdevan.meike365.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享：flag 为 true 分享给微信好友，false 分享到朋友圈。
 */
public class ShareWeChat {
    private static final int THUMB_SIZE = 150;
    private Context context;

    public ShareWeChat(Context context) {
        this.context = context;
    }

    /**
     * 分享网页，缩略图由 imageUrl 下载，没有图片或下载失败时不带缩略图。
     */
    public void shareWeb(String url, String title, String desc, String imageUrl, final boolean flag) {
        final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        if (TextUtils.isEmpty(imageUrl)) {
            send(msg, flag);
            return;
        }
        // The send happens later in Glide's callback, so shareWeb returns before anything is sent.
        // msg and flag are final so that this anonymous target can capture them.
        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                msg.setThumbImage(resource);
                send(msg, flag);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                send(msg, flag);
            }
        });
    }

    /**
     * 分享本地图片
     */
    public void shareImage(String path, boolean flag) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio at a width of 150 px. For example, a 1080 by 1920 photo gets a
        // 150 by 266 thumbnail, because integer division truncates 266.67.
        int height = THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth();
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true));
        send(msg, flag);
    }

    private void send(WXMediaMessage msg, boolean flag) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, which WeChat returns in
        // its response so that a reply can be matched to this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        MyApplication.mWxApi.sendReq(req);
    }
}
