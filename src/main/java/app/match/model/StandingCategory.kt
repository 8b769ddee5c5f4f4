package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Inherits name and imgUrl from NamedImage; its own Parcel format writes categoryId, then those two.
 */
data class StandingCategory(
        @SerializedName("categoryId")
        val categoryId: String?
) : NamedImage() {
    constructor(parcel: Parcel) : this(
            parcel.readString()
    ) {
        name = parcel.readString()
        imgUrl = parcel.readString()
    }

    /**
     * Writes categoryId, name and imgUrl, the order the Parcel constructor reads them back in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        super.writeToParcel(parcel, flags)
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
