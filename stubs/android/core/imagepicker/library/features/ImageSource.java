// Stand-in for the image picker library's return mode (esafirm android-image-picker's ReturnMode),
// which is not served: where the picked image comes from.
package core.imagepicker.library.features;

public enum ImageSource {
    GALLERY_ONLY,
    CAMERA_ONLY
}
