/*
 * Maps the appInfo JSON object to a CheckVersion, alongside whatever BaseResponse declares.
 */
package app.api.response

import app.match.model.CheckVersion
import com.google.gson.annotations.SerializedName

data class CheckVersionResponse(
    @SerializedName("appInfo")
    val appInfo: CheckVersion? = null
) : BaseResponse()
