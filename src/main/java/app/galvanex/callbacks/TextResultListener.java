package app.galvanex.callbacks;

/**
 * Delivers a text result to the caller.
 */
public interface TextResultListener {
    public void onTextResult(String text);
}
