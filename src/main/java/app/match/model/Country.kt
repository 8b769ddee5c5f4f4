package app.match.model

import com.google.gson.annotations.SerializedName

/**
 * A country with its leagues.
 */
data class Country(
    @SerializedName("countryName") val countryName: String? = null,
    @SerializedName("leagues") val leagues: List<League>? = null
)
