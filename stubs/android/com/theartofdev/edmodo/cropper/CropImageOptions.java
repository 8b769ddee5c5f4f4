// Stand-in for Android-Image-Cropper's CropImageOptions (com.theartofdev.edmodo.cropper), of which
// no version is served: the crop screen's settings, passed in an Intent.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the library's class, which also carries settings such as crop shape and guidelines, this
 * one holds just six fields, and the Parcel constructor must read them in writeToParcel's order.
 */
public class CropImageOptions implements Parcelable {
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    /** 0 keeps the cropped size. */
    public int outputRequestWidth;
    public int outputRequestHeight;
    public boolean fixAspectRatio;
    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.FIT_CENTER;
    public boolean showCropOverlay = true;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        fixAspectRatio = in.readInt() != 0;
        scaleType = CropImageView.ScaleType.valueOf(in.readString());
        showCropOverlay = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeString(scaleType.name());
        dest.writeInt(showCropOverlay ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
