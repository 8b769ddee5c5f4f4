package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Camera permission for taking a picture; the result comes back to the activity with request
 * code 34.
 */
public final class PermissionUtils {

    /**
     * The activity's onRequestPermissionsResult must compare against this same code.
     */
    private static final int REQUEST_CODE = 34;

    public static boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * rootView is the screen the request is made from.
     */
    public static void requestPermission(Activity activity, View rootView) {
        // Returns at once; the user's answer arrives later through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }
}
