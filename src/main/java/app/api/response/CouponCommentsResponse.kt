/*
 * Holds the comments JSON array as Comment items; toString reports only that list, not anything
 * inherited from BaseResponse.
 */
package app.api.response

import app.match.model.Comment
import com.google.gson.annotations.SerializedName

data class CouponCommentsResponse(
    @SerializedName("comments")
    val comments: ArrayList<Comment>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetCouponCommentsResponse(comments=$comments)"
    }
}
