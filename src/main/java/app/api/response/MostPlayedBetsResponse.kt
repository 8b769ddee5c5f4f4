/*
 * Maps couponLines to BwCouponLine items; the default is an empty list, not null.
 */
package app.api.response

import app.match.model.BwCouponLine
import com.google.gson.annotations.SerializedName

data class MostPlayedBetsResponse(
    @SerializedName("couponLines")
    val couponLines: ArrayList<BwCouponLine> = ArrayList()
) : BaseResponse()
