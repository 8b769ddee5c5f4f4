package app.galvanex.callbacks;

/**
 * Receives the URL that has finished loading.
 */
public interface UrlListener {
    public void onUrlLoaded(String url);
}
