/*
 * Represents a user comment that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel and CommentCreator.createFromParcel move the eight strings in one
 * fixed order, which is also the primary constructor's parameter order, so the three must change
 * together.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName("messageId") val messageId: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("userId") val userId: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("datetime") val datetime: String?,
    @SerializedName("commentStr") val commentStr: String?,
    @SerializedName("postDateTime") val postDateTime: String?,
    @SerializedName("commentId") val commentId: String?
) : Parcelable {
    /**
     * Builds a comment before posting. Here userId comes before username, the reverse of the
     * primary constructor, and each is routed to its own slot; messageId, datetime, postDateTime
     * and commentId stay null. For example, Comment("7", "u1", "hi", "x") gives userId 7 and
     * username u1.
     */
    constructor(userId: String?, username: String?, message: String?, commentStr: String?) : this(
        null,
        username,
        userId,
        message,
        null,
        commentStr,
        null,
        null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Comment(" +
                "messageId=$messageId, " +
                "userName=$username, " +
                "userId=$userId, " +
                "message=$message, " +
                "dateTime=$datetime, " +
                "commentStr=$commentStr, " +
                "postDateTime=$postDateTime, " +
                "commentId=$commentId)"
    }

    /**
     * Null fields are written as null strings and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(username)
        parcel.writeString(userId)
        parcel.writeString(message)
        parcel.writeString(datetime)
        parcel.writeString(commentStr)
        parcel.writeString(postDateTime)
        parcel.writeString(commentId)
    }

    companion object {
        /**
         * Makes CREATOR a plain static field, which is where the Android framework looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR = CommentCreator()
    }

    class CommentCreator : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }
}
