package app.galvanex.callbacks;

/**
 * Called when the text is ready to use.
 */
public interface TextReadyListener {
    public void onTextReady(String text);
}
