package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

import com.company.galvanex.R;

/**
 * The tutorial: the rules of the app in a dialog.
 */
public final class TutorialLauncher {

    public static void show(Activity activity) {
        showTutorial(activity, null);
    }

    /**
     * As show; closing the tutorial hands RESULT_OK for requestCode to the activity's
     * onActivityResult.
     */
    public static void showForResult(Activity activity, int requestCode) {
        final PendingIntent result = activity.createPendingResult(requestCode, new Intent(),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        showTutorial(activity, dialog -> {
            try {
                result.send(Activity.RESULT_OK);
            } catch (PendingIntent.CanceledException ignored) {
            }
        });
    }

    private static void showTutorial(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rulesTitle)
                .setMessage(R.string.rules)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
