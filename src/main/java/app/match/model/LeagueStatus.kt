/*
 * Holds a league status name and its ordering string, mapped from JSON by Gson and parceled as two
 * strings. Kotlin evaluates arguments left to right, so createFromParcel reads statusName and then
 * statusOrders, matching the order writeToParcel wrote them.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LeagueStatus(
        @SerializedName("statusName")
        val statusName: String?,
        @SerializedName("statusOrders")
        val statusOrders: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(statusName)
        dest.writeString(statusOrders)
    }

    companion object CREATOR: Parcelable.Creator<LeagueStatus> {
        override fun createFromParcel(source: Parcel): LeagueStatus {
            return LeagueStatus(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<LeagueStatus?> {
            return arrayOfNulls(size)
        }
    }
}
