/*
 * Shows the app's standard alert dialogs through AlertDialogHelper, each with an OK button and a
 * title and icon chosen per kind (error, success, warning). Also hands out one loading dialog
 * shared across the process, which getLoadingDialog rebuilds whenever the caller's Context differs
 * from the one it was built with.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.company.galvanex.R;

import app.ads.AlertDialogHelper;

public class DialogUtils {

    /**
     * One dialog shared for the whole process; it is built again when asked for with another
     * Context, so a screen never shows one built on an earlier screen.
     */
    public static Dialog loadingDialog;

    public static void showError(Context context, String message) {
        AlertDialogHelper.showAlert(context, message, null, null, context.getString(R.string.ok), null, context.getString(R.string.error_short),
                R.drawable.ic_error_material_turkuaz);
    }

    /**
     * Same alert as showError, except that confirmCallback is passed on to AlertDialogHelper.
     */
    public static void showErrorWithListener(Context context, String message, @NonNull AlertDialogHelper.ConfirmCallback confirmCallback) {
        AlertDialogHelper.showAlert(context, message, confirmCallback, null, context.getString(R.string.ok), null, context.getString(R.string.error_short),
                R.drawable.ic_error_material_turkuaz);
    }

    public static void showParseError(Context context) {
        DialogUtils.showError(context, context.getString(R.string.parseError));
    }

    /**
     * Returns null when context is null.
     */
    public static Dialog getLoadingDialog(@NonNull Context context) {
        // The dialog's own context wraps the one it was built with, so its base context is
        // compared by identity with the argument. A different activity forces a new dialog with
        // the loading layout.
        if (loadingDialog == null || ((ContextWrapper) loadingDialog.getContext()).getBaseContext() != context) {
            if (context == null) {
                return null;
            } else {
                loadingDialog = new Dialog(context, R.style.customDialogTheme);
                loadingDialog.setContentView(R.layout.loading_view);
            }
        }
        // These flags are reapplied on every call, so the shared dialog can't be dismissed by back
        // or by an outside touch even if a caller changed them.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    public static void showSuccess(Context context, String message, AlertDialogHelper.ConfirmCallback confirmCallback) {
        AlertDialogHelper.showAlert(context, message, confirmCallback, null, context.getString(R.string.ok), null, context.getString(R.string.completed),
                R.drawable.check_icon);
    }

    public static void showSuccessNonCancelable(Context context, String message, AlertDialogHelper.ConfirmCallback confirmCallback) {
        // Differs from showSuccess only in calling showAlertCancelable with false as its last
        // argument.
        AlertDialogHelper.showAlertCancelable(context, message, confirmCallback, null, context.getString(R.string.ok), null, context.getString(R.string.completed),
                R.drawable.check_icon, false);
    }

    public static void showWarning(Context context, String message) {
        AlertDialogHelper.showAlert(context, message, null, null, context.getString(R.string.ok), null, context.getString(R.string.warning_short),
                android.R.drawable.ic_dialog_alert);
    }

}
