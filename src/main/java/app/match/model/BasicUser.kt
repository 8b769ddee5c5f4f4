/*
 * Holds a user's id, photo URL and name as nullable strings, parsed by Gson and passed between
 * Android components either as a Parcel or through Java serialization.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BasicUser(
        @SerializedName("userId") val userId: String?,
        @SerializedName("photoUrl") val photoUrl: String?,
        @SerializedName("userName") val userName: String?) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(photoUrl)
        parcel.writeString(userName)
    }

    companion object CREATOR : Parcelable.Creator<BasicUser> {
        override fun createFromParcel(parcel: Parcel): BasicUser {
            // Arguments are evaluated left to right, so the reads follow the write order userId,
            // photoUrl, userName; reordering either side silently swaps values.
            return BasicUser(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BasicUser?> {
            return arrayOfNulls(size)
        }
    }
}
