package app.galvanex.callbacks;

import app.match.model.League;

/**
 * Receives messages, a three-string selection and league clicks.
 */
public interface EventSink {
    public void onMessage(String message);
    public void onSelected(String first, String second, String third);
    public void onItemClicked(League league);
}
