/*
 * Carries a user, a coupon, the post time as a plain string and the comment text, all nullable.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class SendCouponCommentRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("couponId") val couponId: String?,
        @SerializedName("postDateTime") val postDateTime: String?,
        @SerializedName("commentString") val commentString: String?,
)
