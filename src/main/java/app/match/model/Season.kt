/*
 * Pairs a season id with its label, both nullable Strings parsed by Gson and passed as a
 * Parcelable. The Parcel constructor reads seasonId then season, the order writeToParcel writes
 * them; swapping one side alone would silently exchange the two values.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Season(
        @SerializedName("seasonId")
        val seasonId: String?,
        @SerializedName("season")
        val season: String?
) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(seasonId)
                parcel.writeString(season)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * createFromParcel delegates to the Parcel constructor; newArray returns a null-filled
         * array of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<Season> {
                override fun createFromParcel(parcel: Parcel): Season {
                        return Season(parcel)
                }

                override fun newArray(size: Int): Array<Season?> {
                        return arrayOfNulls(size)
                }
        }

}
