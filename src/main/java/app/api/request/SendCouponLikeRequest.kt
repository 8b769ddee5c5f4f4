/*
 * Holds the user and coupon ids, both nullable, under same-named JSON keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class SendCouponLikeRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("couponId") val couponId: String?,
)
