// Stand-in for the vendor SDK (NetEase Qiyu customer service, com.qiyukf.unicorn), which no registry
// serves: only the members the project calls. Receives the result of UnicornImageLoader.loadImage.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
