/*
 * Adapts Glide to the customer-service library's image loader interface. loadImage fetches a URI
 * as a Bitmap asynchronously and reports success or failure to the caller's listener. The
 * requested size is applied only when both dimensions are positive.
 */
package okxx.qiyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {
    public Context appContext;

    public GlideImageLoader(Context context) {
        // Glide.with given the application context ties these loads to the application's
        // lifecycle, not to an Activity that may be destroyed.
        appContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // Integer.MIN_VALUE makes Glide load the image at its original size
        int w = Integer.MIN_VALUE;
        int h = Integer.MIN_VALUE;
        // Both sides must be positive, so width 200 with height 0 falls back to the original size
        // for both dimensions, not to a 200-wide image.
        if (width > 0 && height > 0) {
            w = width;
            h = height;
        }

        Glide.with(appContext)
                .load(uri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(w, h) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null listener is allowed, and the loaded bitmap or the failure is then
                        // dropped.
                        if (listener != null) {
                            listener.onLoadComplete(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(e);
                        }
                    }
                });
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }
}
