package app.match.model

import com.google.gson.annotations.SerializedName

/**
 * Plain Gson model without Parcel support; field names are kept short to match their JSON keys.
 */
data class MatchSimple(
    @SerializedName("mid") var mid: String? = null,
    @SerializedName("ths") var ths: String? = null,
    @SerializedName("tas") var tas: String? = null,
    @SerializedName("s") var s: String? = null,
    @SerializedName("hrc") var hrc: String? = null,
    @SerializedName("arc") var arc: String? = null,
    @SerializedName("mm") var mm: String? = null,
)
