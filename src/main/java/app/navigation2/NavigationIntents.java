/*
 * Turns a push type and object id into an Intent for the screen that shows that object, and starts
 * it from an activity. navigate first reloads app data when the application has no session or
 * connection. It then skips navigation for empty input, optionally finishes the current activity,
 * and starts the Intent built by buildIntent.
 */
package app.navigation2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.CouponDetailActivity;
import com.company.galvanex.MatchDetailActivity;
import com.company.galvanex.ProfileActivity;

import app.ads.AppDataStore;

public final class NavigationIntents {

    public static void navigate(Activity activity, String pushType, String objectId, boolean finishActivity) {
        if(GalvaNexApplication.session == null || GalvaNexApplication.session.connection == null){
            // This runs even when the push data is empty and navigation is skipped below.
            AppDataStore.loadAppData(activity);
        }
        if (pushType == null || pushType.equals("") || objectId == null || objectId.equals("")) {
            return;
        }
        Intent appIntent = NavigationIntents.buildIntent(activity, pushType, objectId);
        // finish only schedules the activity's teardown, so the startActivity call below still
        // launches the new screen.
        if(finishActivity) activity.finish();
        if (appIntent != null) {
            activity.startActivity(appIntent);
        }
    }

    @Nullable
    public static Intent buildIntent(Context context, String pushType, String objectId) {
        // Returns null only from these three guards; every push type that gets past them yields an
        // Intent.
        if (TextUtils.isEmpty(pushType)) {
            Log.e("NavigationIntent", "pushType is null or empty");
            return null;
        }
        if (TextUtils.isEmpty(objectId)) {
            Log.e("NavigationIntent", "objectId is null or empty");
            return null;
        }
        if (context == null) {
            Log.e("NavigationIntent", "context is null");
            return null;
        }
        final Bundle args = new Bundle();
        Intent intent;
        // The String switch matches exactly, so 01 or a padded 1 falls to the default branch.
        switch (pushType) {
            case "1":
            case "3":
            case "9":
            case "11":
            case "10":
            case "8":
                //Match
                args.putString("matchId", objectId);
                intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtras(args);
                break;
            case "12":
            case "7":
                //Profile
                args.putString("userId", objectId);
                intent = new Intent(context, ProfileActivity.class);
                intent.putExtras(args);
                break;
            case "6":
            case "5":
            case "4":
            case "2":
                //Kupon
                args.putString("key_coupon_id", objectId);
                intent = new Intent(context, CouponDetailActivity.class);
                intent.putExtras(args);
                break;
            // objectId is not passed on here; the home screen gets fixed extras and no task flags.
            case "99":
                //Banko match
                args.putString("key_banko_match", "-1");
                args.putBoolean("from_login", false);
                intent = new Intent(context, GalvaNexHomeActivity.class);
                intent.putExtras(args);
                break;
            default:
                // Unknown types, e.g. 13, open the home screen in a fresh task that replaces the
                // back stack.
                intent = new Intent(context, GalvaNexHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

}
