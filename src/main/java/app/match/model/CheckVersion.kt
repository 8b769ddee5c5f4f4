/*
 * Carries the settings returned by a version check: image base URLs, the current version and
 * update link, a force-update flag, ad refresh rates and timing values. All are nullable strings
 * that Gson fills and leaves null when a key is missing.
 */
package app.match.model

import com.google.gson.annotations.SerializedName

data class CheckVersion(
    @SerializedName("CountryFlagsBaseUrl") var countryFlagsBaseUrl: String? = null,
    @SerializedName("ImageBaseUrl") var imageBaseUrl: String? = null,
    @SerializedName("Version") var version: String? = null,
    @SerializedName("VersionStr") var versionStr: String? = null,
    @SerializedName("VersionUrl") var versionUrl: String? = null,
    @SerializedName("ForceUpdate") var forceUpdate: String? = null,
    @SerializedName("AdVersion") var adVersion: String? = null,
    @SerializedName("RefRateBanner") var refRateBanner: String? = null,
    @SerializedName("RefRateBigBanner") var refRateBigBanner: String? = null,
    @SerializedName("mode") var mode: String? = null,
    @SerializedName("delay") var delay: String? = null,
    @SerializedName("interval") var interval: String? = null,
    @SerializedName("versionCode") var versionCode: String? = null
) {
    /**
     * Prints nine of the thirteen fields and leaves out mode, delay, interval and versionCode. The
     * two refresh rates appear under the appBannerResreshTime and appBigBannerResreshTime labels,
     * so log searches need those names.
     */
    override fun toString(): String {
        return "CheckVersion(" +
                "countryFlagsBaseUrl=$countryFlagsBaseUrl, " +
                "imageBaseUrl=$imageBaseUrl, " +
                "version=$version, " +
                "versionStr=$versionStr, " +
                "versionUrl=$versionUrl, " +
                "forceUpdate=$forceUpdate, " +
                "adVersion=$adVersion, " +
                "appBannerResreshTime=$refRateBanner, " +
                "appBigBannerResreshTime=$refRateBigBanner" +
                ")"
    }
}
