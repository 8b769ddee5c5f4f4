package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Inherits name and imgUrl from NamedImage, but this class writes and reads only categoryId in its
 * own Parcel format.
 */
data class StandingCategory(
        @SerializedName("categoryId")
        val categoryId: String?
) : NamedImage() {
    constructor(parcel: Parcel) : this(
            parcel.readString()
    ) {
    }

    /**
     * Writes categoryId alone, and the Parcel constructor reads exactly one string back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
    }

    /**
     * Declared on this class so Parcel reading builds a StandingCategory rather than the parent
     * NamedImage.
     */
    companion object CREATOR : Parcelable.Creator<StandingCategory> {
        override fun createFromParcel(parcel: Parcel): StandingCategory {
            return StandingCategory(parcel)
        }

        override fun newArray(size: Int): Array<StandingCategory?> {
            return arrayOfNulls(size)
        }
    }
}
