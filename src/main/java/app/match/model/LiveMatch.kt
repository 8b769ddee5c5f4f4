/*
 * Gson maps a league and its "matchs" array into this holder.
 */
package app.match.model

import com.google.gson.annotations.SerializedName

data class LiveMatch(
    @SerializedName("league") var league: League? = null,
    @SerializedName("matchs") var matches: ArrayList<Match>? = null
)
