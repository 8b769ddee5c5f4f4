package app.galvanex.callbacks;

/**
 * Called when the list's loading row comes into view, to load the next page.
 */
public interface ActionListener {
    public void onLoadMore();
}
