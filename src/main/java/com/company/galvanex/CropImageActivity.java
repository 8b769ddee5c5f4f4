/*
 * Crops a picture. onCreate reads the crop options and source path from the intent, shows the
 * decoded bitmap in a CropImageView, and hooks the done button to cropImage. cropImage takes the
 * crop at the requested output size and writes it to the cache folder in the requested format at
 * quality 90. It then finishes with RESULT_OK and the file Uri, or with RESULT_CANCELED if writing
 * fails. The back arrow finishes without setting a result, which the caller receives as
 * RESULT_CANCELED.
 */
package com.company.galvanex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.company.galvanex.ui.base.BaseActionBarActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the file path in "CROP_IMAGE_EXTRA_SOURCE" as "CROP_IMAGE_EXTRA_OPTIONS"
 * asks, and returns the file Uri of the cropped picture in "CROP_IMAGE_EXTRA_RESULT".
 */
public class CropImageActivity extends BaseActionBarActivity {
    public static final String TAG = "GalvaNex" + CropImageActivity.class.getSimpleName();

    public CropImageView cropImageView;
    public CropImageOptions options;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Toolbar toolbar = findViewById(R.id.crop_image_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(v -> finish());

        // The options extra is a precondition: if it is absent, options is null and the next line
        // throws.
        options = getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_OPTIONS");
        cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setScaleType(options.scaleType);
        // decodeFile returns null for a missing or undecodable file, which leaves the view empty.
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("CROP_IMAGE_EXTRA_SOURCE")));

        findViewById(R.id.crop_image_done_button).setOnClickListener(v -> cropImage());
    }

    /**
     * The cropped picture goes to the cache folder; the caller decodes it from the Uri's path.
     */
    public final void cropImage() {
        Bitmap cropped = cropImageView.getCroppedImage(options.outputRequestWidth, options.outputRequestHeight);
        // Every crop uses the same file name, so each one overwrites the last; the caller must
        // read the file before starting another crop.
        File file = new File(getCacheDir(), "cropped_image");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies only to lossy formats such as JPEG, and PNG ignores it.
            cropped.compress(options.outputCompressFormat, 90, out);
        } catch (IOException e) {
            // Failing to open or write the file returns a cancel with no data, so the caller gets
            // no Uri.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", Uri.fromFile(file)));
        finish();
    }
}
