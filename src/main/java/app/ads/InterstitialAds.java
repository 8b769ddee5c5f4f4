/*
 * Holds one shared MaxInterstitialAd and shows it on demand, with an optional five-minute throttle
 * whose timestamp is kept in BannerAds preferences. A static counter drives reload backoff after
 * failures. showInterstitialIfDue wraps showInterstitial so the throttle time is saved only when a
 * loaded ad is about to be shown. The class also carries helpers over application-wide state:
 * favorite match lookup, the ten-match selection limit, logout, and money and email formatting.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.company.galvanex.login.GalvaNexLoginActivity;
import com.safedk.android.utils.Logger;

import app.match.model.Match;
import app.galvanex.callbacks.CompletionListener;
import app.dialog.DialogUtils;
import app.navigation2.FcmTokenManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class InterstitialAds {

    /**
     * Failed loads and displays since the last ready load; reset to 0 when an ad is ready and used
     * to compute the retry delay.
     */
    public static int retryCount;
    /**
     * Shared by loadInterstitial and showInterstitial; showInterstitial replaces it when it has no
     * live Activity.
     */
    public static MaxInterstitialAd interstitialAd;

    /**
     * Linear scan of the favorites; the first equal id wins and null means absent. Each stored
     * match must have a non-null id, because equals is called on it.
     */
    public static Match findMatchById(String matchId) {
        for (Match matchItem : GalvaNexApplication.favoriteMatches) {
            if (matchItem.getMatchId().equals(matchId)) {
                return matchItem;
            }
        }
        return null;
    }

    public static MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int setRetryCount(int count) {
        // The assignment expression returns the newly stored value.
        return InterstitialAds.retryCount = count;
    }

    public static int incrementRetryCount() {
        // Post-increment returns the count from before the increment; the callers here ignore the
        // result.
        return InterstitialAds.retryCount++;
    }

    public static boolean canAddMatch(Context context, String matchId) {
        // At ten or more selections only new matches are refused, with an error dialog; a match
        // already in the map can still be edited.
        if (GalvaNexApplication.selectedOdds.size() >= 10) {
            if (!GalvaNexApplication.selectedOdds.containsKey(matchId)) {
                DialogUtils.showError(context,
                        context.getString(R.string.max_match_lenght));
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Null or empty gives ""; otherwise the cents are divided by 100 and grouped with two
     * decimals, e.g. "123456" becomes "1,234.56" in an English locale. Non-numeric input throws
     * NumberFormatException.
     */
    public static String centsToAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        // DecimalFormat built from a pattern uses the default locale's separators.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        double newInputAmount = Double.valueOf(amount);
        newInputAmount = newInputAmount / 100;
        return formatter.format(newInputAmount);
    }

    /**
     * Multiplies by 100 and formats with grouping and two decimals, e.g. "12.5" becomes
     * "1,250.00". There is no empty check, so null or empty input throws.
     */
    public static String amountToCents(String amount) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        double newInputAmount = Double.valueOf(amount);
        newInputAmount = newInputAmount * 100;
        return formatter.format(newInputAmount);
    }

    public static List<String> getAllMatchIds() {
        ArrayList<String> list = new ArrayList<String>();

        for (Match matchItem : GalvaNexApplication.favoriteMatches) {
            list.add(matchItem.getMatchId());
        }
        return list;
    }

    /**
     * Clears the session fields and the shared selections, resets the push token state, and
     * persists the cleared session so the next start loads it. Only then does it open login with
     * the back stack cleared.
     */
    public static void logout(Context context) {
        GalvaNexApplication.session.connection = null;
        GalvaNexApplication.session.sessionToken = "";
        GalvaNexApplication.session.sessionActive = false;
        GalvaNexApplication.session.profile = null;
        GalvaNexApplication.selectedOdds.clear();
        GalvaNexApplication.favoriteMatches.clear();
        FcmTokenManager.setRegIdStoredOnServer(context, false);
        FcmTokenManager.deleteInstanceId(context);
        // Saving after the clears is what keeps a later loadAppData from restoring the old login.
        AppDataStore.saveAppData(context);
        Intent intent = new Intent(context, GalvaNexLoginActivity.class);
        // NEW_TASK lets this start from a non-Activity context; CLEAR_TASK removes the screens
        // behind login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromLogout", true);
        startActivityLogged(context, intent);
    }

    /**
     * Creates and preloads only when no instance exists; an existing one is left as it is.
     */
    public static void loadInterstitial(Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
            interstitialAd.loadAd();
        }
    }

    public static boolean isValidEmail(String email) {
        Pattern emailPattern = Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE
        );
        return emailPattern.matcher(email).matches();
    }

    /**
     * Scales by 10^decimalPlace, rounds half up with Math.round, then scales back: roundTo(1.2367,
     * 2) gives 123.67, then 124, then 1.24.
     */
    public static double roundTo(double value, int decimalPlace) {
        if (decimalPlace < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, decimalPlace);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static boolean showInterstitialIfDue(final Context context, final boolean throttled, boolean reloadAdWithTimer) {
        // Only throttled calls record the time, and only once onAdLoaded finds the ad ready.
        return showInterstitial(throttled, context, () -> {
            if (throttled) {
                BannerAds.saveLastAdTime(context, Calendar.getInstance().getTimeInMillis());
            }
        });
    }

    /**
     * Returns false only when throttled and under five minutes since the last ad. Otherwise it
     * returns true once the load is requested, before any ad appears. Each call installs a new
     * listener, so only the latest call's completionListener runs. context must be an Activity
     * whenever the instance is recreated.
     */
    public static boolean showInterstitial(boolean throttled, Context context, CompletionListener completionListener) {
        // Skip when the last interstitial was shown less than five minutes ago
        if (throttled) {
            Calendar adTime = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            adTime.setTimeInMillis(BannerAds.getLastAdTime(context));
            long diff = now.getTimeInMillis() - adTime.getTimeInMillis();


            // toMinutes truncates, so 4 minutes 59 seconds counts as 4 and is skipped; a negative
            // difference is skipped too.
            if (TimeUnit.MILLISECONDS.toMinutes(diff) < 5)
                return false;
        }
        // A missing Activity or one that is finishing cannot show the ad, so a fresh instance is
        // bound to the caller's Activity.
        if (interstitialAd == null || interstitialAd.getActivity() == null || interstitialAd.getActivity().isFinishing()) {
            interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", (Activity) context);
        }
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // showAd runs only when ready; the completion runs just before it, so the throttle
                // time is saved as the ad is shown.
                if (getInterstitialAd().isReady()) {
                    setRetryCount(0);
                    completionListener.onComplete();
                    getInterstitialAd().showAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                incrementRetryCount();
                // Exponentially increase retry load delay
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, getRetryCount())));
                // The method reference captures the instance current at posting time, and new
                // Handler() posts to the calling thread's Looper.
                new Handler().postDelayed(getInterstitialAd()::loadAd, delay);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                // Display failures reload at once with no delay; a successful reload shows the ad
                // again through onAdLoaded.
                incrementRetryCount();
                getInterstitialAd().loadAd();
            }
        };
        interstitialAd.setListener(listener);
        interstitialAd.loadAd();
        return true;
    }

    /**
     * Logs the fixed marker, then starts the intent; a null intent returns early. Public so logout
     * and other callers can use it.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
