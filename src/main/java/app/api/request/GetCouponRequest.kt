/*
 * Pairs a nullable userId with a nullable couponId under same-named JSON keys.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class GetCouponRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("couponId") val couponId: String?,
)
