/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
 * members this code calls: only the members the customer-service SDK uses.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
