/*
 * Carries a user's id, name and followed value from JSON and through a Parcel. The three strings
 * are written and read in the same order (userId, username, followed), so the constructor and
 * writeToParcel must change together.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName(value = "userId") val userId: String?,
    @SerializedName(value = "username") val username: String?,
    @SerializedName(value = "followed") val followed: String?
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(username)
        parcel.writeString(followed)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel) = User(parcel)
            override fun newArray(size: Int) = arrayOfNulls<User?>(size)
        }
    }
}
