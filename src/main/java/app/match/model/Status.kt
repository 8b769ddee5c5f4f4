/*
 * Describes a match status by id, name and color strings plus an integer backgroundDrawable,
 * mapped from JSON by Gson and parceled as three strings followed by one int.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("statusId")
    val statusId: String?,
    @SerializedName("statusName")
    val statusName: String?,
    @SerializedName("statusColor")
    val statusColor: String?,
    @SerializedName("backgroundDrawable")
    var backgroundDrawable: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(statusId)
        dest.writeString(statusName)
        dest.writeString(statusColor)
        dest.writeInt(backgroundDrawable)
    }

    companion object CREATOR: Parcelable.Creator<Status> {
        override fun createFromParcel(source: Parcel): Status{
            // Arguments are evaluated left to right, so the three readString calls take statusId,
            // statusName and statusColor in write order before readInt takes the int.
            return Status(source.readString(),source.readString(),source.readString(),source.readInt())
        }

        override fun newArray(size: Int): Array<Status?> {
            return arrayOfNulls(size)
        }
    }
}
