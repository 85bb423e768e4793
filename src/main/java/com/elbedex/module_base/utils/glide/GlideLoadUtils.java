/*
 * Loads images into ImageViews through Glide: from a drawable resource, from a URL, from any model
 * with center crop and rounded corners, or as an animated GIF. Each method first asks canLoad and
 * returns silently when it refuses. A single shared instance is created lazily by a holder class.
 */
package com.elbedex.module_base.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elbedex.module_base.utils.ScreenUtils;

/**
 * Glide loads; a missing context or view, or a destroyed activity, loads nothing.
 */
public class GlideLoadUtils {

    private GlideLoadUtils() {
    }

    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * The nested class is loaded only on the first getInstance call, and class loading makes that
     * creation thread-safe without locks.
     */
    private static class GlideLoadUtilsHolder {
        private final static GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    public void glideLoadImg(Context context, @DrawableRes int resId, ImageView imageView, RequestOptions options) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(resId).apply(options != null ? options : new RequestOptions()).into(imageView);
    }

    public void glideLoadImg(Context context, String url, ImageView imageView, RequestOptions options) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(url).apply(options != null ? options : new RequestOptions()).into(imageView);
    }

    //圆角图片, radius 单位 dp
    public void glideLoadImgCorners(Context context, Object model, ImageView imageView, RequestOptions options, int radius) {
        if (!canLoad(context, imageView)) return;
        // Crop runs before rounding so the corners are cut on the final image; a radius of 8 dp at
        // density 3 gives 24 px.
        RequestOptions corners = (options != null ? options : new RequestOptions())
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, ScreenUtils.dip2px(context, radius))));
        Glide.with(context).load(model).apply(corners).into(imageView);
    }

    public void glideLoadGif(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).asGif().load(url).into(imageView);
    }

    private boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // Glide throws when a load starts for a destroyed activity; other contexts, such as the
        // application context, always pass.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
