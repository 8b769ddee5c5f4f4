// Stand-in for the image picker library's Image model (esafirm android-image-picker), which is not
// served: one picked image file.
package core.imagepicker.library.model;

import android.net.Uri;

public class Image {
    private final Uri uri;

    public Image(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        // For a content URI this is not a file path, unlike the library's image path.
        return uri.getPath();
    }

    public Uri getUri() {
        return uri;
    }
}
