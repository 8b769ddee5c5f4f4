/*
 * Holds the user's session state in one serializable object: whether a session is active, the
 * profile and connection user, the session token, and app settings such as API version,
 * notification flag, mode override, mode, delay and interval. The constructor sets the defaults:
 * inactive, no profile or connection, an empty token, API version "2" and notifications on.
 * isSessionValid reports whether the session is usable and, as a side effect, clears sessionActive
 * when the connection user or its id is missing. All fields but one list are public, so callers
 * may write them directly instead of going through the setters.
 */
package app.galvanex.core;

import androidx.annotation.NonNull;

import app.match.model.BasicUser;
import app.api.response.ProfileResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * USER SESSION CLASS FOR APP
 */

public class UserSession implements Serializable {

    public boolean sessionActive;
    public ProfileResponse profile;
    public BasicUser connection;
    public String sessionToken;

    /**
     * Starts as "2" from the constructor, and setApiVersion is annotated to accept only non-null
     * values.
     */
    public String apiVersion;
    public boolean notificationsEnabled;
    public boolean modeOverride;
    public String mode;
    public int delay;
    public int interval;
    private ArrayList<String> recentlyViewed;

    public UserSession() {
        this.recentlyViewed = new ArrayList<>();
        this.sessionActive = false;
        this.profile = null;
        this.connection = null;
        this.sessionToken = "";
        this.apiVersion = "2";
        this.notificationsEnabled = true;
    }

    /**
     * Returns false when the flag is off, connection is null or its user id is null, and also
     * resets sessionActive to false, so later calls keep returning false until something sets the
     * flag true again.
     */
    public boolean isSessionValid() {

        if (!sessionActive || connection == null || connection.getUserId() == null) {
            sessionActive = false;
            return sessionActive;
        } else {
            return true;
        }

    }

    /**
     * GETTER / SETTERS / HELPERS
     **/


    public void setTimeoutMs(int timeoutMs) {
    }

    public void setCacheSize(int cacheSize) {

    }

    public String getApiVersion() {
        return apiVersion;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setApiVersion(@NonNull String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * The app mode, its override flag and the delay and interval (ms) from the version check.
     */
    public void setModeOverride(boolean modeOverride) {
        this.modeOverride = modeOverride;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

}
