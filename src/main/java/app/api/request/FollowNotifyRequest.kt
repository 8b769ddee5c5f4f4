/*
 * Pairs a user id with a followed user id and a notify status, all nullable strings under keys
 * equal to their names.
 */
package app.api.request

import com.google.gson.annotations.SerializedName

data class FollowNotifyRequest(
        @SerializedName("userId") val userId: String?,
        @SerializedName("followedUserId") val followedUserId:String?,
        @SerializedName("notifyStatus") val notifyStatus:String?) {

    override fun toString(): String {
        return "BWUpdateNotifyRequest(userId=$userId, followedUserId=$followedUserId, notifyStatus=$notifyStatus)"
    }
}
