package app.core.main.util;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;

/**
 * Creates the ad SDK's instance for the application before anything else in the app runs.
 */
public final class AdsInitializer {

    private AdsInitializer() {
    }

    public static void init(Application application) {
        // Takes the Application, so the instance is not tied to any one screen.
        AppLovinSdk.getInstance(application);
    }
}
