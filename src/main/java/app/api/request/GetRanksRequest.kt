/*
 * Gson request body of five nullable strings, each serialized under the key named in its
 * SerializedName annotation.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetRanksRequest (
   @SerializedName("userId") val userId: String?,
   @SerializedName("type") val type:String?,
   @SerializedName("frequency") val frequency:String?,
   @SerializedName("countryId") val countryId:String?,
   @SerializedName("indexFrom") val indexFrom:String?,

)
