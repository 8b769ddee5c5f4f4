/*
 * Holds three lists of PointAndForm entries read by Gson from the keys ArrPointAndFormGeneral,
 * ArrPointAndFormHome and ArrPointAndFormAway; each list is mutable and defaults to null.
 */
package app.api.response

import app.match.model.PointAndForm
import com.google.gson.annotations.SerializedName

data class PointAndFormResponse(
    @SerializedName("ArrPointAndFormGeneral")
    var pointAndFormGeneral: ArrayList<PointAndForm>? = null,

    @SerializedName("ArrPointAndFormHome")
    var pointAndFormHome: ArrayList<PointAndForm>? = null,

    @SerializedName("ArrPointAndFormAway")
    var pointAndFormAway: ArrayList<PointAndForm>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetLeagueDetailsPointAndFromResponse(pointAndFormGeneral=$pointAndFormGeneral, pointAndFormHome=$pointAndFormHome, pointAndFormAway=$pointAndFormAway)"
    }
}
