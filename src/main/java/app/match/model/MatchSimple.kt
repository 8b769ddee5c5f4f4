package app.match.model

import com.google.gson.annotations.SerializedName

/**
 * Plain Gson model without Parcel support.
 */
data class MatchSimple(
    @SerializedName("mid") var matchId: String? = null,
    @SerializedName("ths") var homeTeamScore: String? = null,
    @SerializedName("tas") var awayTeamScore: String? = null,
    @SerializedName("s") var score: String? = null,
    @SerializedName("hrc") var homeRedCards: String? = null,
    @SerializedName("arc") var awayRedCards: String? = null,
    @SerializedName("mm") var matchMinute: String? = null,
)
