/*
 * Stores one notification id string in a private SharedPreferences file; getNotification returns
 * an empty string when none was set.
 */
package app.navigation2;

import android.content.Context;
import android.content.SharedPreferences;

public class GcmPreferences {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("gcm_sp", Context.MODE_PRIVATE);
    }

    public static String getNotification(Context context) {
        return getPreferences(context).getString("gm_notification", "");
    }

    public static void setNotification(Context context, String notificationId) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("gm_notification", notificationId);
        // Each call replaces any earlier id and is written synchronously with commit.
        editor.commit();
    }

}
