/*
 * Adapts a callback-style image loader interface to Glide. loadImage starts an asynchronous bitmap
 * request and passes success or failure to the caller's listener. Synchronous loading is not
 * supported and always returns null.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * <p>
 * 用Glide来加载图片的图片加载器
 * </p>
 */
public class GlideImageLoader implements UnicornImageLoader {
    public Context context;

    public GlideImageLoader(Context context) {
        // Holding the application context means Glide.with binds each request to the application
        // rather than to an Activity's lifecycle.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener callback) {
        int targetW = width, targetH = height;
        // If either dimension is zero or negative, both switch to SIZE_ORIGINAL. For example,
        // 200x0 loads the full-size image, not a 200-pixel-wide one.
        if (width <= 0 || height <= 0) {
            // 如果外部没有指定图片大小，去拿整张图片
            targetW = targetH = Target.SIZE_ORIGINAL;
        }
        // url 可能是 http url, 也可能是 file path
        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(targetW, targetH) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The listener may be null; the load still runs, but its result is dropped.
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onLoadComplete(resource);
                }
            }
        });
    }

    /**
     * Always returns null, so callers need the asynchronous loadImage path.
     */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // 不支持同步加载
        return null;
    }
}
