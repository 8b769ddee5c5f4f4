/*
 * Gson model for a categories list; unlike its neighbours, it does not extend BaseResponse.
 */
package app.api.response

import app.match.model.StandingCategory
import com.google.gson.annotations.SerializedName

data class StandingsCategoryListResponse(

    @SerializedName("categories")
    val categories : ArrayList<StandingCategory>?= null

)
