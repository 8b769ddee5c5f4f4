/*
 * Keeps the push token, a language string and a sent-to-server flag in a private SharedPreferences
 * file, and manages topic subscriptions. registerTokenOnServer reads the stored token and hands
 * it, with the user id, to FcmRegistrar, whose success callback sets the flag. Topic names end in
 * the language code taken from the application's current language. deleteInstanceId clears the
 * stored token off the main thread.
 */
package app.navigation2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.company.galvanex.GalvaNexApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class FcmTokenManager {

	public static String getStoredRegId(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("fcm_x02", Context.MODE_PRIVATE);
		// An unset token reads as an empty string, which registerTokenOnServer treats as nothing
		// to send.
		return prefs.getString("fcm_reg_id_x02", "");
	}

	public static String getStoredLanguage(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("fcm_x02", Context.MODE_PRIVATE);
		return prefs.getString("fcm_lan_x02", null);
	}

	public static boolean isRegIdStoredOnServer(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("fcm_x02", Context.MODE_PRIVATE);
		return prefs.getBoolean("fcm_is_reg_id_stored_on_serve_x02", false);
	}

	public static void storeLanguage(Context context, String language) {
		final SharedPreferences prefs = context.getSharedPreferences("fcm_x02", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fcm_lan_x02", language);
		// commit writes synchronously, and its result is ignored.
		editor.commit();
	}

	public static void storeRegId(Context context, String regId) {
		final SharedPreferences prefs = context.getSharedPreferences("fcm_x02", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fcm_reg_id_x02", regId);
		editor.commit();
	}

	public static void setRegIdStoredOnServer(Context context, boolean isStored) {
		final SharedPreferences prefs = context.getSharedPreferences("fcm_x02", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("fcm_is_reg_id_stored_on_serve_x02", isStored);
		editor.commit();
	}

	public static void registerTokenOnServer(Context context, String userId){
		final String registrationId = FcmTokenManager.getStoredRegId(context);
		// userId must be non-null, since isEmpty is called on it.
		if(registrationId.isEmpty() || userId.isEmpty()) return;

		final FcmRegistrar registrar = new FcmRegistrar(context);
		registrar.sendRegistration(registrationId, userId);
	}

	public static void subscribeToTopic(String pushLang) {
		// The name is built from the current language: pushLang x with language TR subscribes to
		// bw_x_tr.
		FirebaseMessaging.getInstance().subscribeToTopic("bw_"+pushLang+"_"+getLanguageCode());
	}
	public static void subscribeToUserTopic(String userId) {
		FirebaseMessaging.getInstance().subscribeToTopic("bw_user_"+userId+"_"+getLanguageCode());
	}

	public static void unsubscribeFromTopic(String pushLang) {
		// This also uses the current language, so after a language change it targets a different
		// topic than the one subscribed earlier.
		FirebaseMessaging.getInstance().unsubscribeFromTopic("bw_"+pushLang+"_"+getLanguageCode());
	}
	public static void unsubscribeFromUserTopic(String userId) {
		FirebaseMessaging.getInstance().unsubscribeFromTopic("bw_user_"+userId+"_"+getLanguageCode());
	}

	@NonNull
	public static String getTopicPrefix(){
		return GalvaNexApplication.language.equalsIgnoreCase("tr") ? "bw_tr" : "bw_en";
	}
	@NonNull
	public static String getOtherTopicPrefix(){
		return GalvaNexApplication.language.equalsIgnoreCase("tr") ? "bw_en" : "bw_tr";
	}
	@NonNull
	public static String getLanguageCode(){
		// Any language other than tr, in any case, maps to en; the application's language must be
		// non-null.
		return GalvaNexApplication.language.equalsIgnoreCase("tr") ? "tr" : "en";
	}

	public static void deleteInstanceId(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This is a blocking network call, hence the background thread. The stored
					// token is cleared only if the call succeeds, and the on-server flag is left
					// unchanged.
					FirebaseInstanceId.getInstance().deleteInstanceId();
					storeRegId(context, "");
				} catch (IOException e) {
					Log.i("FCM-->>", "Unable to delete InstanceId... " + e.getMessage());
				}
			}
		}).start();
	}
}
