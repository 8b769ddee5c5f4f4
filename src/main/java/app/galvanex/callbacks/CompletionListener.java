/*
 * Single-method callback with no arguments, called to signal that some work has finished.
 */
package app.galvanex.callbacks;

public interface CompletionListener {
    public void onComplete();
}
