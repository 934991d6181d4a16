package com.zaldavan.sdk.cservice.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zaldavan.sdk.cservice.base.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads a picture from an http(s) address or a file path into an ImageView, off the UI thread. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final String url, final ImageView imageView) {
        imageView.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        try (InputStream in = new URL(url).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                } catch (Exception e) {
                    LogUtils.w("load picture failed: " + url, e);
                    return;
                }
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // a recycled view may show another picture by now
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
