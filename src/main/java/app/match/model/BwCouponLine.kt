/*
 * Holds one coupon line decoded by Gson: two teams, the chosen odd with its value and status, live
 * match state and display extras. Every field is a non-null String defaulting to empty, so numbers
 * such as oddValue, the scores and rate stay text that callers must parse.
 */
package app.match.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use so that absent keys stay empty.
 */
data class BwCouponLine(
    @SerializedName("awayTeam") val awayTeam: String = "",
    @SerializedName("awayTeamId") val awayTeamId: String = "",
    @SerializedName("bwProbability") val bwProbability: String = "",
    @SerializedName("couponLineId") val couponLineId: String = "",
    @SerializedName("homeTeam") val homeTeam: String = "",
    @SerializedName("homeTeamId") val homeTeamId: String = "",
    @SerializedName("lineno") val lineno: String = "",
    @SerializedName("matchId") val matchId: String = "",
    @SerializedName("oddId") val oddId: String = "",
    @SerializedName("oddName") val oddName: String = "",
    @SerializedName("oddValue") val oddValue: String = "",
    @SerializedName("matchDateTime") val matchDateTime: String = "",
    @SerializedName("matchDate") val matchDate: String = "",
    @SerializedName("matchMinute") val matchMinute: String = "",
    @SerializedName("matchStatus") val matchStatus: String = "",
    @SerializedName("oddStatus") val oddStatus: String = "",
    @SerializedName("teamHomeScore") val teamHomeScore: String = "",
    @SerializedName("teamAwayScore") val teamAwayScore: String = "",
    @SerializedName("isBanko") val isBanko: String = "",
    @SerializedName("sType") val sType: String = "",
    @SerializedName("flagImgUrl") val flagImgUrl: String = "",
    @SerializedName("rate") val rate: String = ""
)
