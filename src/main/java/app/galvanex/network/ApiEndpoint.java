/*
 * Lists the backend endpoints, each with a Volley HTTP method, an auth flag and a path that is
 * appended to a base URL. newBaseUrlBuilder takes the base from the galvanex.api system property,
 * or a built-in default when it is unset, and adds the path. buildUrl then appends the mutable
 * sessionParam and extraParam strings, skipping either when null or empty, logs the URL and
 * returns it. Enum constants are singletons, so a suffix set on an endpoint is shared by every
 * caller and stays in place for later builds until it is changed.
 */
package app.galvanex.network;

import android.text.TextUtils;

import com.android.volley.Request;
import com.company.galvanex.GalvaNexApplication;

/**
 * List of API endpoints
 */

public enum ApiEndpoint {

    /**
     * This first group all use POST with requiresAuth false, and each URL is the base plus the
     * path, so GETCOUPONS builds the base followed by /GetCoupons.
     */
    GETBANKOCOUPONLINES(Request.Method.POST, false, "/GetBankoCouponLines"),
    GETCOUPONS(Request.Method.POST, false, "/GetCoupons"),
    UPLOADUSERPROFILEPHOTO(Request.Method.POST, false, "/UploadUserProfileImage"),
    GET_COUPON(Request.Method.POST, false, "/GetCouponById"),
    GET_COUPON_COMMENTS(Request.Method.POST, false, "/GetCouponComments"),
    ADD_COUPON_COMMENT(Request.Method.POST, false, "/AddCouponComments"),
    ADD_COUPON_LIKE(Request.Method.POST, false, "/AddCouponLike"),
    DELETE_COUPON_LIKE(Request.Method.POST, false, "/DeleteCouponLike"),

    UPDATEMATCHSURVEYFORUSER(Request.Method.POST, false, "/UpdateMatchSurveyForUser"),

    UPLOADUSERCOVERPHOTO(Request.Method.POST, false, "/UploadUserCoverImage"),
    GET_HIGHLIGHTS_OF_DAY_MATCHES(Request.Method.POST, false, "/GetHighlightsOfDay"),
    GETLIVEMATCHLIST(Request.Method.POST, false, "/GetMatchListOfDay"),
    GETLIVEMATCHLIST_SIMPLE(Request.Method.POST, false, "/GetMatchListOfDaySimple"),
    GETMATCHDETAIL(Request.Method.POST, false, "/GetLiveMatchDetail"),
    UPDATEPASSWORD(Request.Method.POST, false, "/UpdatePassword"),
    RESETPASSWORD(Request.Method.POST, false, "/ResetPassword"),
    GetLIVEMATCHH2H(Request.Method.POST, false, "/GetLiveMatchH2HInfo"),
    GetLIVEMATCHODDS(Request.Method.POST, false, "/GetLiveMatchOdds"),
    GETSEARCH_RESULT(Request.Method.POST, false, "/GetSearchResult"),
    GetLIVEMATCHSTATISTICS(Request.Method.POST, false, "/GetLiveMatchStatistics"),
    GETLIVEMATCHFORUM(Request.Method.POST, false, "/GetLiveMatchForum"),
    WriteLiveMatchForum(Request.Method.POST, false, "/WriteLiveMatchForum"),
    CHECKVERSION(Request.Method.POST, false, "/CheckVersion"),
    DOREGISTER(Request.Method.POST, false, "/DoRegister"),
    DOGUESTREGISTER(Request.Method.POST, false, "/UpdateGuestUserInfo"),
    GETNOTIFICATION(Request.Method.POST, false, "/GetUserNotifications"),
    DOLOGIN(Request.Method.POST, false, "/DoLogin"),
    DOLOGOUT(Request.Method.POST, false, "/DoLogOut"),

    GETUSERWALL(Request.Method.POST, false, "/GetUserWallDetail"),
    BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER(Request.Method.POST, false, "/UpdateAddBWCoinPackageForUser"),
    BW_UPDATE_ADD_BW_COIN_FOR_USER(Request.Method.POST, false, "/UpdateAddUserBWCoin"),

    GETUSERHOMEDETIAL(Request.Method.POST, false, "/GetUserHomeDetail"),
    GETUSERCOUPONS(Request.Method.POST, false, "/GetUserCoupons"),
    GETUSERFOLLOWERS(Request.Method.POST, false, "/GetUserFollowers"),
    GETUSERFOLLOWINGS(Request.Method.POST, false, "/GetUserFollowings"),
    ADDCOUPON(Request.Method.POST, false, "/AddCoupon"),
    SHARE_COUPON(Request.Method.POST, false, "/ShareCoupon"),

    GETCOUNTRYLIST(Request.Method.POST, false, "/GetUserCountryList"),
    GETRANKSBYBWPOINT(Request.Method.POST, false, "/GetRanksByBWPoint"),
    GETRANKSBYTYPE(Request.Method.POST, false, "/GetRanksByType"),
    INSERTMESSAGESTODEVELOPERS(Request.Method.POST, false, "/InsertMessagesToDevelopers"),


    GETTEAMLIST(Request.Method.POST, false, "/GetTeamList"),
    UPDATEDEVICETOKEN(Request.Method.POST, false, "/UpdateUserDeviceToken"),
    UPDATEFCMTOKEN(Request.Method.POST, false, "/UpdateFCMToken"),
    UPDATE_FOLLOWINGS(Request.Method.POST, false, "/UpdateFollowings"),

    GET_STANDINGS_CATEGORY_LIST(Request.Method.POST, false, "/GetStandingsCategoryList"),
    GET_STANDINGS_LEAGUE_LIST(Request.Method.POST, false, "/GetStandingsLeagueList"),
    GET_STANDINGS_POINTS_AND_FORMS_LIST(Request.Method.POST, false, "/GetStandingsPointsAndForm"),
    GET_STANDINGS_TEAM_DETAIL_LIST(Request.Method.POST, false, "/GetStandingsFixturesByTeam"),
    GET_STANDINGS_FIXTURE(Request.Method.POST, false, "/GetStandingsFixtures"),

    UPDATE_FOLLOWING_NOTIFY(Request.Method.POST, false, "/UpdateFollowingNotify"),

    UPDATEMATCH_FAV_STATUS_FOR_USER(Request.Method.POST, false, "/UpdateMatchFavoriteStatusForUser"),
    GETFAVORITEMATCHSOFUSER(Request.Method.POST, false, "/GetFavoriteMatchsOfUser"),

    /**
     * From here on the paths are lower-case resources, and several constants share one path and
     * differ only by method: ADD_ADDRESSES, REMOVE_ADDRESSES and UPDATE_ADDRESSES all map to
     * /addresses with POST, DELETE and PUT.
     */
    DISTRICTS(Request.Method.GET, false, "/districts"),
    USER_AGREEMENT(Request.Method.GET, false, "/userAgreement"),
    FBLOGIN(Request.Method.POST, true, "/fblogin"),
    PROFILE(Request.Method.GET, true, "/profile"),
    ADD_ADDRESSES(Request.Method.POST, true, "/addresses"),
    REMOVE_ADDRESSES(Request.Method.DELETE, true, "/addresses"),
    UPDATE_ADDRESSES(Request.Method.PUT, true, "/addresses"),
    CHANGE_PASSWORD(Request.Method.POST, true, "/passwordChangeRequest"),
    REGISTER(Request.Method.POST, true, "/profile"),
    UPDATE_PROFILE(Request.Method.PUT, true, "/profile"),
    CAMPAIGN_REMAINDER(Request.Method.POST, false, "/campaingReminder"),

    /**
     * PURCHASE_ORDER and PURCHASE_ORDER_DETAIL have the same method, flag and path, so they build
     * the same URL unless their own suffix fields differ; CHECKOUT uses the same path with POST.
     */
    PURCHASE_ORDER(Request.Method.GET, true, "/purchaseOrder"),
    CHECKOUT(Request.Method.POST, true, "/purchaseOrder"),
    PURCHASE_ORDER_DETAIL(Request.Method.GET, true, "/purchaseOrder"),
    ORDER_CANCEL(Request.Method.POST, true, "/orderCancellationRequest"),
    ORDER_INFO(Request.Method.GET, true, "/orderInfo"),
    PASSWORD_RECOVERY_REQUEST(Request.Method.POST, true, "/passwordRecoveryRequest"),
    BASKET(Request.Method.GET, true, "/cart"),
    MERGE_BASKET(Request.Method.POST, true, "/mergeCart"),
    ADDBASKET(Request.Method.POST, true, "/cart"),
    DELETE_PROMOTION_CODE(Request.Method.DELETE, true, "/cart"),
    CHANGEBASKET(Request.Method.PUT, true, "/cart"),

    /**
     * These three use the same naming style as the first group but set requiresAuth to true.
     */
    GETMOSTPLAYEDODDS(Request.Method.POST, true, "/GetMostPlayedOdds"),
    UPDATEUSERBWCOINSFORDAY(Request.Method.POST, true, "/UpdateUserBWCoinsForDay"),
    GETMOSTPLAYEDCOUPONS(Request.Method.POST, true, "/GetMostPlayedCoupons"),

    DO_USER_INFO_UPDATE(Request.Method.POST, true, "/DoUserInfoUpdate"),
    UPDATE_USER_LANGUAGE(Request.Method.POST, true, "/UpdateUserLanguage"),
    GET_INJURY(Request.Method.POST, true, "/GetInjuries")

    ;

    /**
     * First suffix, appended right after the path by buildUrl; because each constant is a single
     * shared instance, a value set here stays in place for every later build of this endpoint.
     */
    public String sessionParam;
    /**
     * Second suffix, appended after sessionParam; for example, path /GetCoupons with sessionParam
     * "?a=1" and extraParam "&b=2" builds the base followed by /GetCoupons?a=1&b=2.
     */
    public String extraParam;
    /**
     * Holds one of Volley's Request.Method constants and is returned by getHttpMethod.
     */
    public final int httpMethod;
    /**
     * Set per endpoint; most of the server-side service calls above use false and most of the
     * REST-style paths use true.
     */
    public final boolean requiresAuth;
    /**
     * Every path here starts with a slash, so it is appended directly after the base URL, and the
     * default base ends without one.
     */
    public final String path;

    ApiEndpoint(int httpMethod, boolean requiresAuth, String path) {
        this.httpMethod = httpMethod;
        this.requiresAuth = requiresAuth;
        this.path = path;
    }

    /**
     * Returns a new builder each call, so appending to it never changes the shared base URL. The
     * system property galvanex.api, when set, replaces the base URL.
     */
    public final StringBuilder newBaseUrlBuilder() {
        // System.getProperty falls back to the default only when galvanex.api is unset, so any
        // override replaces the whole base, including the service part in front of the path.
        return new StringBuilder().append(System.getProperty("galvanex.api", "https://ws.scorehub.example/service.asmx")).append(path);
    }

    public String buildUrl() {
        // Puts the base-plus-path string into a builder that then collects the optional suffixes.
        StringBuilder builder = new StringBuilder(newBaseUrlBuilder());

        // TextUtils.isEmpty treats null and "" alike, so a suffix that was never set adds nothing
        // to the URL.
        if (!TextUtils.isEmpty(sessionParam)) {
            builder.append(sessionParam);
        }

        if (!TextUtils.isEmpty(extraParam)) {
            builder.append(extraParam);
        }

        String link = builder.toString();
        // Every built URL, suffixes included, goes to the app's error-level logger under the tag
        // link.
        GalvaNexApplication.logError("link", link);
        return link;
    }


    public int getHttpMethod() {
        return httpMethod;
    }

    @Override
    public String toString() {
        return path;
    }
}
