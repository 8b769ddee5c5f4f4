/*
 * Holds forum comments read by Gson from the JSON key "messages"; the list defaults to null.
 */
package app.api.response

import app.match.model.Comment
import com.google.gson.annotations.SerializedName

data class LiveMatchForumResponse(
    @SerializedName("messages")
    val messages: ArrayList<Comment>? = null
) {
    override fun toString(): String {
        return "GetLiveMatchForumResponse(messages=$messages)"
    }
}
