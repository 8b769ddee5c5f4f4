/*
 * Gson-mapped ranking row carried between screens as a Parcelable. Its six string fields are
 * written and read back in declaration order, and the CREATOR companion rebuilds a Rank from a
 * Parcel.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One row of a ranking; rankNo also serves as the cursor of the next page.
 */
data class Rank(
    @SerializedName("rankNo") val rankNo: String?,
    @SerializedName("userId") val userId: String?,
    @SerializedName("userName") val userName: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("teamImgUrl") val teamImgUrl: String?,
    @SerializedName("countryImgUrl") val countryImgUrl: String?
) : Parcelable {

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; a new field must be
     * added at the same position in both.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rankNo)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(value)
        parcel.writeString(teamImgUrl)
        parcel.writeString(countryImgUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion named CREATOR is what the platform looks up to rebuild a Rank, and
     * RankCategory passes it to createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<Rank> {
        override fun createFromParcel(parcel: Parcel): Rank = Rank(parcel)

        override fun newArray(size: Int): Array<Rank?> = arrayOfNulls(size)
    }
}
