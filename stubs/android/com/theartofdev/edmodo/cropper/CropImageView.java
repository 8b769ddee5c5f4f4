// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), of which no
// version is served: an ImageView that holds a bitmap and crops it to its crop rectangle, the whole
// image unless one is set. It draws no crop overlay.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Rect cropRect;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        cropRect = null;
    }

    /** FIT_CENTER is the stand-in's only scale type. */
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /** The part of the image to keep, in the bitmap's pixels; null keeps the whole image. */
    public void setCropRect(Rect rect) {
        cropRect = rect;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cropRect != null && !rect.intersect(cropRect)) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /** The cropped image, scaled down (keeping its shape) to fit the requested size when larger. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Bitmap cropped = getCroppedImage();
        if (cropped == null || reqWidth <= 0 || reqHeight <= 0
                || (cropped.getWidth() <= reqWidth && cropped.getHeight() <= reqHeight)) {
            return cropped;
        }
        float scale = Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight());
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                Math.max(1, Math.round(cropped.getHeight() * scale)), true);
    }

    public enum ScaleType {
        FIT_CENTER
    }
}
