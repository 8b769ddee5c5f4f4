/*
 * Wraps the ranksToday JSON object as a single RankCategory, left null when the response omits
 * that key.
 */
package app.api.response

import app.match.model.RankCategory
import com.google.gson.annotations.SerializedName

data class BestTipstersResponse(
    @SerializedName("ranksToday")
    val ranksToday: RankCategory? = null
) {
    override fun toString(): String {
        return "GetBestTipstersResponse(ranksToday=$ranksToday)"
    }
}
