package app.widgets.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;

import com.company.galvanex.R;

/**
 * App message dialog. A CONFIRM message has the given button, which calls the confirm listener,
 * and a cancel button that only closes the dialog.
 */
public class MessageDialog {

    public enum Type {
        CONFIRM
    }

    public interface OnConfirmListener {
        void onConfirm(Parcelable v);
    }

    /**
     * Must be able to host a dialog, such as an Activity; the androidx AlertDialog also needs an
     * AppCompat theme.
     */
    public final Context context;
    public OnConfirmListener onConfirmListener;

    public MessageDialog(Context context) {
        this.context = context;
    }

    /**
     * The listener is read when the button is pressed, so it may be set after this call. A
     * CONFIRM message stays until it is answered, so the duration does not close it.
     */
    public void showMessage(String message, String button, Type type, short duration) {
        // Each call builds a new dialog, so two calls stack two dialogs.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    // AlertDialog closes itself on any button press; this only adds the callback.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirmListener != null) {
                            // The listener always receives null, so implementations must not rely
                            // on the argument.
                            onConfirmListener.onConfirm(null);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Replaces any earlier listener; null makes the button only close the dialog.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }
}
