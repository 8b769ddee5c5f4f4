/*
 * Reports whether the active network is connected, through the application context's
 * ConnectivityManager; a missing manager or no active network counts as not connected.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.company.galvanex.GalvaNexApplication;

/**
 * Network state of the device, read through the application context.
 */
public final class ConnectivityUtil {

    private ConnectivityUtil() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) GalvaNexApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
