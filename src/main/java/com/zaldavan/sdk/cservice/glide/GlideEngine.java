package com.zaldavan.sdk.cservice.glide;

import android.content.Context;
import android.widget.ImageView;

import com.zaldavan.sdk.cservice.imageloader.ImageLoader;
import com.luck.picture.lib.engine.ImageEngine;

/** The picture selector's image engine; it loads through the SDK's ImageLoader. */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().load(url, imageView);
    }
}
