/*
 * Fills view containers with banner ads: a clickable image banner chosen by the session profile's
 * country id, or one of three AppLovin MAX banner views. showAdInGroup picks between them. An
 * image banner is used when hasBannerForScreen allows it and its click flag is unset; otherwise
 * loadBanner attaches a mediated view if the screen is not blocked. The MAX views live in static
 * fields, are created and loaded on first use, and are then moved from container to container.
 * Clicking an image banner stores a per-event flag in SharedPreferences, which hides that banner
 * afterwards, and opens its link.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public final class BannerAds {


    /**
     * One shared view per size (1, 2 and 4 in loadBanner), kept for the process lifetime. A view
     * can have only one parent, so each new placement takes it away from the previous container.
     */
    public static MaxAdView adaptiveBanner;
    public static MaxAdView mrecBanner;
    public static MaxAdView inlineBanner;



    /**
     * Read by the inline banner's own listener to stop refresh after a load.
     */
    public static MaxAdView getInlineBanner() {
        return inlineBanner;
    }

    /**
     * Mode 0 matches none of modes 1 to 3, so it uses the ad-before-every-third-item rule in
     * insertAdsWithMode.
     */
    public static List insertAds(View rootView, @NonNull List items, boolean includeFrequentAd) {
        return insertAdsWithMode(rootView, items, includeFrequentAd, 0);
    }

    /**
     * Returns a new list holding every original item in order, with inflated ad containers
     * inserted before chosen indices. Modes 1 and 3 use indices 3 and 13, mode 2 one index from 5
     * to 8, and any other mode every multiple of three. Indices at or past the item count add
     * nothing: in mode 1 with five items only index 3 exists, so the result has six elements. Only
     * mode 3 and the every-third rule fill the container here; modes 1 and 2 insert empty layouts.
     */
    public static List insertAdsWithMode(View rootView, @NonNull List items, boolean includeFrequentAd, int positionMode) {
        int itemCount = items.size();
        List newItems = new ArrayList();
        // nextInt(8) + 1 gives an index from 1 to 8.
        int firstAdPosition = new Random().nextInt(8) + 1;
        // nextInt(8) + 11 gives an index from 11 to 18.
        int secondAdPosition = new Random().nextInt(8) + 11;
        if (positionMode == 1) {
            firstAdPosition = 3;
            secondAdPosition = 13;
        } else if (positionMode == 2) {
            // nextInt(4) + 5 gives an index from 5 to 8.
            firstAdPosition = new Random().nextInt(4) + 5;
            // -1 never equals a loop index, so mode 2 inserts at most one ad.
            secondAdPosition = -1;
        } else if (positionMode == 3) {
            firstAdPosition = 3;
            secondAdPosition = 13;
        }

        // Modes 1-3 place ads at the chosen positions; any other mode puts an ad before every third item
        for (int i = 0; i < itemCount; i++) {
            // In these modes the every-third rule below is skipped entirely, even for items past
            // the second position.
            if (positionMode == 1 || positionMode == 2 || positionMode == 3) {
                if (i == firstAdPosition || i == secondAdPosition) {
                    Context context = rootView.getContext();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflating with a null parent and attachToRoot false returns a detached
                    // layout that the list's owner can add wherever it places the item.
                    ViewGroup adLayout = (ViewGroup) inflater.inflate(R.layout.layout_ad_large, null, false);
                    if (positionMode == 3) {
                        // With an empty screen name, isAdScreen is false, so hasBannerForScreen is
                        // false, while isAdAllowedOn("") is true; this always reaches loadBanner
                        // with size 2 (MREC).
                        showAdInGroup(adLayout, adLayout.getContext(), "", 2);
                    }
                    newItems.add(adLayout);
                }
            } else if (i % 3 == 0 && i != 0) {
                Context context = rootView.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                ViewGroup adLayout = (ViewGroup) inflater.inflate(R.layout.layout_ad_large, null, false);
                showAdInGroup(adLayout, adLayout.getContext(), "", 2);
                newItems.add(adLayout);
            }
            // The item is added after any ad, so each ad sits right before the item whose index
            // triggered it.
            newItems.add(items.get(i));
        }

        return newItems;
    }



    /**
     * adSize follows loadBanner: 1 adaptive banner, 2 MREC, 4 inline. When hasBannerForScreen
     * passes, the country image banner is tried first, then the second image source, and the
     * mediated banner only when both are absent or already clicked. When no branch applies, the
     * group is left as it was.
     */
    public static void showAdInGroup(ViewGroup group, Context context, String screenName, int adSize) {
        boolean isAd = hasBannerForScreen(screenName, context);
        if (isAd) {
            // Both image views are built here at the requested size, although hasBannerForScreen
            // checked only size 1 views.
            View staticAdView = BannerAds.getBannerView(context, adSize);
            View betWinnerAdView = BannerAds.getBetwinnerBannerView(context, adSize, screenName);
            // isAdClicked runs only when the view is non-null, and a non-null view implies a
            // profile with a country id, which getBannerClickEvent needs.
            if (staticAdView != null && !BannerAds.isAdClicked(context, getBannerClickEvent())) {
                group.removeAllViews();
                group.addView(staticAdView);
            } else if (betWinnerAdView != null && !BannerAds.isAdClicked(context, getBetwinnerClickEvent())) {
                group.removeAllViews();
                group.addView(betWinnerAdView);
            } else if (BannerAds.isAdAllowedOn(screenName)) {
                BannerAds.loadBanner(group, context, adSize);
            }
        } else if (BannerAds.isAdAllowedOn(screenName)) {
           BannerAds.loadBanner(group, context, adSize);
        }
    }




    /**
     * Size 1 creates a full-width adaptive banner, 2 a centered 300x250 dp MREC, and 4 a
     * transparent full-width inline banner. Any other size attaches nothing and leaves parent
     * untouched. Each view is created, loaded and set to auto-refresh only on the first call for
     * its size; later calls reuse it. context must be an Activity because of the casts.
     */
    public static void loadBanner(ViewGroup parent, Context context, int adSize) {
        MaxAdView adView = null;
        if (adSize == 1) {
            if (adaptiveBanner == null) {
                // The view is built with the Activity of the first call; later calls reuse it
                // whatever context they pass.
                adaptiveBanner = new MaxAdView("YOUR_ADAPTIVE_BANNER_AD_UNIT_ID", (Activity) context);
                // All callbacks of this listener are empty, so nothing reacts to load, click or
                // failure events for this size.
                adaptiveBanner.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {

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
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }
                });

                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                // getAdaptiveSize gives the height in dp; dpToPx converts it because layout params
                // are in pixels.
                int heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) context).getHeight();
                int heightPx = AppLovinSdkUtils.dpToPx(context, heightDp);

                adaptiveBanner.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
                // Set before loadAd so the first request already asks for adaptive sizing.
                adaptiveBanner.setExtraParameter("adaptive_banner", "true");
                adaptiveBanner.setBackgroundColor(Color.WHITE);
                adaptiveBanner.loadAd();
                adaptiveBanner.setVisibility(View.VISIBLE);
                adaptiveBanner.startAutoRefresh();
            }
            adView = adaptiveBanner;
        }
        else if (adSize == 2) {
            if (mrecBanner == null) {
                mrecBanner = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, (Activity) context);
                mrecBanner.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {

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

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }
                });
                // 300 by 250 dp converted to pixels so the MREC keeps its physical size on any
                // screen density.
                int width = AppLovinSdkUtils.dpToPx(context, 300);
                int height = AppLovinSdkUtils.dpToPx(context, 250);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                // Centers the fixed-width MREC horizontally when the container is wider.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mrecBanner.setLayoutParams(layoutParams);
                mrecBanner.setBackgroundColor(Color.WHITE);
                mrecBanner.loadAd();
                mrecBanner.setVisibility(View.VISIBLE);
                mrecBanner.startAutoRefresh();
            }
            adView = mrecBanner;
        }
        else if (adSize == 4) {
            if (inlineBanner == null) {
                // Shares the adaptive sizing below with size 1 but has its own instance and
                // listener.
                inlineBanner = new MaxAdView("YOUR_INLINE_BANNER_AD_UNIT_ID", (Activity) context);
                inlineBanner.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // The inline banner stops refreshing once an ad has loaded
                        getInlineBanner().stopAutoRefresh();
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

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errorCode) {

                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }
                });

                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) context).getHeight();
                int heightPx = AppLovinSdkUtils.dpToPx(context, heightDp);

                inlineBanner.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
                inlineBanner.setExtraParameter("adaptive_banner", "true");
                // Transparent, unlike the white background of the other two sizes.
                inlineBanner.setBackgroundColor(Color.TRANSPARENT);
                inlineBanner.loadAd();

            }
            // Unlike sizes 1 and 2, visibility and auto refresh are applied on every call, so each
            // placement restarts refresh until the next loaded ad stops it again.
            inlineBanner.setVisibility(View.VISIBLE);
            inlineBanner.startAutoRefresh();
            adView = inlineBanner;
        }

        // adView stays null only for sizes other than 1, 2 and 4.
        if (adView != null) {
            // Android rejects adding a view that already has a parent, so the shared view is
            // detached from its current container first.
            ViewGroup adViewParent = (ViewGroup) adView.getParent();
            if (adViewParent != null) {
                adViewParent.removeView(adView);
            }
            // Clearing the container lets the banner replace an image banner or an earlier ad in
            // it.
            parent.removeAllViews();
            parent.addView(adView);
        }
    }




    /**
     * Builds an image view (GifImageView, so animated drawables play) whose click saves the click
     * flag for adType 1, 2 or 4, logs an analytics event for one specific click event key at types
     * 1 and 2, and then opens url. Any other adType skips the flag and only opens the link.
     */
    public static GifImageView createImageAd(
            final Context context,
            @DrawableRes int drawable,
            final String url,
            final int adType,
            final String clickEvent) {
        GifImageView adImageView = new GifImageView(context);
        adImageView.setImageResource(drawable);

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adType == 1) {
                    saveAdClicked(context, true, clickEvent);
                    if ("betWinnerBr_bannerClicked".equals(clickEvent)) {
                        GalvaNexApplication.getAnalytics().logEvent("br_betwinner_banner_click", new Bundle());
                    }
                } else if (adType == 2) {
                    saveAdClicked(context, true, clickEvent);
                    if ("betWinnerBr_bannerClicked".equals(clickEvent)) {
                        GalvaNexApplication.getAnalytics().logEvent("br_betwinner_bigbanner_click", new Bundle());
                    }
                } else if (adType == 4) {
                    saveAdClicked(context, true, clickEvent);
                }
                // ACTION_VIEW with the parsed link lets the system choose a handler, such as a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityLogged(context, intent);
            }
        });
        return adImageView;
    }

    /**
     * Logs a fixed marker line through the SafeDK Logger before starting; a null intent returns
     * after the log line.
     */
    private static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Maps the profile's country id to the click event key for the country image banner. Every
     * listed id shares one key, so a single click hides that banner for all of them; other ids get
     * "". The profile must be non-null, since it is read without a check.
     */
    public static String getBannerClickEvent() {
        switch (GalvaNexApplication.session.profile.getCountryId()) {
            case "326": /* Kenya */
            case "407": /* SouthAfrica */
            case "300": /* Ghana */
            case "368": /* Nigeria */
            case "434": /* Uganda */
            case "447": /* Zambia */
            case "383":
            case "358": /* Mozambique */
                return "betway_032020_bannerClicked";
            default:
                return "";
        }
    }

    /**
     * Returns null when there is no profile, no country, an unlisted country, or a size other than
     * 1 or 2. For size 1, Mozambique passes type 2, so its clicks take the type 2 click path.
     */
    public static View getBannerView(Context context, int adType) {
        String url;
        // These checks guard both switches below; without a profile or country id, the method
        // returns null.
        if (GalvaNexApplication.session.profile != null && GalvaNexApplication.session.profile.getCountryId() != null) {
            if (adType == 1) {
                switch (GalvaNexApplication.session.profile.getCountryId()) {
                    case "326": /* Kenya */
                        url = "https://www.betway.co.ke/winboost/?register=1&?btag=P69395-PR22173-CM54401-TS255477";
                        return createImageAd(context, R.drawable.bw_ke_320_50_winboost, url, adType, getBannerClickEvent());
                    case "407": /* SouthAfrica */
                        url = "https://www.betway.co.za/?btag=P69395-PR22702-CM58260-TS261838";
                        return createImageAd(context, R.drawable.bw_sa_320_50_wel_25signupbet, url, adType, getBannerClickEvent());
                    case "300": /* Ghana */
                        url = "https://www.betway.com.gh/winboost/?register=1&?btag=P69395-PR22172-CM54391-TS255478";
                        return createImageAd(context, R.drawable.bw_gh_320_50_winboost, url, adType, getBannerClickEvent());
                    case "368": /* Nigeria */
                        url = "https://www.betway.com.ng/winboost/?register=1&?btag=P69395-PR22174-CM54409-TS255475";
                        return createImageAd(context, R.drawable.bw_ng_320_50_winboost, url, adType, getBannerClickEvent());
                    case "434": /* Uganda */
                        url = "https://www.betway.ug/winboost/?register=1&?btag=P69395-PR22176-CM54423-TS255479";
                        return createImageAd(context, R.drawable.bw_ug_320_50_winboost, url, adType, getBannerClickEvent());
                    case "447": /* Zambia */
                        url = "https://www.betway.co.zm/winboost/?register=1&?btag=P69395-PR22177-CM54435-TS255480";
                        return createImageAd(context, R.drawable.bw_zm_320_50_winboost, url, adType, getBannerClickEvent());
                    case "358": /* Mozambique */
                        url = "https://www.betway.co.mz/desporto/?btag=P69395-PR23144-CM61635-TS266571";
                        return createImageAd(context, R.drawable.bw_moz_320_50_launch_pt, url, 2, getBannerClickEvent());
                    default:
                        return null;
                }
            } else if (adType == 2) { /* Mrec size*/
                // Every branch here passes adType 2, so all clicks at this size take the type 2
                // click path.
                switch (GalvaNexApplication.session.profile.getCountryId()) {
                    case "326": /* Kenya */
                        url = "https://www.betway.co.ke/?register=1&?btag=P69395-PR22298-CM55429-TS255463";
                        return createImageAd(context, R.drawable.bw_ke_300_250_welcome, url, 2, getBannerClickEvent());
                    case "407": /* SouthAfrica */
                        url = "https://www.betway.co.za/?btag=P69395-PR22702-CM58260-TS261838";
                        return createImageAd(context, R.drawable.bw_sa_300_250_wel_25signupbet, url, 2, getBannerClickEvent());
                    case "300": /* Ghana */
                        url = "https://www.betway.com.gh/?register=1&?btag=P69395-PR22298-CM55429-TS255463";
                        return createImageAd(context, R.drawable.bw_gh_300_250_epl_welcome, url, 2, getBannerClickEvent());
                    case "368": /* Nigeria */
                        url = "https://www.betway.com.ng/?register=1&?btag=P69395-PR1317-CM30951-TS255463";
                        return createImageAd(context, R.drawable.bw_ng_300_250_epl_welcome, url, 2, getBannerClickEvent());
                    case "434": /* Uganda */
                        url = "https://www.betway.ug/?register=1&?btag=P69395-PR21923-CM53161-TS255463";
                        return createImageAd(context, R.drawable.bw_ug_300_250_epl_welcome, url, 2, getBannerClickEvent());
                    case "447": /* Zambia */
                        url = "https://www.betway.co.zm/?register=1&?btag=P69395-PR22298-CM55429-TS255463";
                        return createImageAd(context, R.drawable.bw_zm_300_250_epl_welcome, url, 2, getBannerClickEvent());
                    case "358": /* Mozambique */
                        url = "https://www.betway.co.mz/desporto/?btag=P69395-PR23144-CM61635-TS266571";
                        return createImageAd(context, R.drawable.bw_moz_300_250_launch_pt, url, 2, getBannerClickEvent());
                    default:
                        return null;
                }
            }

        }
        return null;
    }


    /**
     * Returns the shared event key when the country id is 429 or the device language is Turkish
     * ("tr"), otherwise when the id is in the list below, and "" for everything else. The profile
     * and its country id must be non-null: the first check tolerates a null id, but the switch on
     * it would throw.
     */
    public static String getBetwinnerClickEvent() {
        if ("429".equals(GalvaNexApplication.session.profile.getCountryId()) ||
                Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            return "betwinner_062020_bannerClicked";
        }
        switch (GalvaNexApplication.session.profile.getCountryId()) {
            case "326":
            case "407":
            case "368":
            case "434":
            case "447":
            case "289":
            case "421":
            case "284":
            case "357":
            case "227":
            case "413":
            case "278":
            case "272":
            case "259":
            case "246":
            case "398":
            case "256":
            case "425":
            case "345":
            case "433":
            case "230":
            case "414":
            case "299":
            case "250":
            case "255":
            case "273":
            case "279":
            case "288":
            case "293":
            case "302":
            case "319":
            case "337":
            case "354":
            case "372":
            case "387":
            case "244":
            case "388":
            case "435":
            case "430":
            case "440":
            case "325":
            case "298":
            case "399":
            case "233":
            case "252":
            case "265":
            case "269":
            case "438":
            case "379":
            case "268":
            case "378":
            case "283":
            case "443":
            case "351":
            case "260":
            case "317":
            case "323":
            case "266":
            case "315":
            case "316":
            case "241":
            case "374":
            case "444":
            case "380":
            case "422":
            case "409":
            case "236":
            case "365":
            case "292":
                return "betwinner_062020_bannerClicked";
            default:
                return "";
        }
    }

    /**
     * Returns a view only for country id 388 and sizes 1 or 2, with one link for both sizes.
     * Otherwise it returns null: no profile or country id, an excluded screen name, any other
     * country, or any other size.
     */
    public static View getBetwinnerBannerView(final Context context, int adType, String screenName) {
        String url;
        if (GalvaNexApplication.session.profile != null && GalvaNexApplication.session.profile.getCountryId() != null) {
            // All seven names are also accepted by isAdScreen, so on those screens only the
            // country image banner can make hasBannerForScreen pass.
            if ("H2H Fragment".equals(screenName)
                    || "Match Detail Forum Fragment".equals(screenName)
                    || "Match Detail Odds Fragment".equals(screenName)
                    || "Match Detail Statistics Fragment".equals(screenName)
                    || "Started Match Detail Fragment".equals(screenName)
                    || "Match Detail Activity".equals(screenName)
                    || "Standings Point Table Fragment".equals(screenName)) return null;

            if (adType == 1) {
                switch (GalvaNexApplication.session.profile.getCountryId()) {
                    case "388":
                        url = "https://rqetrh.top/19pD?p=%2Fuser%2Fregistration%2F";
                        return createImageAd(context, R.drawable.betwinner_320x50, url, adType, getBetwinnerClickEvent());
                    default:
                        return null;
                }
            } else if (adType == 2) {
                switch (GalvaNexApplication.session.profile.getCountryId()) {
                    case "388":
                        url = "https://rqetrh.top/19pD?p=%2Fuser%2Fregistration%2F";
                        return createImageAd(context, R.drawable.betwinner_300x250, url, adType, getBetwinnerClickEvent());
                    default:
                        return null;
                }
            }

        }
        return null;
    }

    public static MaxAdView getMrecBanner() {
        return mrecBanner;
    }


    /**
     * Time in epoch milliseconds of the last throttled interstitial, or 0 if none was saved, so
     * the first five-minute check always passes.
     */
    public static long getLastAdTime(Context context) {
        return context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE).getLong("xKey_SP_AV", 0);
    }

    /**
     * Blocklist for mediated banners: listed screens get none, and any other name, including "",
     * is allowed. screenName must be non-null, since a switch on a null String throws.
     */
    public static boolean isAdAllowedOn(String screenName) {
        switch (screenName) {
            case "Splash Screen Activity":
            case "Team Selection Activity":
            case "Update Password Activity":
            case "Ranking Table Activity":
            case "Crop Image Activity":
            case "Login Activity":
            case "Country Selection Activity":
            case "Search Result Activity":
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns true if a static banner ad may be shown on the given screen
     *
     * @param screenName Screen name where the ad would be shown
     * @return Static banner ad can be shown on screen
     */
    public static boolean isAdScreen(String screenName) {
        // Both the spaced and unspaced forms of two screen names are listed so either spelling
        // counts as an ad screen.
        switch (screenName) {
            case "Banko Fragment":
            case "Match Detail Activity":
            case "Live Matches Fragment":
            case "LiveMatchesFragment":
            case "BankoFragment":
            case "Match Detail Forum Fragment":
            case "Match Detail Odds Fragment":
            case "Match Detail Statistics Fragment":
            case "Started Match Detail Fragment":
            case "H2H Fragment":
            case "Standings Point Table Fragment":
                return true;
            default:
                return false;
        }
    }

    public static boolean isAdClicked(Context context, String adClickEvent) {
        // Key is the event string plus a fixed suffix and must match saveAdClicked; an empty event
        // leaves just the suffix. Missing keys read as false, so a banner counts as unclicked
        // until a click is saved.
        String key = adClickEvent + "xKey_Static_Ad_Clicked";
        return context.getSharedPreferences("xKEY_SHARED_PREFENCES_ADV_TAG", Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static boolean hasBannerForScreen(String screenName, Context context) {
        // Views are built only for their null checks and always at size 1, whatever size the
        // caller will show.
        View staticAdView = BannerAds.getBannerView(context, 1);
        View betwinnerAdView = BannerAds.getBetwinnerBannerView(context, 1, screenName);
        // All three must hold: an image banner exists for the country, the screen is on the
        // isAdScreen list, and notifications are enabled or the API version is null.
        return (staticAdView != null || betwinnerAdView != null) && BannerAds.isAdScreen(screenName) &&
                (GalvaNexApplication.session.isNotificationsEnabled() || GalvaNexApplication.session.getApiVersion() == null);
    }


    public static void saveLastAdTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE).edit();
        editor.putLong("xKey_SP_AV", time);
        // commit writes synchronously, unlike apply in saveAdClicked; both update the in-memory
        // value at once, so later reads in the process see it.
        editor.commit();
    }

    public static void saveAdClicked(Context context, boolean isClicked, String adClickEvent) {
        String key = adClickEvent + "xKey_Static_Ad_Clicked";
        SharedPreferences.Editor editor = context.getSharedPreferences("xKEY_SHARED_PREFENCES_ADV_TAG", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, isClicked);
        // apply writes to disk in the background; isAdClicked already sees the new value right
        // away.
        editor.apply();
    }
}
