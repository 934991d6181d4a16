/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose served versions lack
 * members this code calls: only the members the customer-service SDK uses.
 */
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked media file: its path, MIME type, size and dimensions. */
public class LocalMedia implements Parcelable {
    private String path;
    private String mimeType;
    private long size;
    private int width;
    private int height;

    public LocalMedia(String path, String mimeType, long size, int width, int height) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The copy made for Android Q's scoped storage; the path is already such a copy here. */
    public String getAndroidQToPath() {
        return path;
    }

    /**
     * Fixed answers here: never compressed or cut, always original; the library's LocalMedia
     * reports what the picker actually did to the file.
     */
    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isOriginal() {
        return true;
    }

    public String getOriginalPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in.readString(), in.readString(), in.readLong(), in.readInt(), in.readInt());
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
