/*
 * Builds and shows platform AlertDialogs from plain text and callbacks. The text-based entry
 * points all lead to showAlertCancelable, which sets the title, message, icon and cancelability,
 * wires the OK button to the confirm callback, and adds a negative button only when cancel text is
 * given. showAlert fixes cancelable to true and the text showDialog only forwards to it, while
 * showSimpleDialog and showMessage take OK and Cancel labels from resources, with no title and
 * icon 0. The listener-based showDialog builds its own dialog with a resource positive label and a
 * fixed Cancel label.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.company.galvanex.R;

/**
 * Alert dialogs of the app: a title with an icon, a message, an OK button and an optional cancel
 * button, each reporting to its callback.
 */
public final class AlertDialogHelper {

    /**
     * A single no-argument callback serves both the OK and the cancel button, and either may be
     * passed as null.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    public static void showAlert(Context context, String message, ConfirmCallback confirmCallback,
                                 ConfirmCallback cancelCallback, String okText, String cancelText,
                                 String title, int iconRes) {
        showAlertCancelable(context, message, confirmCallback, cancelCallback, okText, cancelText,
                title, iconRes, true);
    }

    /**
     * cancelable decides whether back or an outside touch may close the dialog; such a close calls
     * neither callback.
     */
    public static void showAlertCancelable(Context context, String message,
                                           final ConfirmCallback confirmCallback,
                                           final ConfirmCallback cancelCallback, String okText,
                                           String cancelText, String title, int iconRes,
                                           boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconRes)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (dialog, which) -> {
                    // With a null confirm callback the button only closes the dialog.
                    if (confirmCallback != null)
                        confirmCallback.onConfirm();
                });
        // A null cancelText leaves the OK button alone, which is how showMessage gets a
        // single-button dialog.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (cancelCallback != null)
                    cancelCallback.onConfirm();
            });
        }
        // show() creates and displays the dialog, so context must be able to host a window, such
        // as an Activity.
        builder.show();
    }

    public static void showDialog(Activity activity, String message, ConfirmCallback confirmCallback,
                                  ConfirmCallback cancelCallback, String okText, String cancelText,
                                  String title, int iconRes) {
        showAlert(activity, message, confirmCallback, cancelCallback, okText, cancelText, title,
                iconRes);
    }

    /**
     * Two buttons: the given positive text and Cancel.
     */
    public static void showDialog(Activity activity, String message, String title,
                                  int positiveTextRes,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener, int iconRes) {
        // Null listeners are allowed; the buttons then only close the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconRes)
                .setPositiveButton(positiveTextRes, positiveListener)
                .setNegativeButton(R.string.cancel, negativeListener)
                .show();
    }

    /**
     * OK and Cancel buttons, no title.
     */
    public static void showSimpleDialog(Context context, String message,
                                        ConfirmCallback confirmCallback,
                                        ConfirmCallback cancelCallback) {
        // A null title and icon 0 leave the dialog with no title text and no icon.
        showAlert(context, message, confirmCallback, cancelCallback, context.getString(R.string.ok),
                context.getString(R.string.cancel), null, 0);
    }

    public static void showMessage(Context context, String message) {
        showAlert(context, message, null, null, context.getString(R.string.ok), null, null, 0);
    }
}
