/*
 * Gson request body with a user id, a search string and a start id.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetSearchResultsRequest(
    @SerializedName("userId") val userId: String?,
    @SerializedName("searchString") val searchString: String?,
    @SerializedName("IdFrom") val idFrom: String?,
    )
