/*
 * Gson model holding the searchResults list of SearchResult items; the list may be null.
 */
package app.api.response

import app.match.model.SearchResult
import com.google.gson.annotations.SerializedName

data class SearchResultResponse(

    @SerializedName("searchResults")
    val searchResults: ArrayList<SearchResult>? = null

) : BaseResponse()
