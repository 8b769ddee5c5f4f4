package app.galvanex.core.ads;

import java.util.ArrayList;

/**
 * Ad consent state of the app. No consent form is shown, so the state is known at once and every
 * registered listener hears of it on registration.
 */
public final class ConsentManager {

    public interface Listener {
        void onConsentUpdated();

        void onConsentFailed();
    }

    private static ConsentManager instance;

    private final ArrayList<Listener> listeners = new ArrayList<>();

    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void register(Listener listener) {
        listeners.add(listener);
        // Called before register returns, so the listener must be ready to handle it at once;
        // onConsentFailed is never called here.
        listener.onConsentUpdated();
    }

    public void unregister(Listener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener registered twice stays
        // once.
        listeners.remove(listener);
    }
}
