/*
 * Loads images from a URL, file path or resource id into an ImageView with Glide request chains.
 * The loaders differ in their placeholder and error image, whether they decode to a Bitmap or a
 * GIF, and whether the result is drawn as a circle. A lazily created shared instance serves the
 * instance methods, while the two round-avatar loaders are static. Every request except
 * loadLocationImage caches the source data on disk with DiskCacheStrategy.SOURCE. Loads are
 * asynchronous: each method returns at once, and the image reaches the view later through its
 * target.
 */
package com.ixdevan.meike365.utils.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixdevan.meike365.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 图片加载工具类(单例)
 */
public class ImageUtil {
    /**
     * Created on the first getInstance call and reused afterward. The object keeps no per-request
     * state, so one instance serves every caller.
     */
    private static ImageUtil mInstance = null;
    /**
     * Tag used for the error logged when a loader gets a null context.
     */
    private String TAG = "ImageLoader";
    public static ImageUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ImageUtil();
        }
        return mInstance;
    }


    /**
     * 加载默认图片
     */
    public void showImage(Context context, String ImageUrl, ImageView view) {

        // A null context skips the request entirely, so the view keeps what it already showed and
        // only an error is logged.
        if (context != null) {
            // poster_bg is shown while loading and again if the load fails. crossFade fades the
            // result in, and centerCrop scales it to fill the view, cropping any overflow.
            Glide
                    .with(context)
                    .load(ImageUrl)
                    .placeholder(R.mipmap.poster_bg)
                    .error(R.mipmap.poster_bg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(view);
        } else {
            Log.e(TAG, "Picture loading failed,content is Destroyed");
        }
    }


    /**
     * 加载默认图片
     */
    public void showImageBg(Context context, String ImageUrl, ImageView view) {

        // Same chain as showImage, but edit_poster_bg is used as both the placeholder and the
        // error image.
        if (context != null) {
            Glide
                    .with(context)
                    .load(ImageUrl)
                    .placeholder(R.mipmap.edit_poster_bg)
                    .error(R.mipmap.edit_poster_bg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(view);
        } else {
            Log.e(TAG, "Picture loading failed,content is Destroyed");
        }
    }

    /**
     * 加载默认图片
     */
    public void showImageTitle(Context context, String ImageUrl, ImageView view) {

        // Same chain as showImage, with load_default as the placeholder and the error image.
        if (context != null) {
            Glide
                    .with(context)
                    .load(ImageUrl)
                    .placeholder(R.mipmap.load_default)
                    .error(R.mipmap.load_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(view);
        } else {
            Log.e(TAG, "Picture loading failed,content is Destroyed");
        }
    }
    /**
     * 加载默认图片
     */
    public void showShopInfoImage(Context context, String ImageUrl, ImageView view) {

        // Same chain as showImage, with icon_other_add_image_shop as the placeholder and the error
        // image.
        if (context != null) {
            Glide
                    .with(context)
                    .load(ImageUrl)
                    .placeholder(R.mipmap.icon_other_add_image_shop)
                    .error(R.mipmap.icon_other_add_image_shop)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(view);
        } else {
            Log.e(TAG, "Picture loading failed,content is Destroyed");
        }
    }
    /**
     * 加载图片,失败显示默认图
     */
    public void showImageWhite(Context activity, String ImageUrl, ImageView view) {

        // The request is identical to showImageTitle: load_default while loading and on failure,
        // centre-cropped with a fade.
        if (activity != null) {
            Glide
                    .with(activity)
                    .load(ImageUrl)
                    .placeholder(R.mipmap.load_default)
                    .error(R.mipmap.load_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(view);
        } else {
            Log.e(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * 加载图片,失败为白色
     */
    public void showImageWhite1(Context activity, String ImageUrl, ImageView view) {

        if (activity != null) {
            // Placeholder and error are two separate ColorDrawables filled with the white color
            // resource, which ContextCompat resolves from the given context.
            Glide
                    .with(activity)
                    .load(ImageUrl)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)))
                    .error(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(view);
        } else {
            Log.e(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * asBitmap decodes the result into a Bitmap, so an animated GIF shows only one frame. No
     * placeholder or error image is configured.
     */
    public void showImageDismiss(final Context context, String ImageUrl, final ImageView view) {
        Glide.with(context)
                .load(ImageUrl).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // setResource is overridden so the bitmap is set directly with
                        // setImageBitmap.
                        this.view.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * 加载完成后关闭加载弹窗
     */
    public void showImageDismiss(final Context context, String ImageUrl, final ImageView view, final SweetAlertDialog sweetAlertDialog) {
        // Same bitmap load as the three-argument overload, plus a caller-owned loading dialog that
        // this request closes when it finishes.
        Glide.with(context)
                .load(ImageUrl).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        this.view.setImageBitmap(bitmap);
                        // The dialog is dismissed here, once a bitmap has been delivered and
                        // shown, or below when the load fails.
                        sweetAlertDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The target's default failure handling runs before the dialog is
                        // dismissed, so either outcome closes the dialog.
                        super.onLoadFailed(e, errorDrawable);
                        sweetAlertDialog.dismiss();
                    }
                });
    }

    /**
     * 加载Gif图
     */
    public void showGif(Context context, String ImageUrl, ImageView view) {
        // asGif makes the request decode an animated GIF for playback. There is no placeholder,
        // error image or crop.
        Glide
                .with(context)
                .load(ImageUrl)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * 背景图加载(无占位图)
     */
    public void showBgImage(Context context, String ImageUrl, ImageView view) {

        // No placeholder, error image or crop transform is set, so the image is laid out only by
        // the view's own scale type.
        Glide.with(context).
                load(ImageUrl).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(view);
    }

   /**
    * The resource id is passed to Glide, which loads the resource itself.
    */
   public void showBgImage(Context context, int id, ImageView view){
       // Resolves to Glide's integer resource-id overload rather than the string URL one.
       Glide.with(context).
               load(id).
               diskCacheStrategy(DiskCacheStrategy.SOURCE).
               into(view);
   }

    /**
     * 加载圆形图片
     */
    public static void showUserInfoRoundImage(final Context context, String ImageUrl, final ImageView view) {

        // Static, so it needs no instance. The bitmap is first reshaped by GlideCircleTransform,
        // and setResource then clips it to a circle once more. fitCenter scales the image to fit
        // inside the view. icon_refresh_user_loading is shown while loading and on failure.
        Glide
                .with(context)
                .load(ImageUrl)
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.icon_refresh_user_loading)
                .error(R.mipmap.icon_refresh_user_loading)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The circular drawable is built with the context's resources, so it is
                        // drawn at the screen's density.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        // The captured view is the same ImageView passed to the target's
                        // constructor.
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });


    }

    /**
     * 加载圆形图片
     */
    public static void showUserInfoRoundImage1(final Context context, String ImageUrl, final ImageView view) {

        // Same circular avatar load as showUserInfoRoundImage, but icon_other_add_image is the
        // placeholder and the error image.
        Glide
                .with(context)
                .load(ImageUrl)
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.icon_other_add_image)
                .error(R.mipmap.icon_other_add_image)
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });


    }

    /**
     * No placeholder, error image or cache strategy is set, so Glide's defaults apply to this path
     * load.
     */
    public void loadLocationImage(Context context, String path, ImageView view){
        Glide
                .with(context)
                .load(path)
                .into(view);

    }
}
