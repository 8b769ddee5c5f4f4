/*
 * Gson-parsed list of countries, left null when the reply omits "countries".
 */
package app.api.response

import app.match.model.CountryData
import com.google.gson.annotations.SerializedName

data class BwGetCountryListResponse(
    @SerializedName("countries") var countries: ArrayList<CountryData>?  = null,
)
