package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * Holds the three vote counts vote0Num, vote1Num and vote2Num as strings straight from JSON, so
 * callers must parse them before any arithmetic.
 */
data class SurveyResponse(
    @SerializedName("vote0Num")
    val vote0Num: String? = null,
    @SerializedName("vote1Num")
    val vote1Num: String? = null,
    @SerializedName("vote2Num")
    val vote2Num: String? = null
) {
    override fun toString(): String {
        return "GetSurveyResponse(vote0Num=$vote0Num, vote1Num=$vote1Num, vote2Num=$vote2Num)"
    }
}
