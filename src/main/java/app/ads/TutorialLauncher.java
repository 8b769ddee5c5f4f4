package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;

/**
 * The tutorial: the rules of the app in a dialog.
 */
public final class TutorialLauncher {

    public static void show(Activity activity) {
        // With no dismiss listener, closing the dialog does nothing beyond hiding it.
        showTutorial(activity, null);
    }

    /**
     * As show; closing the tutorial hands RESULT_OK for requestCode to the home screen's
     * onActivityResult.
     */
    public static void showForResult(GalvaNexHomeActivity activity, int requestCode) {
        // onDismiss runs on every close, whether from the button or the back key, so the result is
        // always RESULT_OK.
        showTutorial(activity, dialog -> activity.onActivityResult(requestCode, Activity.RESULT_OK, null));
    }

    /**
     * A null button listener makes OK only close the dialog.
     */
    private static void showTutorial(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rulesTitle)
                .setMessage(R.string.rules)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
