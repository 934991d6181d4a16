/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
 * members this code calls: only the members the customer-service SDK uses.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/** Shows picked media in the device's own viewer (ACTION_VIEW). */
public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * These builder calls ignore their arguments and change nothing, whereas PictureSelector
     * applies them to its own preview screen.
     */
    public PictureSelector themeDefStyle() {
        return this;
    }

    public PictureSelector setDefPictureStyle(Activity activity) {
        return this;
    }

    public PictureSelector setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelector isNotPreviewDownload(boolean notDownload) {
        return this;
    }

    public PictureSelector loadImageEngine(ImageEngine engine) {
        return this;
    }

    /**
     * Only the item at position is shown; the library pages through all of medias.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        LocalMedia media = medias.get(position);
        view(media.getPath(), media.getMimeType());
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
