package app.galvanex.callbacks;

/**
 * Called when the related view or dialog is dismissed.
 */
public interface ActionListener {
    public void onDismiss();
}
