/*
 * Same shape as CouponResponse: the coupons JSON array becomes a nullable list of Coupon items.
 */
package app.api.response

import app.match.model.Coupon
import com.google.gson.annotations.SerializedName

data class CouponsResponse(
    @SerializedName("coupons")
    val coupons: ArrayList<Coupon>? = null
) : BaseResponse() {
    override fun toString(): String {
        return "GetCouponsResponse(coupons=$coupons)"
    }
}
