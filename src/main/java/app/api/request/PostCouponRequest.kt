/*
 * Wraps a Coupon with user id, username and language; every field defaults to null, and userId and
 * coupon are vars that can be set after construction.
 */
package app.api.request

import app.match.model.Coupon
import com.google.gson.annotations.SerializedName

data class PostCouponRequest(
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("coupon")
    var coupon: Coupon? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("language")
    val language: String? = null
) {
    override fun toString(): String {
        return "PostCouponRequest(userId=$userId, coupon=$coupon, username=$username, language=$language)"
    }
}
