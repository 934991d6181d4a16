/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
 * members this code calls: only the members the customer-service SDK uses.
 */
package com.luck.picture.lib.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

/** Describes a media file on this device. */
public class LocalMediaLoader {
    /**
     * Ignores both arguments; the library's loader keeps them to query MediaStore for whole
     * albums.
     */
    public LocalMediaLoader(Context context, PictureSelectionConfig config) {
    }

    /** The file at path as media of the given type: its MIME type from its name, size and bounds. */
    public LocalMedia loadAllMedia(Context context, String path, int type) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) mimeType = type == PictureConfig.TYPE_IMAGE ? "image/*" : "application/octet-stream";
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return new LocalMedia(path, mimeType, file.length(), bounds.outWidth, bounds.outHeight);
    }
}
