// Stand-in for the image picker library's ImagePicker (esafirm android-image-picker), which is not
// served. Instead of the library's own picker screen it asks the system for an image (gallery or
// camera) for result; the result intent's data names the image file that is handed back.
package core.imagepicker.library.features;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import core.imagepicker.library.model.Image;

public class ImagePicker {
    private static final int REQUEST_CODE = 553;

    private final Activity activity;
    private ImageSource mode = ImageSource.GALLERY_ONLY;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /** One image, from the gallery. */
    public ImagePicker applyDefaults() {
        mode = ImageSource.GALLERY_ONLY;
        return this;
    }

    public ImagePicker setMode(ImageSource mode) {
        this.mode = mode;
        return this;
    }

    /** The system picker has no folder view of the stand-in's own to turn off. */
    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public void start() {
        Intent intent = mode == ImageSource.CAMERA_ONLY
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return new Image(data.getData());
    }
}
