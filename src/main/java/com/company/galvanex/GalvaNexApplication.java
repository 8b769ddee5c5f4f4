/*
 * Keeps process-wide state in static fields for the screens to read: the user session, settings,
 * the quick-stake map of selected odds, display metrics and the current language.
 * attachBaseContext installs multidex first. onCreate then initializes the ad and analytics
 * libraries, creates the session and the request-queue holder, and reads the screen metrics.
 * ConfirmCouponActivity builds its coupon from selectedOdds, sizes its avatar from displayMetrics,
 * and clears the map after a successful post.
 */
package com.company.galvanex;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.galvanex.core.UserSession;
import app.galvanex.network.QueueHolder;
import app.core.main.util.AdsInitializer;
import app.core.main.util.AppSettings;
import app.match.model.CouponLine;
import app.match.model.Match;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GalvaNexApplication extends Application {
	public static Context appContext;
	public static DisplayMetrics displayMetrics;
	public static ArrayList<Match> favoriteMatches = new ArrayList<Match>();

	// Quick Stake
	public static HashMap<String, CouponLine> selectedOdds = new HashMap<String, CouponLine>();
	public static String language = null;
	public static UserSession session;
	public static FirebaseAnalytics mFirebaseAnalytics;
	public QueueHolder apiClient;
	public static boolean initialized;
	public static AppSettings appSettings;
	public static int densityDpi;

	/**
	 * Returns the device's Settings.Secure ANDROID_ID through the given context's content
	 * resolver.
	 */
	public static String getAndroidId(Context c) {
		return Settings.Secure.getString(c.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * This method and the logging helpers below discard their arguments, so a failure in
	 * getAppVersionName leaves no trace.
	 */
	public static void logException(Exception exception) {
		// No-op.
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static FirebaseAnalytics getAnalytics() {
		return mFirebaseAnalytics;
	}

	public static void logDebug(String name, String message) {
		// No-op.
	}

	public static void logError(String name, String message) {
		// No-op.
	}

	@Override
	public void onCreate() {
		Logger.d("SafeDK|SafeDK: App> Lcom/company/galvanex/GalvaNexApplication;->onCreate()V");
		DexBridge.appClassOnCreateBefore(this);
		super.onCreate();

		AdsInitializer.init(this);
		language = Locale.getDefault().getLanguage();

		session = new UserSession();
		appSettings = new AppSettings();

		String versionName = getAppVersionName();

		// getAppContext returns null until this assignment runs, including during the
		// initialization calls above it.
		appContext = getApplicationContext();
		apiClient = new QueueHolder(getApplicationContext());

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The mediation provider and logging settings are applied before initializeSdk is called.
		AppLovinSdk.getInstance(this).setMediationProvider("max");

		AppLovinSdk.getInstance(appContext).getSettings().setVerboseLogging(false);
		// Initialize the AppLovin SDK

		AppLovinSdk.initializeSdk(this);

		// Read the version code and version name of the current app.
		int versionCode = -1;

		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;

			versionCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			// Ignored.
		}

		// Get screen size metrics
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Filled once at startup; onConfigurationChanged does not refresh it.
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
	}

	@Override
	public void attachBaseContext(Context base) {
		// Installs multidex for the base context before super.attachBaseContext, so classes in
		// secondary dex files can be loaded during startup.
		MultiDex.install(base);
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install(this);
	}

	/**
	 * Returns the empty string when the package info cannot be found.
	 */
	public String getAppVersionName() {
		String versionName = "";

		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			logException(e);
		}

		return versionName;
	}

	public QueueHolder getApiClient() {
		return apiClient;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// On Android N and later the first locale in the list sets the language; older versions
		// read the single locale field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			language = newConfig.getLocales().get(0).getLanguage();
		else
			language = newConfig.locale.getLanguage();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	@SuppressLint("NewApi")
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		super.registerComponentCallbacks(callback);
	}
}
