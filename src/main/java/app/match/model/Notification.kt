/*
 * Mutable Gson model for one notification record, with every field defaulting to null or false, so
 * Kotlin also generates a no-argument constructor. Its companion holds a fixed table from string
 * codes to readable notification type labels.
 */
package app.match.model

import com.google.gson.annotations.SerializedName

data class Notification(
        @SerializedName("userId") var userId: String?=null,
        @SerializedName("objectId") var objectId: String?=null,
        @SerializedName("pushType") var pushType: String?=null,
        @SerializedName("description") var description: String?=null,
        @SerializedName("sendDate") var sendDate: String?=null,
        @SerializedName("relatedUserId") var relatedUserId: String?=null,
        @SerializedName("expr1") var expression1: String?=null,
        @SerializedName("expr2") var expression2: String?=null,
        @SerializedName("username") var username: String?=null,
        @SerializedName("message") var message: String?=null,
        @SerializedName("isRead") var isRead: Boolean=false) {

    companion object NotificationCompanion {
        /**
         * Keys are strings, not numbers, and jump from "12" to "99"; a lookup such as types["13"]
         * returns null, while types["99"] gives "Default Notifications".
         */
        val notificationTypes = mapOf(
                "1" to "Finished Match Notifications",
                "2" to "Won Coupon Notifications",
                "3" to "Goal Notifications",
                "4" to "Coupon Like Notifications",
                "5" to "Shared Coupon Notifications",
                "6" to "Commented Coupon Notifications",
                "7" to "Followed User Notifications",
                "8" to "Started Match Notifications",
                "9" to "Match Half Time Notifications",
                "10" to "Match Second Half Notifications",
                "11" to "Red Card Notifications",
                "12" to "Money Updated Notifications",
                "99" to "Default Notifications")

        /**
         * Returns the same map instance on each call rather than a copy.
         */
        val types: Map<String, String>
            get() = notificationTypes
    }

}
