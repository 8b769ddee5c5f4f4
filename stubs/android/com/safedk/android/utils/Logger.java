// Stand-in for SafeDK's Logger (AppLovin's build-time instrumentation), which is not served: logs
// the line at debug level.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
