package app.api.response

import app.match.model.MatchStat
import com.google.gson.annotations.SerializedName

/**
 * Maps the statistics JSON array to MatchStat items, null if missing; toString lists only that
 * field.
 */
data class StatisticsResponse(
    @SerializedName("statistics")
    val statistics: ArrayList<MatchStat>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetStatisticsResponse(statistics=$statistics)"
    }
}
