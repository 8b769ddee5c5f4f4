package app.match.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Open so subclasses can reuse the name and imgUrl fields. Both are vars, so they can be replaced
 * after parsing and set again by a subclass's own Parcel constructor.
 */
open class NamedImage(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("imgUrl")
    var imgUrl: String? = null
) : Parcelable {
    /**
     * Reads name, then imgUrl, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * A subclass that overrides this replaces both writes, so the subclass's own constructor
     * decides what is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds only a plain NamedImage, so a subclass needs its own CREATOR to come back as its own
     * type.
     */
    companion object CREATOR : Parcelable.Creator<NamedImage> {
        override fun createFromParcel(parcel: Parcel): NamedImage {
            return NamedImage(parcel)
        }

        override fun newArray(size: Int): Array<NamedImage?> {
            return arrayOfNulls(size)
        }
    }
}
