/*
 * Gson-mapped country (id, flag URL, name) that can travel in Bundles and Intents as a Parcelable.
 * writeToParcel and the private parcel constructor must handle the three strings in the same
 * order: countryId, flagImageUrl, then name.
 */
package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A country of the asset list response/Countries.json.
 */
data class CountryData(
    @SerializedName("countryId") val countryId: String?,
    @SerializedName("flagImageUrl") val flagImageUrl: String?,
    @SerializedName("name") val name: String?
) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryId)
        parcel.writeString(flagImageUrl)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CountryData> {
        override fun createFromParcel(parcel: Parcel): CountryData = CountryData(parcel)

        /**
         * newArray only allocates the slots, and the platform fills them.
         */
        override fun newArray(size: Int): Array<CountryData?> = arrayOfNulls(size)
    }
}
